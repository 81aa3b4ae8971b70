// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualPropertyDependency;
import org.cytoscape.view.vizmap.VisualStyle;

/** Default values and mappings (one per visual property); apply sets them on every node and edge view. */
public class StubVisualStyle implements VisualStyle {

    private final String title;
    private final Map<VisualProperty<?>, Object> defaults = new LinkedHashMap<>();
    private final Map<VisualProperty<?>, VisualMappingFunction<?, ?>> mappings = new LinkedHashMap<>();
    private final Set<VisualPropertyDependency> dependencies = new LinkedHashSet<>();

    public StubVisualStyle(String title) {
        this.title = title;
        // apply never reads it, so enabling it does nothing here; in Cytoscape arrows then take
        // the edge colour.
        dependencies.add(new VisualPropertyDependency("arrowColorMatchesEdge"));
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public synchronized <V, S extends V> void setDefaultValue(VisualProperty<V> vp, S value) {
        defaults.put(vp, value);
    }

    @Override
    public synchronized void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping) {
        mappings.put(mapping.getVisualProperty(), mapping);
    }

    @Override
    public Set<VisualPropertyDependency> getAllVisualPropertyDependencies() {
        return Collections.unmodifiableSet(dependencies);
    }

    @Override
    public synchronized void apply(CyNetworkView view) {
        // Network-level properties are never set here, unlike in Cytoscape.
        CyNetwork network = view.getModel();
        for (View<CyNode> nodeView : view.getNodeViews()) {
            apply(network, nodeView, CyNode.class);
        }
        for (View<CyEdge> edgeView : view.getEdgeViews()) {
            apply(network, edgeView, CyEdge.class);
        }
    }

    private void apply(CyNetwork network, View<? extends CyIdentifiable> view, Class<?> target) {
        for (Map.Entry<VisualProperty<?>, Object> entry : defaults.entrySet()) {
            if (entry.getKey().getTargetDataType() == target) {
                set(view, entry.getKey(), entry.getValue());
            }
        }
        CyRow row = network.getRow(view.getModel());
        for (VisualMappingFunction<?, ?> mapping : mappings.values()) {
            if (mapping.getVisualProperty().getTargetDataType() == target) {
                Object value = mapping.getMappedValue(row);
                if (value != null) {
                    set(view, mapping.getVisualProperty(), value);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void set(View<?> view, VisualProperty<?> vp, Object value) {
        ((View<Object>) view).setVisualProperty((VisualProperty<Object>) vp, value);
    }

    @Override
    public String toString() {
        return title;
    }
}
