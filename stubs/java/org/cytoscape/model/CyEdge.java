// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model;

/** An edge of a root network, shared by its subnetworks. */
public interface CyEdge extends CyIdentifiable {

    CyNode getSource();

    CyNode getTarget();

    boolean isDirected();
}
