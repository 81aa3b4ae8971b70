// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.layout;

import java.util.Collections;
import java.util.Set;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.work.TaskIterator;

/** A layout, run as tasks. */
public interface CyLayoutAlgorithm {

    /** Passed as the nodes to lay out: every node of the view. */
    Set<View<CyNode>> ALL_NODE_VIEWS = Collections.emptySet();

    Object getDefaultLayoutContext();

    TaskIterator createTaskIterator(CyNetworkView networkView, Object layoutContext, Set<View<CyNode>> nodesToLayOut,
            String layoutAttribute);
}
