// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

/**
 * A view per node and per edge of the network; they follow the network's nodes and edges as they
 * are added or removed.
 */
public class StubNetworkView extends StubView<CyNetwork> implements CyNetworkView {

    private final Map<CyNode, View<CyNode>> nodeViews = new LinkedHashMap<>();
    private final Map<CyEdge, View<CyEdge>> edgeViews = new LinkedHashMap<>();
    private final Runnable onUpdate;

    /** onUpdate runs on every updateView. */
    public StubNetworkView(CyNetwork network, Runnable onUpdate) {
        super(network);
        this.onUpdate = onUpdate;
    }

    private void sync() {
        List<CyNode> nodes = getModel().getNodeList();
        nodeViews.keySet().retainAll(new HashSet<>(nodes));
        for (CyNode node : nodes) {
            nodeViews.computeIfAbsent(node, StubView::new);
        }
        List<CyEdge> edges = getModel().getEdgeList();
        edgeViews.keySet().retainAll(new HashSet<>(edges));
        for (CyEdge edge : edges) {
            edgeViews.computeIfAbsent(edge, StubView::new);
        }
    }

    /** Null when the node is not in the network. */
    @Override
    public synchronized View<CyNode> getNodeView(CyNode node) {
        sync();
        return nodeViews.get(node);
    }

    /** Null when the edge is not in the network. */
    @Override
    public synchronized View<CyEdge> getEdgeView(CyEdge edge) {
        sync();
        return edgeViews.get(edge);
    }

    @Override
    public synchronized Collection<View<CyNode>> getNodeViews() {
        sync();
        return new ArrayList<>(nodeViews.values());
    }

    @Override
    public synchronized Collection<View<CyEdge>> getEdgeViews() {
        sync();
        return new ArrayList<>(edgeViews.values());
    }

    @Override
    public void updateView() {
        if (onUpdate != null) {
            onUpdate.run();
        }
    }
}
