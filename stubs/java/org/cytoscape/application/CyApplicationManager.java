// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.application;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

/** Knows the current network and network view. */
public interface CyApplicationManager {

    CyNetwork getCurrentNetwork();

    CyNetworkView getCurrentNetworkView();

    void setCurrentNetworkView(CyNetworkView view);
}
