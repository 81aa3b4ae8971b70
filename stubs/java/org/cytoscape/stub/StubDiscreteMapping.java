// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;

/** Gives the visual value put for the row's column value, or null when none is. */
public class StubDiscreteMapping<K, V> extends StubMapping<K, V> implements DiscreteMapping<K, V> {

    private final Map<K, V> map = new ConcurrentHashMap<>();

    public StubDiscreteMapping(String columnName, Class<K> columnType, VisualProperty<V> vp) {
        super(columnName, columnType, vp);
    }

    @Override
    public void putMapValue(K key, V value) {
        map.put(key, value);
    }

    @Override
    public V getMappedValue(CyRow row) {
        K key = getColumnValue(row);
        return key == null ? null : map.get(key);
    }
}
