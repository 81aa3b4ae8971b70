// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.model;

/** A visual property of node views or edge views, with values of type T. */
public interface VisualProperty<T> {

    String getIdString();

    /** CyNode.class or CyEdge.class. */
    Class<?> getTargetDataType();
}
