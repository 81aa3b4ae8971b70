// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyTable;

/** A table of typed columns and of rows keyed by SUID, made when first asked for. */
public class StubTable implements CyTable {

    /** A column: its value type, and for a list column (type List) its element type. */
    static final class Column {

        final Class<?> type;
        final Class<?> elementType;

        Column(Class<?> type, Class<?> elementType) {
            this.type = type;
            this.elementType = elementType;
        }
    }

    private final Map<String, Column> columns = new LinkedHashMap<>();
    private final Map<Long, StubRow> rows = new HashMap<>();

    @Override
    public synchronized <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable) {
        if (type == List.class) {
            throw new IllegalArgumentException("Use createListColumn for list column " + columnName);
        }
        addColumn(columnName, new Column(type, null));
    }

    @Override
    public synchronized <T> void createListColumn(String columnName, Class<T> listElementType, boolean isImmutable) {
        addColumn(columnName, new Column(List.class, listElementType));
    }

    private void addColumn(String columnName, Column column) {
        // Names are matched exactly here, while Cytoscape compares column names ignoring case.
        if (columns.containsKey(columnName)) {
            throw new IllegalArgumentException("Column already exists: " + columnName);
        }
        columns.put(columnName, column);
    }

    /** The column names, in the order they were created. */
    public synchronized List<String> getColumnNames() {
        return new ArrayList<>(columns.keySet());
    }

    synchronized Column getColumn(String columnName) {
        return columns.get(columnName);
    }

    public synchronized StubRow getRow(Long suid) {
        return rows.computeIfAbsent(suid, key -> new StubRow(this));
    }
}
