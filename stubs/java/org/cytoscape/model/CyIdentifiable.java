// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model;

/** Anything with a session-unique id: networks, nodes and edges. */
public interface CyIdentifiable {

    Long getSUID();
}
