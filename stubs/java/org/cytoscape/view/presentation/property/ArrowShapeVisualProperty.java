// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.presentation.property;

import org.cytoscape.view.presentation.property.values.ArrowShape;

/** The arrow shapes. */
public final class ArrowShapeVisualProperty {

    public static final ArrowShape NONE = new Shape("None");
    public static final ArrowShape ARROW = new Shape("Arrow");

    private ArrowShapeVisualProperty() {
    }

    private static final class Shape implements ArrowShape {

        private final String name;

        Shape(String name) {
            this.name = name;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
