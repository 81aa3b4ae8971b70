/*
 * Dialog that collects the inputs for a neighbours run, a table of source proteins and a degree
 * from 1 to 10, and starts it as a NetworkTask. The constructor lays out the components, hides the
 * Advanced panel and, when given an existing network, refills the table, degree and title from the
 * algorithm parameters stored for that network. Import, export, paste and remove act on the table
 * through ViewHelper and the import and export helpers. Finish builds a
 * NeighboursAlgorithmParamsWrapper from the table and spinner, loads constraints from the network
 * and hands the task to the plugin's task manager, while Previous closes this dialog and shows the
 * background definition dialog again.
 */
package anat.view;

import anat.AnatPlugin;
import anat.model.ProteinList;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.BGNetworkContext;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.task.NetworkTask;
import anat.view.alg.AlgorithmParamsWrapper;
import anat.view.alg.NeighboursAlgorithmParamsWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import network.AlgorithmType;
import network.BGNetworkEntity;
import network.NetworkConfigurationInfo;
import network.XrefData;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.TaskIterator;
import org.jdesktop.swingx.JXTable;

/**
 * The network info, xref data, target network, background network name, title and previous-step
 * dialog used below are fields declared in AlgorithmParameterDialog, not here.
 */
public class LocalSearchParametersDialog extends AlgorithmParameterDialog {

    /**
     * Creates new form LocalSearchParameters
     *
     * @param parent
     * @param dlg
     * @param net
     * @param xrefData
     * @param networkModel
     * @param selectedBgNetName
     * @param title
     */

    public LocalSearchParametersDialog(Frame parent, BackgroundDefinitionDialog dlg, NetworkConfigurationInfo net, XrefData xrefData, CyNetwork networkModel, String selectedBgNetName, String title) {
        // Order matters: the components must exist before the default button is set, and pack
        // inside initComponents must run before doCollapse reads the details panel's size.
        super(parent, dlg, net, xrefData, networkModel, selectedBgNetName, title);
        this.initComponents();
        this.getRootPane().setDefaultButton(this.finishButton);
        // Starts with the Advanced panel hidden (see isCollapsed).
        doCollapse();
        // With no previous-step dialog there is nothing to go back to, so Previous is disabled.
        if (dlg == null) {
            this.previousButton.setEnabled(false);
        }
        // A non-null network means an existing result is being modified, so its stored parameters
        // fill the form first.
        if (networkModel != null) {
            loadAlgorithmPanelToModifyNetwork(networkModel);
        }
        setTableEditors();
        this.setVisible(true);
    }

    /**
     * Applies ViewHelper's table behaviour to nbTable with no data argument; it runs for new and
     * modified networks alike, after any prefill.
     */
    private void setTableEditors() {
        ViewHelper.addTableFunctions(nbTable, null, xrefData, 0);
    }

    private void loadAlgorithmPanelToModifyNetwork(CyNetwork networkModel) {
        // Throws when the stored parameters belong to another algorithm, which also guards the
        // cast to NeighboursAlgorithmParamsWrapper below.
        AlgorithmParamsWrapper algParams = AlgorithmParamsNetworkContext.getContext(networkModel);

        AlgorithmType algorithmType = algParams.getAlgorithmType();
        if (AlgorithmType.NEIGHBOURS != algorithmType) {
            throw new RuntimeException("Invalid Algorithm Specified");
        }
        loadNeighboursTab((NeighboursAlgorithmParamsWrapper) algParams);
    }

    /**
     * Copies the stored run back into the form: the source set becomes table rows and the degree
     * goes to the spinner. A non-null stored title replaces the title field, which
     * executeNeighboursAlgorithm later passes to the new parameters, so a rerun keeps its name.
     */
    private void loadNeighboursTab(NeighboursAlgorithmParamsWrapper algParams) throws NumberFormatException, ClassCastException {
        List<String> set = algParams.getSet();
        String[][] data = ViewHelper.getTableDataFromSet(set);
        ViewHelper.addTableFunctions(nbTable, data, xrefData, 0);
        nbDegreeSpinner.setValue(algParams.getDegree());
        String algTitle = algParams.getTitle();
        if (null != algTitle) {
            title = algTitle;
        }
    }

    /**
     * Creates and lays out every component: the neighbours table with its Import, Export and
     * Remove buttons, the navigation row, and the Advanced panel holding the degree spinner, then
     * packs the dialog.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nbNeighboursPanel = new JPanel();
        nbScrollPane = new JScrollPane();
        nbTable = new JXTable();
        nbButtonsPanel = new JPanel();
        nbExportButton = new JButton();
        nbRemoveButton = new JButton();
        nbImportButton = new JButton();
        navigationPanel = new JPanel();
        detailsButton = new JButton();
        cancelButton = new JButton();
        finishButton = new JButton();
        previousButton = new JButton();
        detailsPanel = new JPanel();
        nbDegreePanel = new JPanel();
        nbDegreeLabel = new JLabel();
        nbDegreeSpinner = new JSpinner();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Local search parameters");
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

        nbNeighboursPanel.setBorder(BorderFactory.createEtchedBorder());
        nbNeighboursPanel.setPreferredSize(new Dimension(500, 200));
        nbNeighboursPanel.setLayout(new BorderLayout());

        nbScrollPane.setPreferredSize(new Dimension(500, 200));

        // Starts with one empty row under the single "Neighbours of:" column; sorting is off so
        // rows stay in the order they were entered.
        nbTable.setModel(new AnatTableModel(
                new Object [][] {
                    {null}
                },
                new String [] {
                    "Neighbours of:"
                }
        ));
        nbTable.setSortable(false);
        // Key presses on the table go to nbTableKeyPressed for the clipboard handling.
        nbTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                nbTableKeyPressed(evt);
            }
        });
        nbScrollPane.setViewportView(nbTable);

        nbNeighboursPanel.add(nbScrollPane, BorderLayout.CENTER);

        nbExportButton.setText("Export");
        nbExportButton.setMaximumSize(new Dimension(90, 25));
        nbExportButton.setMinimumSize(new Dimension(90, 25));
        nbExportButton.setPreferredSize(new Dimension(90, 25));
        nbExportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nbExportButtonActionPerformed(evt);
            }
        });

        nbRemoveButton.setText("Remove");
        nbRemoveButton.setMaximumSize(new Dimension(90, 25));
        nbRemoveButton.setMinimumSize(new Dimension(90, 25));
        nbRemoveButton.setPreferredSize(new Dimension(90, 25));
        nbRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nbRemoveButtonActionPerformed(evt);
            }
        });

        nbImportButton.setText("Import");
        nbImportButton.setMaximumSize(new Dimension(90, 25));
        nbImportButton.setMinimumSize(new Dimension(90, 25));
        nbImportButton.setPreferredSize(new Dimension(90, 25));
        nbImportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nbImportButtonActionPerformed(evt);
            }
        });

        GroupLayout nbButtonsPanelLayout = new GroupLayout(nbButtonsPanel);
        nbButtonsPanel.setLayout(nbButtonsPanelLayout);
        nbButtonsPanelLayout.setHorizontalGroup(
            nbButtonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(nbButtonsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(nbButtonsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(nbButtonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(nbExportButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(nbImportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(nbRemoveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        nbButtonsPanelLayout.setVerticalGroup(
            nbButtonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(nbButtonsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(nbImportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nbExportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nbRemoveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        nbNeighboursPanel.add(nbButtonsPanel, BorderLayout.EAST);

        getContentPane().add(nbNeighboursPanel);

        navigationPanel.setMaximumSize(new Dimension(32767, 33));
        navigationPanel.setMinimumSize(new Dimension(500, 33));
        navigationPanel.setPreferredSize(new Dimension(560, 33));
        navigationPanel.setLayout(new BoxLayout(navigationPanel, BoxLayout.LINE_AXIS));

        // Placeholder text only; doCollapse sets the real label in the constructor before the
        // dialog is shown.
        detailsButton.setText("jButton1");
        detailsButton.setMaximumSize(new Dimension(130, 23));
        detailsButton.setMinimumSize(new Dimension(130, 23));
        detailsButton.setPreferredSize(new Dimension(130, 23));
        detailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                detailsButtonActionPerformed(evt);
            }
        });
        navigationPanel.add(Box.createHorizontalStrut(10));
        navigationPanel.add(detailsButton);
        navigationPanel.add(Box.createHorizontalGlue());

        cancelButton.setText("Cancel");
        cancelButton.setMaximumSize(new Dimension(130, 23));
        cancelButton.setMinimumSize(new Dimension(130, 23));
        cancelButton.setPreferredSize(new Dimension(130, 23));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        navigationPanel.add(cancelButton);

        finishButton.setText("Finish");
        finishButton.setMaximumSize(new Dimension(130, 23));
        finishButton.setMinimumSize(new Dimension(130, 23));
        finishButton.setPreferredSize(new Dimension(130, 23));
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                finishButtonActionPerformed(evt);
            }
        });
        navigationPanel.add(finishButton);

        previousButton.setText("< Previous");
        previousButton.setMaximumSize(new Dimension(130, 23));
        previousButton.setMinimumSize(new Dimension(130, 23));
        previousButton.setPreferredSize(new Dimension(130, 23));
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                previousButtonActionPerformed(evt);
            }
        });
        navigationPanel.add(previousButton);
        navigationPanel.add(Box.createHorizontalStrut(10));

        getContentPane().add(navigationPanel);

        detailsPanel.setBorder(BorderFactory.createTitledBorder("Advanced"));
        detailsPanel.setMaximumSize(new Dimension(32779, 46));
        detailsPanel.setName("");
        detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));

        nbDegreePanel.setMaximumSize(new Dimension(330, 23));
        nbDegreePanel.setMinimumSize(new Dimension(240, 23));
        nbDegreePanel.setPreferredSize(new Dimension(230, 23));
        nbDegreePanel.setLayout(new BoxLayout(nbDegreePanel, BoxLayout.LINE_AXIS));

        nbDegreeLabel.setText("Degree:");
        nbDegreeLabel.setMaximumSize(new Dimension(270, 23));
        nbDegreeLabel.setMinimumSize(new Dimension(240, 23));
        nbDegreeLabel.setPreferredSize(new Dimension(240, 23));
        nbDegreePanel.add(nbDegreeLabel);

        // Degree starts at 1 and stays within 1 to 10 in steps of 1; executeNeighboursAlgorithm
        // reads it back as an Integer.
        nbDegreeSpinner.setModel(new SpinnerNumberModel(1, 1, 10, 1));
        nbDegreeSpinner.setMaximumSize(new Dimension(60, 23));
        nbDegreeSpinner.setMinimumSize(new Dimension(60, 23));
        nbDegreeSpinner.setPreferredSize(new Dimension(60, 23));
        nbDegreePanel.add(nbDegreeSpinner);
        nbDegreePanel.add(Box.createHorizontalStrut(10));

        // Added last, so the details panel sits below the navigation row; doCollapse removes it
        // and re-adds it at the end of the content pane, keeping that position.
        detailsPanel.add(nbDegreePanel);
        nbDegreePanel.add(Box.createHorizontalGlue());

        getContentPane().add(detailsPanel);

        // pack gives the components the sizes that doCollapse later reads.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void nbExportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nbExportButtonActionPerformed
        // Reads the first cell of each row straight from the model's data vector, so ids come out
        // in table order and an untouched blank row contributes a null.
        DefaultTableModel model = (DefaultTableModel) nbTable.getModel();
        Vector<Vector<String>> data = (Vector) model.getDataVector();
        List<String> ids = new ArrayList<>(data.size());
        data.forEach(row -> ids.add(row.get(0)));
        ExportHelper.exportProteinList(ids, this);
    }//GEN-LAST:event_nbExportButtonActionPerformed

    private void nbRemoveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nbRemoveButtonActionPerformed
        ViewHelper.removeRows(nbTable);
    }//GEN-LAST:event_nbRemoveButtonActionPerformed

    private void nbTableKeyPressed(KeyEvent evt) {//GEN-FIRST:event_nbTableKeyPressed
        // Hands the key event to ViewHelper's clipboard import for nbTable, then passes it on to
        // the dialog's own key handling.
        ViewHelper.addProteinsToTableFromClipBoard(evt, nbTable, 1, xrefData);
        super.processKeyEvent(evt);
    }//GEN-LAST:event_nbTableKeyPressed

    private void nbImportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nbImportButtonActionPerformed
        ProteinList proteinList = ImportHelper.importProteinList(this);
        // The imported list goes through ViewHelper's import-and-filter step with the xref data
        // before its rows are put into the table.
        ViewHelper.addTableFunctions(nbTable, ViewHelper.importProteinListAndFilter(proteinList, xrefData), xrefData, 0);
    }//GEN-LAST:event_nbImportButtonActionPerformed

    private void detailsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_detailsButtonActionPerformed
        doCollapse();
    }//GEN-LAST:event_detailsButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Closes without running anything.
        super.dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void finishButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_finishButtonActionPerformed
        // The dialog stays open when validation fails, so the input can be corrected.
        boolean success = executeNeighboursAlgorithm();
        if (success) {
            super.dispose();
        }
    }//GEN-LAST:event_finishButtonActionPerformed

    private void previousButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_previousButtonActionPerformed
        // Closes this dialog first, then shows the previous step again if there is one.
        this.dispose();
        if (bckgrnDefDialog != null) {
            bckgrnDefDialog.setVisible(true);
        }
    }//GEN-LAST:event_previousButtonActionPerformed

    /**
     * Toggles the Advanced panel. While isCollapsed is true the panel is in the content pane, so
     * the call removes it and shrinks the dialog by the panel's height; when false it re-adds the
     * panel and grows the dialog back. Example: a 300-pixel dialog with a 46-pixel panel becomes
     * 254 and then 300 again. The flag flips at the end, so the first call from the constructor
     * hides the panel and leaves isCollapsed false.
     */
    private void doCollapse() {
        if (this.isCollapsed) {
            this.detailsButton.setText(">> Advanced");
            this.getContentPane().remove(this.detailsPanel);
            Dimension pane = this.detailsPanel.getSize();
            Dimension dlg = this.getSize();
            dlg.height -= pane.height;
            this.setSize(dlg);
            this.repaint();
        } else {
            this.detailsButton.setText("<< Simple");
            this.getContentPane().add(this.detailsPanel);
            Dimension dlg = this.getSize();
            Dimension pane = this.detailsPanel.getSize();
            dlg.height += pane.height;
            this.setSize(dlg);
            this.repaint();
        }
        this.isCollapsed = !this.isCollapsed;
    }

    private boolean executeNeighboursAlgorithm() throws HeadlessException {

        // Sources, degree and background network are all read before validation; only an empty
        // source list is rejected here.
        List<String> nbSources = ViewHelper.getSingleSet(nbTable);
        Integer neighboursDegree = (Integer) nbDegreeSpinner.getValue();
        BGNetworkEntity bgNetwork = BGNetworkContext.getBgNetwork(selectedNetworkInfo.getNetworkFileName(), selectedBackGroundNetworkName);

        // Returning false keeps the dialog open (see finishButtonActionPerformed).
        if (nbSources.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter at least one source");
            return false;
        }

        // The network file name and the background network chosen earlier go in with the sources,
        // the degree and the current title.
        AlgorithmParamsWrapper algParams = new NeighboursAlgorithmParamsWrapper(selectedNetworkInfo.getNetworkFileName(), bgNetwork, nbSources, neighboursDegree, title);

        // Constraints must be loaded into the parameters before the task is created, since the
        // task is built from these parameters.
        algParams.loadConstraints(this.network);

        NetworkTask task = new NetworkTask(this.network, algParams);
        // true is returned right after the task is handed to the task manager, without reading any
        // result, so Finish closes the dialog regardless of how the run ends.
        AnatPlugin.taskManager.execute(new TaskIterator(task));
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JButton detailsButton;
    private JPanel detailsPanel;
    private JButton finishButton;
    private JPanel nbButtonsPanel;
    private JPanel navigationPanel;
    private JLabel nbDegreeLabel;
    private JPanel nbDegreePanel;
    private JSpinner nbDegreeSpinner;
    private JButton nbExportButton;
    private JButton nbImportButton;
    private JPanel nbNeighboursPanel;
    private JButton nbRemoveButton;
    private JScrollPane nbScrollPane;
    private JXTable nbTable;
    private JButton previousButton;
    /**
     * Starts true because initComponents adds the details panel; it is true exactly while that
     * panel is in the content pane.
     */
    private boolean isCollapsed = true;
    // End of variables declaration//GEN-END:variables

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone preview: builds the dialog on the event thread with every argument null,
        // which skips the network prefill and disables Previous, and exits the JVM when the window
        // closes.
        EventQueue.invokeLater(() -> {
            LocalSearchParametersDialog dialog = new LocalSearchParametersDialog(new JFrame(), null, null, null, null, null, null);
            dialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            dialog.setVisible(true);
        });
    }
}
