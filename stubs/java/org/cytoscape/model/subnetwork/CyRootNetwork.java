// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model.subnetwork;

import java.util.List;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/** Holds every node and edge of its subnetworks. */
public interface CyRootNetwork extends CyNetwork {

    CySubNetwork getBaseNetwork();

    CySubNetwork addSubNetwork();

    CySubNetwork addSubNetwork(Iterable<CyNode> nodes, Iterable<CyEdge> edges);

    void removeSubNetwork(CySubNetwork subNetwork);

    List<CySubNetwork> getSubNetworkList();

    /** Puts a node removed from this root network back. */
    void restoreNode(CyNode node);

    /** Puts an edge removed from this root network back; its nodes must be there. */
    void restoreEdge(CyEdge edge);
}
