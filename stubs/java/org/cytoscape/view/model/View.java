// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.model;

/** The view of a network, node or edge: its visual property values. */
public interface View<S> {

    S getModel();

    /** The value set for the property, or null when none is. */
    <T> T getVisualProperty(VisualProperty<T> vp);

    <T, V extends T> void setVisualProperty(VisualProperty<? extends T> vp, V value);
}
