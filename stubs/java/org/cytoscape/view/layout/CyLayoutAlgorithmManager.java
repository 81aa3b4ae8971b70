// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.layout;

/** Finds layouts by name. */
public interface CyLayoutAlgorithmManager {

    CyLayoutAlgorithm getLayout(String name);
}
