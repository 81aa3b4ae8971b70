// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

/**
 * What root networks and subnetworks share: a set of nodes and edges, and the tables of the root.
 * Every change and read locks the root network.
 */
public abstract class StubNetwork implements CyNetwork {

    private final Long suid = Suids.next();
    protected final Set<CyNode> nodes = new LinkedHashSet<>();
    protected final Set<CyEdge> edges = new LinkedHashSet<>();

    /** The root network (itself for a root network). */
    public abstract StubRootNetwork getRoot();

    @Override
    public Long getSUID() {
        return suid;
    }

    @Override
    public CyNode addNode() {
        synchronized (getRoot()) {
            CyNode node = getRoot().newNode();
            nodes.add(node);
            return node;
        }
    }

    @Override
    public CyEdge addEdge(CyNode source, CyNode target, boolean isDirected) {
        synchronized (getRoot()) {
            if (!nodes.contains(source) || !nodes.contains(target)) {
                throw new IllegalArgumentException("The nodes of a new edge must be in the network");
            }
            CyEdge edge = getRoot().newEdge(source, target, isDirected);
            edges.add(edge);
            return edge;
        }
    }

    /** Removes the nodes, and their edges, from this network only. */
    @Override
    public boolean removeNodes(Collection<CyNode> toRemove) {
        synchronized (getRoot()) {
            Set<CyNode> gone = new HashSet<>(toRemove);
            boolean changed = nodes.removeAll(gone);
            for (Iterator<CyEdge> it = edges.iterator(); it.hasNext();) {
                CyEdge edge = it.next();
                if (gone.contains(edge.getSource()) || gone.contains(edge.getTarget())) {
                    it.remove();
                }
            }
            return changed;
        }
    }

    @Override
    public List<CyNode> getNodeList() {
        synchronized (getRoot()) {
            return new ArrayList<>(nodes);
        }
    }

    @Override
    public List<CyEdge> getEdgeList() {
        synchronized (getRoot()) {
            return new ArrayList<>(edges);
        }
    }

    @Override
    public int getNodeCount() {
        synchronized (getRoot()) {
            return nodes.size();
        }
    }

    public boolean containsNode(CyNode node) {
        synchronized (getRoot()) {
            return nodes.contains(node);
        }
    }

    public boolean containsEdge(CyEdge edge) {
        synchronized (getRoot()) {
            return edges.contains(edge);
        }
    }

    /**
     * Every network here reads and writes the root's node, edge and network tables, so a value set
     * for a node through one subnetwork shows through every other network holding it. In Cytoscape
     * each subnetwork has its own default tables, and only the columns shared through the root are
     * common to all of them.
     */
    @Override
    public CyRow getRow(CyIdentifiable entry) {
        StubTable table;
        if (entry instanceof CyNode) {
            table = getRoot().nodeTable;
        } else if (entry instanceof CyEdge) {
            table = getRoot().edgeTable;
        } else if (entry instanceof CyNetwork) {
            table = getRoot().networkTable;
        } else {
            throw new IllegalArgumentException("Not a network, node or edge: " + entry);
        }
        return table.getRow(entry.getSUID());
    }

    @Override
    public CyTable getDefaultNetworkTable() {
        return getRoot().networkTable;
    }

    @Override
    public CyTable getDefaultNodeTable() {
        return getRoot().nodeTable;
    }

    @Override
    public CyTable getDefaultEdgeTable() {
        return getRoot().edgeTable;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + suid;
    }
}
