// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.presentation.property;

import java.awt.Paint;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.property.values.ArrowShape;

/** The visual properties of node and edge views. */
public final class BasicVisualLexicon {

    public static final VisualProperty<Paint> NODE_FILL_COLOR = new Property<>("NODE_FILL_COLOR", CyNode.class);
    public static final VisualProperty<String> NODE_LABEL = new Property<>("NODE_LABEL", CyNode.class);
    public static final VisualProperty<Double> NODE_X_LOCATION = new Property<>("NODE_X_LOCATION", CyNode.class);
    public static final VisualProperty<Double> NODE_Y_LOCATION = new Property<>("NODE_Y_LOCATION", CyNode.class);
    public static final VisualProperty<Paint> EDGE_UNSELECTED_PAINT = new Property<>("EDGE_UNSELECTED_PAINT", CyEdge.class);
    public static final VisualProperty<ArrowShape> EDGE_SOURCE_ARROW_SHAPE = new Property<>("EDGE_SOURCE_ARROW_SHAPE", CyEdge.class);
    public static final VisualProperty<ArrowShape> EDGE_TARGET_ARROW_SHAPE = new Property<>("EDGE_TARGET_ARROW_SHAPE", CyEdge.class);

    private BasicVisualLexicon() {
    }

    /**
     * These properties carry only an id and a target type, with no default value or range, unlike
     * Cytoscape's visual properties, each of which has a default value.
     */
    private static final class Property<T> implements VisualProperty<T> {

        private final String id;
        private final Class<?> target;

        Property(String id, Class<?> target) {
            this.id = id;
            this.target = target;
        }

        @Override
        public String getIdString() {
            return id;
        }

        @Override
        public Class<?> getTargetDataType() {
            return target;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
