// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyRow;

/** The values of one row; reads and writes are checked against the column types. */
public class StubRow implements CyRow {

    private final StubTable table;
    private final Map<String, Object> values = new HashMap<>();

    StubRow(StubTable table) {
        this.table = table;
    }

    /** Null when the column does not exist or the value is not set. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String columnName, Class<? extends T> type) {
        synchronized (table) {
            StubTable.Column column = table.getColumn(columnName);
            if (column == null) {
                return null;
            }
            if (!type.isAssignableFrom(column.type)) {
                throw new IllegalArgumentException("Column " + columnName + " holds " + column.type.getName()
                        + ", not " + type.getName());
            }
            return (T) values.get(columnName);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String columnName, Class<T> listElementType) {
        synchronized (table) {
            StubTable.Column column = table.getColumn(columnName);
            if (column == null) {
                return null;
            }
            if (column.elementType == null) {
                throw new IllegalArgumentException("Column " + columnName + " is not a list column");
            }
            if (!listElementType.isAssignableFrom(column.elementType)) {
                throw new IllegalArgumentException("Column " + columnName + " holds lists of "
                        + column.elementType.getName() + ", not " + listElementType.getName());
            }
            return (List<T>) values.get(columnName);
        }
    }

    /** Null clears the value; a value of another type than the column's is refused. */
    @Override
    public <T> void set(String columnName, T value) {
        synchronized (table) {
            StubTable.Column column = table.getColumn(columnName);
            if (column == null) {
                throw new IllegalArgumentException("No column " + columnName);
            }
            if (value == null) {
                values.remove(columnName);
                return;
            }
            if (!column.type.isInstance(value)) {
                throw new IllegalArgumentException("Column " + columnName + " holds " + column.type.getName()
                        + ", not " + value.getClass().getName());
            }
            if (column.elementType != null) {
                for (Object element : (List<?>) value) {
                    if (element != null && !column.elementType.isInstance(element)) {
                        throw new IllegalArgumentException("Column " + columnName + " holds lists of "
                                + column.elementType.getName() + ", not " + element.getClass().getName());
                    }
                }
                values.put(columnName, new ArrayList<>((List<?>) value));
            } else {
                values.put(columnName, value);
            }
        }
    }
}
