// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.VisualProperty;

/** Creates mappings of one kind (discrete, passthrough). */
public interface VisualMappingFunctionFactory {

    <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String attributeName, Class<K> attrValueType,
            VisualProperty<V> vp);
}
