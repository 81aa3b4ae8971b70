/*
 * Lets the user pick a base network from the server's list and one of its background networks,
 * edit that background's node and edge rows, import or export it, and then go on to the chosen
 * algorithm's parameter dialog. The server's network list is cached in one static field shared by
 * all instances: a dialog fills its base choice from that cache, or else fetches it with a task
 * and fills the choice when the task ends. Choosing a base refills the background choice, and
 * choosing a background rebuilds both table models over the entity's own row lists. Next computes
 * the xref for the choice, hides the dialog and opens the parameter dialog for the algorithm given
 * at construction.
 */
package anat.view;

import anat.AnatPlugin;
import anat.network.BGNetworkContext;
import anat.parsers.AnatFileUtils;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.task.AvailableNetworksTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import network.AlgorithmType;
import network.BGEdgesAction;
import network.BGNetworkEntity;
import network.BGNodesAction;
import network.NetworkConfigurationInfo;
import network.NetworksConfigurationInfo;
import network.XrefData;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.FinishStatus;
import org.cytoscape.work.ObservableTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskObserver;
import org.jdesktop.swingx.JXTable;

/**
 * First step of a new analysis: the base network and the background network it runs on.
 */
public class BackgroundDefinitionDialog extends JDialog {

    /**
     * Always the first entry of the background choice, at index 0, which getSelectedBackgroundName
     * reads as no background.
     */
    private static final String NO_BACKGROUND = "none";

    /**
     * Shared by all instances and read and written only in the class-locked methods below; once
     * set it is never replaced.
     */
    private static NetworksConfigurationInfo availableNetworks;

    private final AlgorithmType algorithmType;

    private final Frame parentFrame;

    public BackgroundDefinitionDialog(Frame parent, AlgorithmType algorithmType) {
        super(parent, "Background network definition", false);
        this.algorithmType = algorithmType;
        this.parentFrame = parent;
        // Components must exist before the refill below, which reads both combos and sets the
        // table models.
        initComponents();
        getRootPane().setDefaultButton(nextButton);
        // Gives the tables models and sets the buttons before any network list is known: only the
        // none entry, Next disabled.
        refillBackgrounds(null);
        // Comes last because it may fill the base combo at once from the cache.
        loadAvailableNetworks();
    }

    /**
     * @return the available network with that file name, or null; the available networks are
     * fetched from the server once
     */
    public static synchronized NetworkConfigurationInfo findNetworkInfo(String baseNetworkFileName) {
        // Fetches the list on the calling thread if no dialog has cached it yet, so a first call
        // from the panel waits for the server.
        for (NetworkConfigurationInfo info : getAvailableNetworks().getNetworks()) {
            if (info.getNetworkFileName().equals(baseNetworkFileName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Holds the class lock during the whole fetch, so two first callers do not both ask the
     * server.
     */
    private static synchronized NetworksConfigurationInfo getAvailableNetworks() {
        if (availableNetworks == null) {
            AvailableNetworksTask task = new AvailableNetworksTask();
            try {
                task.getAvailableNetworks();
            } catch (Exception ex) {
                // Rethrown unchecked with the same message, since callers such as findNetworkInfo
                // declare no checked exceptions.
                throw new RuntimeException(ex.getMessage(), ex);
            }
            availableNetworks = task.getResults(NetworksConfigurationInfo.class);
        }
        return availableNetworks;
    }

    /**
     * Never fetches; null means the list has not arrived yet.
     */
    private static synchronized NetworksConfigurationInfo getKnownNetworks() {
        return availableNetworks;
    }

    private static synchronized void setKnownNetworks(NetworksConfigurationInfo networks) {
        // The first list stored wins; a later fetch finishing is dropped, so every dialog shows
        // the same cached list.
        if (availableNetworks == null) {
            availableNetworks = networks;
        }
    }

    /**
     * Fills the base network choice from the cached list, or else from an AvailableNetworksTask
     * run by the task manager; its observer is called on the task manager's thread.
     */
    private void loadAvailableNetworks() {
        NetworksConfigurationInfo known = getKnownNetworks();
        if (known != null) {
            showAvailableNetworks(known);
            return;
        }
        AvailableNetworksTask task = new AvailableNetworksTask();
        // The task runs in the background and the dialog stays usable, with an empty base choice
        // until it ends.
        AnatPlugin.taskManager.execute(new TaskIterator(task), new TaskObserver() {
            @Override
            public void taskFinished(ObservableTask finishedTask) {
            }

            @Override
            public void allFinished(FinishStatus finishStatus) {
                // Moved to the Swing event thread, since the result updates combos and may show a
                // message dialog.
                EventQueue.invokeLater(() -> availableNetworksFetched(task, finishStatus));
            }
        });
    }

    private void availableNetworksFetched(AvailableNetworksTask task, FinishStatus finishStatus) {
        if (finishStatus.getType() == FinishStatus.Type.SUCCEEDED) {
            NetworksConfigurationInfo networks = task.getResults(NetworksConfigurationInfo.class);
            if (networks != null) {
                setKnownNetworks(networks);
                // Shows the cached list rather than the one just fetched, which differ only if
                // another dialog stored first.
                showAvailableNetworks(getKnownNetworks());
            }
        } else if (finishStatus.getType() == FinishStatus.Type.FAILED) {
            showError("Available networks", finishStatus.getException());
        }
    }

    private void showAvailableNetworks(NetworksConfigurationInfo networks) {
        baseNetworkCombo.setModel(new DefaultComboBoxModel<>(networks.getNetworks().toArray(new NetworkConfigurationInfo[0])));
        // The base selection may have changed with the new model, so the backgrounds are rebuilt
        // for it.
        refillBackgrounds(null);
    }

    private NetworkConfigurationInfo getSelectedNetworkInfo() {
        return (NetworkConfigurationInfo) baseNetworkCombo.getSelectedItem();
    }

    /**
     * @return the chosen background's name, or null for none
     */
    private String getSelectedBackgroundName() {
        // Index 0 is the none entry and -1 means nothing selected; for example with none, a, b and
        // a selected, the index is 1 and "a" is returned.
        if (backgroundCombo.getSelectedIndex() <= 0) {
            return null;
        }
        return (String) backgroundCombo.getSelectedItem();
    }

    private BGNetworkEntity getSelectedBackground() {
        NetworkConfigurationInfo info = getSelectedNetworkInfo();
        if (info == null) {
            return null;
        }
        // With no background chosen this asks BGNetworkContext with a null name.
        return BGNetworkContext.getBgNetwork(info.getNetworkFileName(), getSelectedBackgroundName());
    }

    /**
     * Offers "none" and the backgrounds of the chosen base network, and selects the given one (none
     * when null).
     */
    private void refillBackgrounds(String selectedName) {
        // Ends a pending cell edit while the old models still hold the rows it belongs to.
        stopEditing();
        List<String> names = new ArrayList<>();
        names.add(NO_BACKGROUND);
        NetworkConfigurationInfo info = getSelectedNetworkInfo();
        if (info != null) {
            names.addAll(BGNetworkContext.getBGNetworksNames(info.getNetworkFileName()));
        }
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(names.toArray(new String[0]));
        if (selectedName != null) {
            // Done before the combo gets the model, so the given name is selected when the
            // background tables are built below.
            model.setSelectedItem(selectedName);
        }
        backgroundCombo.setModel(model);
        // Called directly so the tables always follow the new background list.
        showSelectedBackground();
    }

    /**
     * Shows the chosen background's nodes and edges. Each model copies the entity's rows into a
     * list of its own, which then becomes the entity's list, so every edit in the tables is an edit
     * of the entity.
     */
    private void showSelectedBackground() {
        // Commits a pending edit into the old models before they are replaced.
        stopEditing();
        BGNetworkEntity entity = getSelectedBackground();
        // New models are built for each selection, so rows of the last background never stay in
        // the tables.
        nodesModel = new NodeTableModel();
        edgesModel = new EdgeTableModel();
        if (entity != null) {
            nodesModel.setRows(entity.getNodesData());
            // The entity now holds the model's list, so rows added or removed through the table
            // also change the entity.
            entity.setNodesData(nodesModel.getRows());
            edgesModel.setRows(entity.getEdgesData());
            entity.setEdgesData(edgesModel.getRows());
        }
        nodesTable.setModel(nodesModel);
        // Each new model means a new column set, so the Action editors are set again after each
        // setModel.
        nodesTable.getColumn("Action").setCellEditor(new DefaultCellEditor(new JComboBox<>(BGNodesAction.values())));
        edgesTable.setModel(edgesModel);
        edgesTable.getColumn("Action").setCellEditor(new DefaultCellEditor(new JComboBox<>(BGEdgesAction.values())));

        boolean baseChosen = getSelectedNetworkInfo() != null;
        boolean backgroundChosen = entity != null;
        // Import and Next need only a base network; export and row editing need a background
        // entity to write into.
        importButton.setEnabled(baseChosen);
        nextButton.setEnabled(baseChosen);
        exportButton.setEnabled(backgroundChosen);
        addNodeButton.setEnabled(backgroundChosen);
        removeNodeButton.setEnabled(backgroundChosen);
        addEdgeButton.setEnabled(backgroundChosen);
        removeEdgeButton.setEnabled(backgroundChosen);
    }

    /**
     * Ends a cell edit in progress, so its value is in the entity.
     */
    private void stopEditing() {
        if (nodesTable.isEditing()) {
            // stopCellEditing writes the editor's value through setValueAt, which calls the row's
            // setter.
            nodesTable.getCellEditor().stopCellEditing();
        }
        if (edgesTable.isEditing()) {
            edgesTable.getCellEditor().stopCellEditing();
        }
    }

    private void addRow(JXTable table, AnatAbstractTableModel<?> model) {
        stopEditing();
        // The subclass appends an empty row, so the new row's model index is the old row count;
        // with 3 rows it is 3.
        model.addRow(model.getRowCount());
        // Sorting is off, so this returns the same index, but the conversion keeps selection right
        // if sorting is turned on.
        int row = table.convertRowIndexToView(model.getRowCount() - 1);
        table.getSelectionModel().setSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

    private void removeSelectedRows(JXTable table, AnatAbstractTableModel<?> model) {
        stopEditing();
        int[] selected = table.getSelectedRows();
        int[] modelRows = new int[selected.length];
        for (int i = 0; i < selected.length; i++) {
            // View indices are turned into model indices before any row is removed, while the
            // mapping still holds.
            modelRows[i] = table.convertRowIndexToModel(selected[i]);
        }
        Arrays.sort(modelRows);
        // Removes from the highest index down, so each removal leaves the indices still to remove
        // unchanged; with rows 1 and 3 selected, removing 1 first would shift the old row 3 to
        // index 2.
        for (int i = modelRows.length - 1; i >= 0; i--) {
            model.removeRow(modelRows[i]);
        }
    }

    private void showError(String title, Throwable ex) {
        // An exception without a message shows its string form instead; a null exception shows
        // "null".
        String message = ex == null ? null : ex.getMessage();
        if (message == null) {
            message = String.valueOf(ex);
        }
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        basePanel = new JPanel();
        baseNetworkLabel = new JLabel();
        baseNetworkCombo = new JComboBox<>();
        backgroundPanel = new JPanel();
        backgroundLabel = new JLabel();
        backgroundCombo = new JComboBox<>();
        importButton = new JButton();
        exportButton = new JButton();
        nodesPanel = new JPanel();
        nodesScrollPane = new JScrollPane();
        nodesTable = new JXTable();
        nodesButtonsPanel = new JPanel();
        addNodeButton = new JButton();
        removeNodeButton = new JButton();
        edgesPanel = new JPanel();
        edgesScrollPane = new JScrollPane();
        edgesTable = new JXTable();
        edgesButtonsPanel = new JPanel();
        addEdgeButton = new JButton();
        removeEdgeButton = new JButton();
        navigationPanel = new JPanel();
        cancelButton = new JButton();
        nextButton = new JButton();

        // Closing by the window frame disposes the dialog, as Cancel does, while Next only hides
        // it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

        basePanel.setBorder(BorderFactory.createTitledBorder("Base network"));
        // The large maximum width with a fixed height lets the panel stretch across the vertical
        // box layout without growing taller.
        basePanel.setMaximumSize(new Dimension(32767, 55));
        basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.LINE_AXIS));

        baseNetworkLabel.setText("Network:");
        baseNetworkLabel.setPreferredSize(new Dimension(90, 23));
        basePanel.add(Box.createHorizontalStrut(5));
        basePanel.add(baseNetworkLabel);

        baseNetworkCombo.setName("baseNetworkCombo");
        baseNetworkCombo.setPreferredSize(new Dimension(300, 23));
        baseNetworkCombo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Shows each entry by its network file name; other values, such as null, go to the
                // default renderer as they are.
                Object text = value instanceof NetworkConfigurationInfo ? ((NetworkConfigurationInfo) value).getNetworkFileName() : value;
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
        baseNetworkCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Any change of base network starts the background choice over with none selected.
                baseNetworkComboActionPerformed(evt);
            }
        });
        basePanel.add(baseNetworkCombo);
        basePanel.add(Box.createHorizontalStrut(5));

        getContentPane().add(basePanel);

        backgroundPanel.setBorder(BorderFactory.createTitledBorder("Background network"));
        backgroundPanel.setMaximumSize(new Dimension(32767, 55));
        backgroundPanel.setLayout(new BoxLayout(backgroundPanel, BoxLayout.LINE_AXIS));

        backgroundLabel.setText("Background:");
        backgroundLabel.setPreferredSize(new Dimension(90, 23));
        backgroundPanel.add(Box.createHorizontalStrut(5));
        backgroundPanel.add(backgroundLabel);

        backgroundCombo.setName("backgroundCombo");
        backgroundCombo.setPreferredSize(new Dimension(300, 23));
        backgroundCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backgroundComboActionPerformed(evt);
            }
        });
        backgroundPanel.add(backgroundCombo);
        backgroundPanel.add(Box.createHorizontalStrut(10));

        importButton.setText("Import");
        importButton.setName("importButton");
        importButton.setMaximumSize(new Dimension(90, 25));
        importButton.setMinimumSize(new Dimension(90, 25));
        importButton.setPreferredSize(new Dimension(90, 25));
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        backgroundPanel.add(importButton);
        backgroundPanel.add(Box.createHorizontalStrut(5));

        exportButton.setText("Export");
        exportButton.setName("exportButton");
        exportButton.setMaximumSize(new Dimension(90, 25));
        exportButton.setMinimumSize(new Dimension(90, 25));
        exportButton.setPreferredSize(new Dimension(90, 25));
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        backgroundPanel.add(exportButton);
        backgroundPanel.add(Box.createHorizontalStrut(5));

        getContentPane().add(backgroundPanel);

        nodesPanel.setBorder(BorderFactory.createTitledBorder("Nodes"));
        nodesPanel.setPreferredSize(new Dimension(600, 170));
        nodesPanel.setLayout(new BorderLayout());

        nodesTable.setName("nodesTable");
        // Sorting is off on both tables, so view and model row indices stay equal.
        nodesTable.setSortable(false);
        nodesScrollPane.setViewportView(nodesTable);

        nodesPanel.add(nodesScrollPane, BorderLayout.CENTER);

        nodesButtonsPanel.setLayout(new BoxLayout(nodesButtonsPanel, BoxLayout.PAGE_AXIS));

        addNodeButton.setText("Add");
        addNodeButton.setName("addNodeButton");
        addNodeButton.setMaximumSize(new Dimension(90, 25));
        addNodeButton.setMinimumSize(new Dimension(90, 25));
        addNodeButton.setPreferredSize(new Dimension(90, 25));
        addNodeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addNodeButtonActionPerformed(evt);
            }
        });
        nodesButtonsPanel.add(Box.createVerticalStrut(5));
        nodesButtonsPanel.add(addNodeButton);

        removeNodeButton.setText("Remove");
        removeNodeButton.setName("removeNodeButton");
        removeNodeButton.setMaximumSize(new Dimension(90, 25));
        removeNodeButton.setMinimumSize(new Dimension(90, 25));
        removeNodeButton.setPreferredSize(new Dimension(90, 25));
        removeNodeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeNodeButtonActionPerformed(evt);
            }
        });
        nodesButtonsPanel.add(Box.createVerticalStrut(5));
        nodesButtonsPanel.add(removeNodeButton);

        nodesPanel.add(nodesButtonsPanel, BorderLayout.EAST);

        getContentPane().add(nodesPanel);

        edgesPanel.setBorder(BorderFactory.createTitledBorder("Edges"));
        edgesPanel.setPreferredSize(new Dimension(600, 170));
        edgesPanel.setLayout(new BorderLayout());

        edgesTable.setName("edgesTable");
        edgesTable.setSortable(false);
        edgesScrollPane.setViewportView(edgesTable);

        edgesPanel.add(edgesScrollPane, BorderLayout.CENTER);

        edgesButtonsPanel.setLayout(new BoxLayout(edgesButtonsPanel, BoxLayout.PAGE_AXIS));

        addEdgeButton.setText("Add");
        addEdgeButton.setName("addEdgeButton");
        addEdgeButton.setMaximumSize(new Dimension(90, 25));
        addEdgeButton.setMinimumSize(new Dimension(90, 25));
        addEdgeButton.setPreferredSize(new Dimension(90, 25));
        addEdgeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addEdgeButtonActionPerformed(evt);
            }
        });
        edgesButtonsPanel.add(Box.createVerticalStrut(5));
        edgesButtonsPanel.add(addEdgeButton);

        removeEdgeButton.setText("Remove");
        removeEdgeButton.setName("removeEdgeButton");
        removeEdgeButton.setMaximumSize(new Dimension(90, 25));
        removeEdgeButton.setMinimumSize(new Dimension(90, 25));
        removeEdgeButton.setPreferredSize(new Dimension(90, 25));
        removeEdgeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeEdgeButtonActionPerformed(evt);
            }
        });
        edgesButtonsPanel.add(Box.createVerticalStrut(5));
        edgesButtonsPanel.add(removeEdgeButton);

        edgesPanel.add(edgesButtonsPanel, BorderLayout.EAST);

        getContentPane().add(edgesPanel);

        navigationPanel.setMaximumSize(new Dimension(32767, 33));
        navigationPanel.setMinimumSize(new Dimension(500, 33));
        navigationPanel.setPreferredSize(new Dimension(600, 33));
        navigationPanel.setLayout(new BoxLayout(navigationPanel, BoxLayout.LINE_AXIS));
        navigationPanel.add(Box.createHorizontalGlue());

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");
        cancelButton.setMaximumSize(new Dimension(130, 23));
        cancelButton.setMinimumSize(new Dimension(130, 23));
        cancelButton.setPreferredSize(new Dimension(130, 23));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        navigationPanel.add(cancelButton);

        nextButton.setText("Next >");
        nextButton.setName("nextButton");
        nextButton.setMaximumSize(new Dimension(130, 23));
        nextButton.setMinimumSize(new Dimension(130, 23));
        nextButton.setPreferredSize(new Dimension(130, 23));
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        navigationPanel.add(nextButton);
        navigationPanel.add(Box.createHorizontalStrut(10));

        getContentPane().add(navigationPanel);

        // Sizes the dialog from the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void baseNetworkComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_baseNetworkComboActionPerformed
        refillBackgrounds(null);
    }//GEN-LAST:event_baseNetworkComboActionPerformed

    private void backgroundComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_backgroundComboActionPerformed
        showSelectedBackground();
    }//GEN-LAST:event_backgroundComboActionPerformed

    /**
     * ImportHelper has already shown the error when it returns null; "" means the file or the base
     * network's xref could not be read.
     */
    private void importButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importButtonActionPerformed
        NetworkConfigurationInfo info = getSelectedNetworkInfo();
        if (info == null) {
            return;
        }
        File file = AnatFileUtils.chooseFileToLoadFromWorkingDirectory(this, ImportHelper.BGN_IMPORT_TITLE);
        if (file == null) {
            return;
        }
        String bgName;
        try {
            // Runtime failures of the import are shown here; checked failures and the null result
            // are handled inside the helper.
            bgName = ImportHelper.importBGNFromFile(info.getNetworkFileName(), file);
        } catch (RuntimeException ex) {
            showError("Import background network", ex);
            return;
        }
        if (bgName == null) {
            return;
        }
        if (bgName.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Could not import a background network from " + file.getName(),
                    "Import background network", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Rebuilds the background list so the imported entry is in it and selected, which also
        // shows its rows.
        refillBackgrounds(bgName);
    }//GEN-LAST:event_importButtonActionPerformed

    private void exportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exportButtonActionPerformed
        // A pending cell edit is committed first so the export holds it.
        stopEditing();
        BGNetworkEntity entity = getSelectedBackground();
        if (entity == null) {
            return;
        }
        // A non-null entity needs a chosen base network, so the selected info is not null here.
        ExportHelper.exportBGNetwork(getSelectedNetworkInfo().getNetworkFileName(), entity, this);
    }//GEN-LAST:event_exportButtonActionPerformed

    private void addNodeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addNodeButtonActionPerformed
        addRow(nodesTable, nodesModel);
    }//GEN-LAST:event_addNodeButtonActionPerformed

    private void removeNodeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeNodeButtonActionPerformed
        removeSelectedRows(nodesTable, nodesModel);
    }//GEN-LAST:event_removeNodeButtonActionPerformed

    private void addEdgeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addEdgeButtonActionPerformed
        addRow(edgesTable, edgesModel);
    }//GEN-LAST:event_addEdgeButtonActionPerformed

    private void removeEdgeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeEdgeButtonActionPerformed
        removeSelectedRows(edgesTable, edgesModel);
    }//GEN-LAST:event_removeEdgeButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Hides this dialog rather than disposing it: the parameter dialog's Previous shows it again.
     */
    private void nextButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nextButtonActionPerformed
        // Commits a pending edit so the xref is computed from the rows as shown.
        stopEditing();
        NetworkConfigurationInfo info = getSelectedNetworkInfo();
        if (info == null) {
            return;
        }
        String bgName = getSelectedBackgroundName();
        BGNetworkEntity entity = getSelectedBackground();
        XrefData xref;
        try {
            // With no background the base network's xref is used as it is; with one, a new xref is
            // computed from the entity's node and edge rows.
            xref = entity == null
                    ? BGNetworkContext.getXrefForBackgroundNetwork(info.getNetworkFileName(), null)
                    : BGNetworkContext.computeNewXrefWithBackGround(info.getNetworkFileName(), entity);
        } catch (RuntimeException ex) {
            showError("Network problem", ex);
            // On failure the dialog stays open with the same choices, so the user can edit and try
            // again.
            return;
        }
        setVisible(false);
        // A null network marks a new analysis, and this dialog goes along so the next step can
        // return to it.
        openParameterDialog(algorithmType, parentFrame, this, info, xref, null, bgName);
    }//GEN-LAST:event_nextButtonActionPerformed

    /**
     * Opens the parameter dialog of the algorithm; a given network is modified with its stored
     * parameters.
     */
    static void openParameterDialog(AlgorithmType algorithmType, Frame parent, BackgroundDefinitionDialog dlg,
            NetworkConfigurationInfo info, XrefData xref, CyNetwork network, String bgName) {
        // Each algorithm type has its own dialog; a type not listed opens nothing.
        switch (algorithmType) {
            case NEIGHBOURS:
                new LocalSearchParametersDialog(parent, dlg, info, xref, network, bgName, null);
                break;
            case EXPLANATORYPATHWAYS:
                new AnchoredNetworkParametersDialog(parent, dlg, info, xref, network, bgName, null);
                break;
            case PROJECTIONANALYSIS:
                new GeneralNetworksParametersDialog(parent, dlg, info, xref, network, bgName, null);
                break;
            default:
                break;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addEdgeButton;
    private JButton addNodeButton;
    private JComboBox<String> backgroundCombo;
    private JLabel backgroundLabel;
    private JPanel backgroundPanel;
    private JComboBox<NetworkConfigurationInfo> baseNetworkCombo;
    private JLabel baseNetworkLabel;
    private JPanel basePanel;
    private JButton cancelButton;
    private JPanel edgesButtonsPanel;
    private JPanel edgesPanel;
    private JScrollPane edgesScrollPane;
    private JXTable edgesTable;
    private JButton exportButton;
    private JButton importButton;
    private JPanel navigationPanel;
    private JButton nextButton;
    private JPanel nodesButtonsPanel;
    private JPanel nodesPanel;
    private JScrollPane nodesScrollPane;
    private JXTable nodesTable;
    private JButton removeEdgeButton;
    private JButton removeNodeButton;
    /**
     * Replaced by new instances on each background selection, so other code must read these fields
     * each time rather than keep a model.
     */
    private EdgeTableModel edgesModel;
    private NodeTableModel nodesModel;
    // End of variables declaration//GEN-END:variables
}
