// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/** A network made of some of the nodes and edges of its root network. */
public interface CySubNetwork extends CyNetwork {

    CyRootNetwork getRootNetwork();

    /** Adds a node of the root network; false when it is already here. */
    boolean addNode(CyNode node);

    /** Adds an edge of the root network, with its nodes; false when it is already here. */
    boolean addEdge(CyEdge edge);
}
