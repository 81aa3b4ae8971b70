// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.presentation.property.values;

/** The shape of an edge end. */
public interface ArrowShape {

    String getDisplayName();
}
