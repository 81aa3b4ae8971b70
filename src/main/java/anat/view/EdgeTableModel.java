/*
 * Table model for editing edge rows, binding each of five columns to a getter and setter of
 * EdgeData looked up by reflection; setValueAt turns the Action column's value into a
 * BGEdgesAction before storing it.
 */
package anat.view;

import java.util.logging.Level;
import java.util.logging.Logger;

import network.BGEdgesAction;
import network.BGNetworkEntity.EdgeData;

public class EdgeTableModel extends AnatAbstractTableModel<EdgeData> {

    boolean nodeConfidenceEnabled = false;

    public EdgeTableModel() {
        super();

        try {
            // Array order fixes the column indices: 0 From, 1 To, 2 Action, 3 Confidence, 4
            // Additional Info; setValueAt relies on Action being index 2.
            cols = new ColumnInfo[]{
                new ColumnInfo("From",
                        EdgeData.class.getMethod("getFromNodeId"),
                        EdgeData.class.getMethod("setFromNodeId", String.class)
                ),
                new ColumnInfo("To",
                        EdgeData.class.getMethod("getToNodeId"),
                        EdgeData.class.getMethod("setToNodeId", String.class)
                ),
                new ColumnInfo("Action",
                        EdgeData.class.getMethod("getAction"),
                        EdgeData.class.getMethod("setAction", BGEdgesAction.class)
                ),
                new ColumnInfo("Confidence",
                        EdgeData.class.getMethod("getConfidence"),
                        EdgeData.class.getMethod("setConfidence", Double.class)
                ),
                new ColumnInfo("Additional Info",
                        EdgeData.class.getMethod("getAdditionalInfo"),
                        EdgeData.class.getMethod("setAdditionalInfo", String.class)
                )};
        } catch (NoSuchMethodException | SecurityException ex) {
            // A missing accessor is only logged, so construction still completes without this
            // array being assigned.
            Logger.getLogger(NodeTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    @Override
    public void addRow(int row) {
        // Ignores the index and appends a blank edge: empty node ids and info, null action and
        // null confidence.
        addRow(new EdgeData("", "", null, null, ""));
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if ((columnIndex == 2) && (aValue != null)) {
            // Editors may hand in text; valueOf maps "X" to the constant named X and throws on a
            // name that matches none, while null passes through unchanged.
            aValue = BGEdgesAction.valueOf(aValue.toString());
        }
        super.setValueAt(aValue, rowIndex, columnIndex);
    }
}
