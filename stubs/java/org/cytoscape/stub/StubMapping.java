// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;

/** What the two kinds of mapping share: the column, its type and the visual property. */
public abstract class StubMapping<K, V> implements VisualMappingFunction<K, V> {

    private final String columnName;
    private final Class<K> columnType;
    private final VisualProperty<V> vp;

    protected StubMapping(String columnName, Class<K> columnType, VisualProperty<V> vp) {
        this.columnName = columnName;
        this.columnType = columnType;
        this.vp = vp;
    }

    @Override
    public String getMappingColumnName() {
        return columnName;
    }

    @Override
    public VisualProperty<V> getVisualProperty() {
        return vp;
    }

    /** The row's value in the column, or null. */
    protected K getColumnValue(CyRow row) {
        return row.get(columnName, columnType);
    }
}
