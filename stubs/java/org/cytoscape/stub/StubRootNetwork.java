// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;

/**
 * Holds every node and edge of its subnetworks, and the one node, edge and network table that it
 * and all its subnetworks share.
 */
public class StubRootNetwork extends StubNetwork implements CyRootNetwork {

    public static final String SHARED_INTERACTION = "shared interaction";

    final StubTable nodeTable = new StubTable();
    final StubTable edgeTable = new StubTable();
    final StubTable networkTable = new StubTable();
    private final List<CySubNetwork> subNetworks = new ArrayList<>();
    private final StubSubNetwork baseNetwork;

    public StubRootNetwork() {
        // Every column is created with isImmutable set to true, but StubTable ignores that flag
        // and has no way to delete a column, so the flag has no effect in this stub; in Cytoscape
        // an immutable column cannot be deleted.
        nodeTable.createColumn(CyNetwork.NAME, String.class, true);
        edgeTable.createColumn(CyNetwork.NAME, String.class, true);
        edgeTable.createColumn(SHARED_INTERACTION, String.class, true);
        networkTable.createColumn(CyNetwork.NAME, String.class, true);
        baseNetwork = new StubSubNetwork(this);
        subNetworks.add(baseNetwork);
    }

    @Override
    public StubRootNetwork getRoot() {
        return this;
    }

    synchronized CyNode newNode() {
        CyNode node = new StubNode();
        nodes.add(node);
        return node;
    }

    synchronized CyEdge newEdge(CyNode source, CyNode target, boolean directed) {
        if (!nodes.contains(source) || !nodes.contains(target)) {
            throw new IllegalArgumentException("The nodes of a new edge must be in the root network");
        }
        CyEdge edge = new StubEdge(source, target, directed);
        edges.add(edge);
        return edge;
    }

    /** Removes the nodes and their edges from this root network and from every subnetwork. */
    @Override
    public synchronized boolean removeNodes(Collection<CyNode> toRemove) {
        for (CySubNetwork subNetwork : subNetworks) {
            subNetwork.removeNodes(toRemove);
        }
        return super.removeNodes(toRemove);
    }

    @Override
    public CySubNetwork getBaseNetwork() {
        return baseNetwork;
    }

    @Override
    public synchronized CySubNetwork addSubNetwork() {
        StubSubNetwork subNetwork = new StubSubNetwork(this);
        subNetworks.add(subNetwork);
        return subNetwork;
    }

    @Override
    public synchronized CySubNetwork addSubNetwork(Iterable<CyNode> nodesToAdd, Iterable<CyEdge> edgesToAdd) {
        CySubNetwork subNetwork = addSubNetwork();
        if (nodesToAdd != null) {
            for (CyNode node : nodesToAdd) {
                subNetwork.addNode(node);
            }
        }
        if (edgesToAdd != null) {
            for (CyEdge edge : edgesToAdd) {
                subNetwork.addEdge(edge);
            }
        }
        return subNetwork;
    }

    /** Forgets the subnetwork; its nodes and edges stay in this root network. */
    @Override
    public synchronized void removeSubNetwork(CySubNetwork subNetwork) {
        if (!subNetworks.remove(subNetwork)) {
            throw new IllegalArgumentException("Not a subnetwork of this root network: " + subNetwork);
        }
    }

    @Override
    public synchronized List<CySubNetwork> getSubNetworkList() {
        return new ArrayList<>(subNetworks);
    }

    @Override
    public synchronized void restoreNode(CyNode node) {
        nodes.add(node);
    }

    @Override
    public synchronized void restoreEdge(CyEdge edge) {
        if (!nodes.contains(edge.getSource()) || !nodes.contains(edge.getTarget())) {
            throw new IllegalArgumentException("Restore the nodes of the edge first: " + edge);
        }
        edges.add(edge);
    }
}
