package anat.util;

import anat.network.AttributeHelper;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.subnetwork.CyRootNetwork;

/**
 * Finds and creates nodes and edges of a root network by their names.
 */
public class CytoscapeUtil {

    /**
     * @return the root's node with that name; when there is none, a new node with that name if
     * {@code create} is true
     * @throws IllegalArgumentException when the node is missing and {@code create} is false
     */
    public static CyNode getCyNode(CyRootNetwork root, String name, boolean create) {
        // A null name throws NullPointerException inside findNode, even when create is true.
        CyNode node = findNode(root, name);
        if (node == null) {
            if (!create) {
                throw new IllegalArgumentException("No node named " + name);
            }
            // The new node gets its name at once, so later lookups by name find it.
            node = root.addNode();
            AttributeHelper.setAttribute(root, node, CyNetwork.NAME, name);
        }
        return node;
    }

    /**
     * @return an edge of the root joining the two nodes either way; when there is none and
     * {@code create} is true, a new edge from source to target whose {@code column} holds
     * {@code value}
     */
    public static CyEdge getCyEdge(CyRootNetwork root, CyNode source, CyNode target, String column, String value,
            boolean create, boolean directed) {
        // Matches by identity in either direction, even when directed is true, and returns the
        // first such edge; column and value are not compared.
        for (CyEdge edge : root.getEdgeList()) {
            if ((edge.getSource() == source && edge.getTarget() == target)
                    || (edge.getSource() == target && edge.getTarget() == source)) {
                return edge;
            }
        }
        if (!create) {
            return null;
        }
        CyEdge edge = root.addEdge(source, target, directed);
        AttributeHelper.setAttribute(root, edge, column, value);
        return edge;
    }

    /**
     * @return the network's node with that name, or null
     */
    public static CyNode findNode(CyNetwork network, String name) {
        for (CyNode node : network.getNodeList()) {
            // A node whose name reads as null never matches; with duplicate names the first in the
            // node list wins.
            if (name.equals(AttributeHelper.getAttribute(network, node, CyNetwork.NAME, String.class))) {
                return node;
            }
        }
        return null;
    }
}
