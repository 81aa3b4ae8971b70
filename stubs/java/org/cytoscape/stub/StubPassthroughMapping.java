// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.mappings.PassthroughMapping;

/** Gives the row's column value itself. */
public class StubPassthroughMapping<K, V> extends StubMapping<K, V> implements PassthroughMapping<K, V> {

    public StubPassthroughMapping(String columnName, Class<K> columnType, VisualProperty<V> vp) {
        super(columnName, columnType, vp);
    }

    @Override
    @SuppressWarnings("unchecked")
    public V getMappedValue(CyRow row) {
        return (V) getColumnValue(row);
    }
}
