// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyNetwork;

/** Finds the root network of a network. */
public interface CyRootNetworkManager {

    CyRootNetwork getRootNetwork(CyNetwork network);
}
