/*
 * Docks a panel in Cytoscape's west side with one button per analysis, each opening a background
 * definition dialog for its algorithm, plus Modify and Report buttons for the current network. On
 * each change of the current view it reloads the parameter table and enables Modify and Report
 * only for a network that carries the algorithm attribute. Both buttons act on the network
 * remembered by the last such change.
 */
package anat.view;

import anat.AnatPlugin;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.AttributeHelper;
import anat.network.BGNetworkContext;
import anat.task.BuildReportTask;
import anat.view.alg.AlgorithmParamsWrapper;
import anat.view.alg.NetworkAttributes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import network.AlgorithmType;
import network.BGNetworkEntity;
import network.XrefData;

import org.cytoscape.application.events.SetCurrentNetworkViewEvent;
import org.cytoscape.application.events.SetCurrentNetworkViewListener;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.TaskIterator;

/**
 * The app's control panel: starts the analyses and, for the current result network, shows its
 * parameters, modifies it and builds its report.
 */
public class AnatPanel extends JPanel implements CytoPanelComponent, SetCurrentNetworkViewListener {

    private static final String[] PARAMETER_COLUMNS = {"Parameter", "Value"};

    private final JButton modifyButton = new JButton("Modify network");
    private final JButton reportButton = new JButton("Report");
    /**
     * Starts with no rows; showNetwork clears and refills it on each change of network.
     */
    private final DefaultTableModel parameterModel = new DefaultTableModel(PARAMETER_COLUMNS, 0);

    /**
     * Null unless the shown network has an algorithm attribute, so the two buttons that read it
     * are enabled only when it is set.
     */
    private CyNetwork currentNetwork;

    public AnatPanel() {
        super(new BorderLayout());
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
        buttons.add(createAnalysisButton("Anchored network", AlgorithmType.EXPLANATORYPATHWAYS));
        buttons.add(createAnalysisButton("Local search", AlgorithmType.NEIGHBOURS));
        buttons.add(createAnalysisButton("General networks", AlgorithmType.PROJECTIONANALYSIS));
        modifyButton.addActionListener(e -> modifyNetwork(currentNetwork));
        // The report task gets the network current at click time, not at construction.
        reportButton.addActionListener(e -> AnatPlugin.taskManager.execute(new TaskIterator(new BuildReportTask(currentNetwork))));
        buttons.add(modifyButton);
        buttons.add(reportButton);
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(parameterModel)), BorderLayout.CENTER);
        // Starts with the table empty and Modify and Report disabled until a view with an
        // algorithm attribute becomes current.
        showNetwork(null);
    }

    private JButton createAnalysisButton(String text, AlgorithmType algorithmType) {
        JButton button = new JButton(text);
        // Each click builds a new dialog, so separate analyses can be set up side by side.
        button.addActionListener(e -> new BackgroundDefinitionDialog(AnatPlugin.desktop.getJFrame(), algorithmType).setVisible(true));
        return button;
    }

    /**
     * Opens the dialog of the network's algorithm, filled from its stored parameters.
     */
    private void modifyNetwork(CyNetwork network) {
        AlgorithmParamsWrapper algParams = AlgorithmParamsNetworkContext.getContext(network);
        String baseNetworkFileName = algParams.getBaseNetworkFileName();
        BGNetworkEntity backGroundNetwork = algParams.getBackGroundNetwork();
        // A network run without a background has no entity, and the null name then asks for the
        // xref of the base network alone.
        String bgName = backGroundNetwork == null ? null : backGroundNetwork.getNetworkName();
        XrefData xref = BGNetworkContext.getXrefForBackgroundNetwork(baseNetworkFileName, bgName);
        // No background dialog is passed, since a modify starts from stored parameters rather than
        // from the background step.
        BackgroundDefinitionDialog.openParameterDialog(algParams.getAlgorithmType(), AnatPlugin.desktop.getJFrame(), null,
                BackgroundDefinitionDialog.findNetworkInfo(baseNetworkFileName), xref, network, bgName);
    }

    @Override
    public void handleEvent(SetCurrentNetworkViewEvent e) {
        CyNetworkView view = e.getNetworkView();
        // The event may arrive off the Swing event thread, so the table and buttons are updated
        // later on that thread; a null view clears the panel.
        SwingUtilities.invokeLater(() -> showNetwork(view == null ? null : view.getModel()));
    }

    /**
     * Shows the network's parameters; only a network with an algorithm can be modified or reported.
     */
    private void showNetwork(CyNetwork network) {
        // A network without the algorithm attribute, such as one loaded by the user, is treated as
        // no result network.
        boolean result = network != null
                && AttributeHelper.getAttribute(network, network, NetworkAttributes.ALGORITHM.toString(), String.class) != null;
        currentNetwork = result ? network : null;
        // Clearing first keeps the rows of an earlier network from mixing with the new one.
        parameterModel.setRowCount(0);
        if (result) {
            AlgorithmParamsNetworkContext.getContext(network).toTableView().forEach(parameterModel::addRow);
        }
        modifyButton.setEnabled(result);
        reportButton.setEnabled(result);
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public CytoPanelName getCytoPanelName() {
        return CytoPanelName.WEST;
    }

    @Override
    public String getTitle() {
        return "Anat";
    }

    @Override
    public Icon getIcon() {
        return null;
    }
}
