/*
 * Supports the dialogs' id tables, each backed by a DefaultTableModel. addTableFunctions fills a
 * table and, once per table, installs a listener that keeps a blank row at the end, plus an
 * optional editor that rejects ids the XrefData does not know. Clipboard pastes and protein-list
 * imports pass through filterKnownIds, which drops blank ids and shows one notice listing the
 * unknown ones. getSingleSet reads the finished ids back from the first column.
 */
package anat.view;

import anat.model.ProteinList;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import network.XrefData;

import org.jdesktop.swingx.JXTable;

/**
 * Helpers shared by the dialogs' id tables: filling, reading, pasting into and removing rows.
 */
public class ViewHelper {

    private static final String ANCHOR = "ANCHOR";
    /**
     * Client-property key that marks a table whose listener and editor are already installed.
     */
    private static final String FUNCTIONS_INSTALLED = "anat.tableFunctions";

    public static boolean isValidNodeId(String nodeId) {
        // Null ids, blank ids and the reserved ANCHOR string are not accepted as node ids.
        return nodeId != null && !nodeId.trim().isEmpty() && !ANCHOR.equals(nodeId);
    }

    /**
     * Appends the data rows when given and keeps one empty row at the end to type into. When an
     * xref is given, an id in {@code column} that it does not know can't be entered.
     */
    public static void addTableFunctions(JXTable table, String[][] data, XrefData xref, int column) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        if (data != null) {
            // Blank rows are dropped first, so they do not end up between the old rows and the
            // appended ones.
            removeEmptyRows(model);
            for (String[] row : data) {
                model.addRow(row);
            }
        }
        // Kept last, so the user always has an empty row to type into.
        addEmptyRow(model);
        // Only the first call per table installs the listener and editor; later calls with another
        // xref or column keep the ones set then.
        if (table.getClientProperty(FUNCTIONS_INSTALLED) == null) {
            table.putClientProperty(FUNCTIONS_INSTALLED, Boolean.TRUE);
            // Runs after the change that fired it and adds a row only when the last row is not
            // blank, so the row it adds fires one more event that adds nothing.
            model.addTableModelListener(e -> SwingUtilities.invokeLater(() -> addEmptyRow(model)));
            if (xref != null) {
                table.getColumnModel().getColumn(column).setCellEditor(new KnownIdEditor(xref));
            }
        }
    }

    /**
     * @return the ids of the filled rows' first column, or null when a row is only partly filled
     */
    public static List<String> getSingleSet(JXTable table) {
        if (table.isEditing()) {
            // Stops the open edit so a value still being typed is committed before the rows are
            // read.
            table.getCellEditor().stopCellEditing();
        }
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        List<String> ids = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            int filled = 0;
            for (int col = 0; col < model.getColumnCount(); col++) {
                if (!isEmpty(model.getValueAt(row, col))) {
                    filled++;
                }
            }
            // Only the first column is returned. A row with every column filled, such as ["A",
            // "0.5"], gives "A", while an all-blank row, like the trailing one, is skipped.
            if (filled == model.getColumnCount()) {
                ids.add(model.getValueAt(row, 0).toString().trim());
            } else if (filled > 0) {
                // A row with some but not all columns filled, such as ["A", ""], makes the whole
                // read return null.
                return null;
            }
        }
        return ids;
    }

    public static String[][] getTableDataFromSet(List<String> set) {
        String[][] data = new String[set.size()][];
        for (int i = 0; i < data.length; i++) {
            // Builds one-column rows: ["A", "B"] gives {{"A"}, {"B"}}.
            data[i] = new String[] {set.get(i)};
        }
        return data;
    }

    /**
     * @return one row per id the xref knows, or null for a null list; the unknown ids are named in
     * a notice
     */
    public static String[][] importProteinListAndFilter(ProteinList proteinList, XrefData xref) {
        if (proteinList == null) {
            // Returning null, unlike an empty list, lets the caller tell that no list was given.
            return null;
        }
        return getTableDataFromSet(filterKnownIds(proteinList.getProteinIds(), xref));
    }

    /**
     * Ctrl+V adds the clipboard's ids as rows of {@code columns} columns, unknown ids filtered out
     * as on import.
     */
    public static void addProteinsToTableFromClipBoard(KeyEvent evt, JXTable table, int columns, XrefData xref) {
        if (!evt.isControlDown() || evt.getKeyCode() != KeyEvent.VK_V) {
            return;
        }
        // Consumed so the table's own key bindings do not also handle the Ctrl+V.
        evt.consume();
        String text;
        try {
            text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException | IOException ex) {
            // Clipboard contents without a text form are ignored.
            return;
        }
        // Ids are split on any run of whitespace, so "A B\nC" gives A, B and C.
        List<String> ids = filterKnownIds(Arrays.asList(text.trim().split("\\s+")), xref);
        // Integer division: 5 ids in 2 columns give 2 rows holding the first 4 ids, and the fifth
        // is not added.
        String[][] data = new String[ids.size() / columns][];
        for (int i = 0; i < data.length; i++) {
            data[i] = ids.subList(i * columns, (i + 1) * columns).toArray(new String[columns]);
        }
        addTableFunctions(table, data, xref, 0);
    }

    public static void removeRows(JXTable table) {
        if (table.isEditing()) {
            // Cancelled rather than stopped, so a half-typed value is discarded instead of being
            // written into a row that is about to be removed.
            table.getCellEditor().cancelCellEditing();
        }
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int[] selected = table.getSelectedRows();
        for (int i = selected.length - 1; i >= 0; i--) {
            // Selected view rows are converted to model rows, since the table's view order can
            // differ from the model's.
            model.removeRow(table.convertRowIndexToModel(selected[i]));
        }
        // Removing the trailing blank row would leave none, so one is put back when needed.
        addEmptyRow(model);
    }

    private static List<String> filterKnownIds(List<String> ids, XrefData xref) {
        List<String> known = new ArrayList<>();
        List<String> unknown = new ArrayList<>();
        for (String id : ids) {
            if (id == null || id.trim().isEmpty()) {
                continue;
            }
            // Without an xref every non-blank id is kept; ids are stored trimmed, and duplicates
            // are kept.
            if (xref == null || xref.existsName(id.trim())) {
                known.add(id.trim());
            } else {
                unknown.add(id.trim());
            }
        }
        if (!unknown.isEmpty()) {
            // One notice lists all unknown ids, rather than one dialog per id.
            JOptionPane.showMessageDialog(null, new TextAreaPanel("These ids are not in the network and were left out:",
                    unknown.toArray()), "Unknown ids", JOptionPane.WARNING_MESSAGE);
        }
        return known;
    }

    private static boolean isEmpty(Object value) {
        // Whitespace-only cells count as empty.
        return value == null || value.toString().trim().isEmpty();
    }

    private static boolean isEmptyRow(DefaultTableModel model, int row) {
        for (int col = 0; col < model.getColumnCount(); col++) {
            if (!isEmpty(model.getValueAt(row, col))) {
                return false;
            }
        }
        return true;
    }

    private static void removeEmptyRows(DefaultTableModel model) {
        // Walks backwards so a removal does not shift rows not yet checked.
        for (int row = model.getRowCount() - 1; row >= 0; row--) {
            if (isEmptyRow(model, row)) {
                model.removeRow(row);
            }
        }
    }

    private static void addEmptyRow(DefaultTableModel model) {
        int last = model.getRowCount() - 1;
        if (last < 0 || !isEmptyRow(model, last)) {
            // All cells of the new row are null, which isEmpty treats as blank.
            model.addRow(new Object[model.getColumnCount()]);
        }
    }

    /**
     * Cell editor that keeps the edit open, outlined in red, while the typed id is unknown.
     */
    private static class KnownIdEditor extends DefaultCellEditor {

        private final XrefData xref;

        KnownIdEditor(XrefData xref) {
            super(new JTextField());
            this.xref = xref;
        }

        @Override
        public boolean stopCellEditing() {
            // The component is the JTextField given to the constructor.
            JTextField field = (JTextField) getComponent();
            String id = field.getText().trim();
            // An empty id is accepted, so a cell can be cleared.
            if (!id.isEmpty() && !xref.existsName(id)) {
                field.setBorder(BorderFactory.createLineBorder(Color.RED));
                field.setToolTipText("Unknown id: " + id);
                // Returning false keeps the editor open until the id is known or cleared.
                return false;
            }
            // Resets the border that an earlier rejected attempt turned red.
            field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            return super.stopCellEditing();
        }
    }
}
