// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model;

import java.util.Collection;
import java.util.List;

/** A graph whose network, nodes and edges have rows in its default tables. */
public interface CyNetwork extends CyIdentifiable {

    /** The column holding the name of a network, node or edge. */
    String NAME = "name";

    /** Creates a node in this network (and in its root network). */
    CyNode addNode();

    /** Creates an edge between two nodes of this network. */
    CyEdge addEdge(CyNode source, CyNode target, boolean isDirected);

    /** Removes the nodes and their edges from this network. */
    boolean removeNodes(Collection<CyNode> nodes);

    List<CyNode> getNodeList();

    List<CyEdge> getEdgeList();

    int getNodeCount();

    /** The row of the network itself, of one of its nodes or of one of its edges. */
    CyRow getRow(CyIdentifiable entry);

    CyTable getDefaultNetworkTable();

    CyTable getDefaultNodeTable();

    CyTable getDefaultEdgeTable();
}
