/*
 * Backs a Swing table with a list of row objects, reading and writing each cell by reflection
 * through the getter and setter a subclass binds to each column. Edits made through the table go
 * straight into the row objects, and each change fires the matching table event so the view
 * repaints.
 */
package anat.view;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of rows whose columns are bound by reflection to a getter and a setter of
 * the row type. Subclasses fill {@code cols}.
 */
public abstract class AnatAbstractTableModel<T> extends AbstractTableModel {

    /**
     * Empty until a subclass fills it; column count, names, classes and cell access all read this
     * array, so a column's index here is its table index.
     */
    protected ColumnInfo[] cols = new ColumnInfo[0];

    /**
     * Stays the same list object for the model's whole life, so callers holding getRows() keep
     * seeing later changes.
     */
    private final List<T> rows = new ArrayList<>();

    public static class ColumnInfo {

        private final String name;
        private final Method getter;
        private final Method setter;

        public ColumnInfo(String name, Method getter, Method setter) {
            this.name = name;
            this.getter = getter;
            this.setter = setter;
        }
    }

    /**
     * Appends an empty row to type into.
     */
    public abstract void addRow(int row);

    public void addRow(T row) {
        rows.add(row);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void removeRow(int row) {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public List<T> getRows() {
        return rows;
    }

    /**
     * Copies the given rows into this model's own list; later changes to newRows are not seen
     * here.
     */
    public void setRows(List<T> newRows) {
        rows.clear();
        rows.addAll(newRows);
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return cols.length;
    }

    @Override
    public String getColumnName(int column) {
        return cols[column].name;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // The getter's return type picks the column's renderer and editor, so a boolean getter
        // gives a check box column.
        return cols[columnIndex].getter.getReturnType();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            return cols[columnIndex].getter.invoke(rows.get(rowIndex));
        } catch (IllegalAccessException | InvocationTargetException ex) {
            // Reflection failures surface as unchecked exceptions, because the table model methods
            // cannot throw checked ones.
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        try {
            cols[columnIndex].setter.invoke(rows.get(rowIndex), aValue);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw new IllegalStateException(ex);
        }
        // Fired only after the setter succeeds; a failed setter throws before the table is told of
        // any change.
        fireTableCellUpdated(rowIndex, columnIndex);
    }
}
