// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model;

/** A node of a root network, shared by its subnetworks. */
public interface CyNode extends CyIdentifiable {
}
