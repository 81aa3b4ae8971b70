// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;

/** Some of the nodes and edges of its root network. */
public class StubSubNetwork extends StubNetwork implements CySubNetwork {

    private final StubRootNetwork root;

    StubSubNetwork(StubRootNetwork root) {
        this.root = root;
    }

    @Override
    public StubRootNetwork getRoot() {
        return root;
    }

    @Override
    public CyRootNetwork getRootNetwork() {
        return root;
    }

    @Override
    public boolean addNode(CyNode node) {
        synchronized (root) {
            if (!root.containsNode(node)) {
                throw new IllegalArgumentException("Not a node of the root network: " + node);
            }
            return nodes.add(node);
        }
    }

    /** Adds the edge and its two nodes. */
    @Override
    public boolean addEdge(CyEdge edge) {
        synchronized (root) {
            if (!root.containsEdge(edge)) {
                throw new IllegalArgumentException("Not an edge of the root network: " + edge);
            }
            nodes.add(edge.getSource());
            nodes.add(edge.getTarget());
            return edges.add(edge);
        }
    }
}
