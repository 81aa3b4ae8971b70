/*
 * Serves as the table model for background-network node edits, one NodeData per row, with four
 * columns bound by reflection to NodeData getter and setter pairs. setValueAt turns values for the
 * Action column into BGNodesAction constants before the base class writes them.
 */
package anat.view;

import java.util.logging.Level;
import java.util.logging.Logger;

import network.BGNetworkEntity.NodeData;
import network.BGNodesAction;

/**
 * Table model for editing background-network nodes. Each column is bound by reflection to a
 * NodeData getter and setter pair.
 */
public class NodeTableModel extends AnatAbstractTableModel<NodeData> {

    public NodeTableModel() {
        super();

        try {
            // setValueAt relies on "Action" being column 1.
            cols = new ColumnInfo[]{
                new ColumnInfo("Node",
                        NodeData.class.getMethod("getNodeId"),
                        NodeData.class.getMethod("setNodeId", String.class)
                ),
                new ColumnInfo("Action",
                        NodeData.class.getMethod("getAction"),
                        NodeData.class.getMethod("setAction", BGNodesAction.class)
                ),
                new ColumnInfo("Confidence",
                        NodeData.class.getMethod("getConfidence"),
                        NodeData.class.getMethod("setConfidence", Double.class)
                ),
                new ColumnInfo("Additional Info",
                        NodeData.class.getMethod("getInfo"),
                        NodeData.class.getMethod("setInfo", String.class)
                )};
        } catch (NoSuchMethodException | SecurityException ex) {
            // If a method lookup fails, the error is logged and cols keeps whatever the base
            // constructor gave it.
            Logger.getLogger(NodeTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell can be edited, the node id included.
        return true;
    }

    @Override
    public void addRow(int row) {
        // The row index is ignored; a blank NodeData is appended, with an empty id and info and a
        // null action and confidence.
        addRow(new NodeData("", null, null, ""));
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if ((columnIndex == 1) && (aValue != null)) {
            // The cell editor may hand over a String, so the value is mapped to the constant of
            // that name. A name matching no constant throws IllegalArgumentException, and null
            // passes through unchanged.
            aValue = BGNodesAction.valueOf(aValue.toString());
        }
        super.setValueAt(aValue, rowIndex, columnIndex);
    }
}
