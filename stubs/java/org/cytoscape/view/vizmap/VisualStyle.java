// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.vizmap;

import java.util.Set;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.VisualProperty;

/** Default values and mappings that set the visual values of a network view. */
public interface VisualStyle {

    String getTitle();

    <V, S extends V> void setDefaultValue(VisualProperty<V> vp, S value);

    void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping);

    Set<VisualPropertyDependency> getAllVisualPropertyDependencies();

    /** Sets every node and edge view's values: the defaults, then the mapped values. */
    void apply(CyNetworkView view);
}
