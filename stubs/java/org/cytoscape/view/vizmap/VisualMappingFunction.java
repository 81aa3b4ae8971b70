// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.vizmap;

import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.VisualProperty;

/** Maps the value of a column (of type K) to a visual property value (of type V). */
public interface VisualMappingFunction<K, V> {

    String getMappingColumnName();

    VisualProperty<V> getVisualProperty();

    /** The value for the row, or null when the mapping gives none. */
    V getMappedValue(CyRow row);
}
