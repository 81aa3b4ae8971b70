// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model;

/** Creates networks, each in a new root network. */
public interface CyNetworkFactory {

    CyNetwork createNetwork();
}
