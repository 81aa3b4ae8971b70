// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.vizmap.mappings;

import org.cytoscape.view.vizmap.VisualMappingFunction;

/** Maps each listed column value to its visual value. */
public interface DiscreteMapping<K, V> extends VisualMappingFunction<K, V> {

    void putMapValue(K key, V value);
}
