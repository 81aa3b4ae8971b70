// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.vizmap;

/** Creates visual styles. */
public interface VisualStyleFactory {

    VisualStyle createVisualStyle(String title);
}
