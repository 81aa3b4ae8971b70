// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.vizmap.mappings;

import org.cytoscape.view.vizmap.VisualMappingFunction;

/** Uses the column value itself as the visual value. */
public interface PassthroughMapping<K, V> extends VisualMappingFunction<K, V> {
}
