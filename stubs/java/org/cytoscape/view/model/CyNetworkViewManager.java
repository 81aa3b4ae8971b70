// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.model;

import java.util.Collection;

import org.cytoscape.model.CyNetwork;

/** The network views known to the application. */
public interface CyNetworkViewManager {

    Collection<CyNetworkView> getNetworkViews(CyNetwork network);

    void addNetworkView(CyNetworkView view);

    void destroyNetworkView(CyNetworkView view);
}
