// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.model;

import org.cytoscape.model.CyNetwork;

/** Creates network views. */
public interface CyNetworkViewFactory {

    CyNetworkView createNetworkView(CyNetwork network);
}
