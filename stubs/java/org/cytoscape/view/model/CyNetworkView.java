// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.model;

import java.util.Collection;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/** The view of a network, holding a view per node and per edge. */
public interface CyNetworkView extends View<CyNetwork> {

    View<CyNode> getNodeView(CyNode node);

    View<CyEdge> getEdgeView(CyEdge edge);

    Collection<View<CyNode>> getNodeViews();

    Collection<View<CyEdge>> getEdgeViews();

    /** Redraws the view with its current values. */
    void updateView();
}
