// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.application.swing;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

/** A service that builds the context menu entry of a node view. */
public interface CyNodeViewContextMenuFactory {

    CyMenuItem createMenuItem(CyNetworkView netView, View<CyNode> nodeView);
}
