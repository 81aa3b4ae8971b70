/*
 * Builds a "Modify Anat Subnetwork" submenu for a right-clicked node, with expand, remove and
 * remove-constraint items enabled from the node's stored status and constraint attributes. Each
 * enabled item carries an action command and its own ModifyNodeAction, and the action reads that
 * command back to choose the edit. Expansion starts a NetworkTask through the plugin's task
 * manager, using the parameters kept for the network. The two removals change attributes through
 * ConstraintsAttributeHelper and then reapply the Anat visual style.
 */
package anat.view;

import anat.AnatPlugin;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.AttributeHelper;
import anat.network.ConstraintsAttributeHelper;
import anat.task.NetworkTask;
import anat.view.alg.AlgorithmParamsWrapper;
import anat.view.alg.NeighboursAlgorithmParamsWrapper;
import anat.view.alg.NetworkAttributes;
import anat.view.alg.NodeAttributes;
import anat.vizstyles.VizStyles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import network.NodeStatus;

import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.work.TaskIterator;

/**
 * Context-menu factory that offers expansion, removal and constraint edits for one node of an Anat
 * result network. Every item stays disabled unless the network carries an algorithm attribute.
 */
public class NodeContextMenu implements CyNodeViewContextMenuFactory {

    @Override
    public CyMenuItem createMenuItem(CyNetworkView cnv, View<CyNode> view) {
        JMenu menu = new JMenu("Modify Anat Subnetwork");
        CyNetwork network = cnv.getModel();
        CyNode node = view.getModel();

        // The status is read only when the network has an algorithm attribute; otherwise status
        // stays null and every item below is disabled.
        String algorithmName = AttributeHelper.getAttribute(network, network, NetworkAttributes.ALGORITHM.toString(), String.class);
        NodeStatus status = null;
        if (null != algorithmName) {
            status = NodeStatus.valueOf(AttributeHelper.getAttribute(network, node, NodeAttributes.STATUS.toString(), String.class));
        }
        String constraint = AttributeHelper.getAttribute(network, node, NodeAttributes.CONSTRAINT.toString(), String.class);

        menu.add(createItem("Expand Node", "expandNode", null != status, cnv, view));
        // A node already marked REMOVED_PENDING can still be expanded, but not removed again.
        menu.add(createItem("Remove Node", "removeNode", null != status && status != NodeStatus.REMOVED_PENDING, cnv, view));
        // An empty constraint string counts as no constraint, so this item is enabled only for a
        // non-empty value.
        menu.add(createItem("Remove Constraint", "removeConstraint",
                null != status && null != constraint && !constraint.isEmpty(), cnv, view));

        // The whole submenu is returned as a single context-menu item with gravity 0.0.
        return new CyMenuItem(menu, 0.0f);
    }

    /**
     * Disabled items get neither a command nor a listener, so only enabled items can reach
     * ModifyNodeAction.
     */
    private JMenuItem createItem(String text, String command, boolean enabled, CyNetworkView cnv, View<CyNode> view) {
        JMenuItem item = new JMenuItem(text);
        if (enabled) {
            item.setActionCommand(command);
            item.addActionListener(new ModifyNodeAction(cnv, view));
        } else {
            item.setEnabled(false);
        }
        return item;
    }

    /**
     * Handles all three items. The action command set on each item picks the edit to apply.
     */
    public class ModifyNodeAction implements ActionListener {

        private final CyNetworkView networkView;
        private final View<CyNode> nodeView;

        public ModifyNodeAction(CyNetworkView pNetworkView, View<CyNode> pNodeView) {
            this.networkView = pNetworkView;
            this.nodeView = pNodeView;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The command is the one createItem set on the clicked menu item, and it picks the
            // case below.
            String command = ((JMenuItem) e.getSource()).getActionCommand();
            CyNetwork network = networkView.getModel();
            CyNode node = nodeView.getModel();

            switch (command) {
                case "expandNode":
                    // The neighbours search reuses the stored base file, background network and
                    // title, with this node's name as the only set member and 1 as the further
                    // parameter.
                    AlgorithmParamsWrapper stored = AlgorithmParamsNetworkContext.getContext(network);
                    String name = AttributeHelper.getAttribute(network, node, CyNetwork.NAME, String.class);
                    NeighboursAlgorithmParamsWrapper algParams = new NeighboursAlgorithmParamsWrapper(stored.getBaseNetworkFileName(),
                            stored.getBackGroundNetwork(), Collections.singletonList(name), 1, stored.getTitle());
                    // Returns at once without restyling; the task runs through the task manager
                    // rather than on this thread.
                    AnatPlugin.taskManager.execute(new TaskIterator(new NetworkTask(network, algParams, true)));
                    return;
                case "removeNode":
                    ConstraintsAttributeHelper.removeNode(network, node);
                    break;
                case "removeConstraint":
                    ConstraintsAttributeHelper.removeNodeConstraint(network, node);
                    break;
            }
            // Reached after either removal, so the view shows the changed attributes; a command
            // matching no case also ends here.
            VizStyles.applyAnatStyle(network);
        }
    }
}
