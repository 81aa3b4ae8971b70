package anat.view;

import javax.swing.table.DefaultTableModel;

/**
 * The editable table model of the dialogs' id lists.
 */
public class AnatTableModel extends DefaultTableModel {

    public AnatTableModel(Object[][] data, Object[] columnNames) {
        // Adds nothing to DefaultTableModel; every cell is editable, as there.
        super(data, columnNames);
    }
}
