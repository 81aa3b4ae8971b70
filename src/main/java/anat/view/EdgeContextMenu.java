/*
 * Builds the right-click menu for an edge in a network view and carries out the edge edit chosen
 * from it. createMenuItem reads the network's algorithm attribute and the edge's status, direction
 * and constraint attributes, then enables only the items that would change something. Each enabled
 * item gets a ModifyEdgeAction whose action command names the edit. When an item is picked, the
 * listener rewrites the edge's constraint attributes through ConstraintsAttributeHelper and then
 * reapplies the Anat visual style to the whole network.
 */
package anat.view;

import anat.network.AttributeHelper;
import anat.network.ConstraintsAttributeHelper;
import anat.view.alg.EdgeAttributes;
import anat.view.alg.NetworkAttributes;
import anat.vizstyles.VizStyles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import network.EdgeStatus;

import org.cytoscape.application.swing.CyEdgeViewContextMenuFactory;
import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

/**
 * As a CyEdgeViewContextMenuFactory, createMenuItem is called for the edge a menu is opened on, so
 * the enabled states are worked out again from the current attributes each time.
 */
public class EdgeContextMenu implements CyEdgeViewContextMenuFactory {

    @Override
    public CyMenuItem createMenuItem(CyNetworkView cnv, View<CyEdge> view) {
        JMenu menu = new JMenu("Modify Anat Subnetwork");
        CyNetwork network = cnv.getModel();
        CyEdge edge = view.getModel();

        // Only networks carrying an algorithm attribute get a status; for any other network status
        // stays null and every item below ends up disabled.
        String algorithmName = AttributeHelper.getAttribute(network, network, NetworkAttributes.ALGORITHM.toString(), String.class);
        String sourceId = AttributeHelper.getAttribute(network, edge.getSource(), CyNetwork.NAME, String.class);
        String targetId = AttributeHelper.getAttribute(network, edge.getTarget(), CyNetwork.NAME, String.class);
        EdgeStatus status = null;
        if (null != algorithmName) {
            // In such networks the edge must carry a STATUS string naming an EdgeStatus constant,
            // since valueOf throws on null or on a name that matches no constant.
            status = EdgeStatus.valueOf(AttributeHelper.getAttribute(network, edge, EdgeAttributes.STATUS.toString(), String.class));
        }
        String constraint = AttributeHelper.getAttribute(network, edge, EdgeAttributes.CONSTRAINT.toString(), String.class);
        boolean removed = false;
        boolean directed = false;
        boolean inverseDirected = false;
        // Direction and removal flags are read only for edges with a status; otherwise they stay
        // false, which is harmless because every item also checks status.
        if (null != status) {
            if (status == EdgeStatus.REMOVED_PENDING) {
                removed = true;
            }
            // IS_DIRECTED must likewise name a DirectionalityView constant. Example: an edge from
            // A to B marked DIRECTED disables "Direct: A -> B" and leaves "Direct: B -> A"
            // enabled.
            DirectionalityView isDirected = DirectionalityView.valueOf(AttributeHelper.getAttribute(network, edge, EdgeAttributes.IS_DIRECTED.toString(), String.class));
            if (isDirected == DirectionalityView.DIRECTED) {
                directed = true;
            } else if (isDirected == DirectionalityView.INVERSE_DIRECTED) {
                inverseDirected = true;
            }
        }

        // Labels use the node NAME attributes, so source A and target B give "Direct: A -> B".
        JMenuItem directSTItem = new JMenuItem("Direct: " + sourceId + " -> " + targetId);
        if (null != status && !directed) {
            directSTItem.setActionCommand("directST");
            directSTItem.addActionListener(new ModifyEdgeAction(cnv, view));
        } else {
            directSTItem.setEnabled(false);
        }
        menu.add(directSTItem);

        JMenuItem directTSItem = new JMenuItem("Direct: " + targetId + " -> " + sourceId);
        if (null != status && !inverseDirected) {
            directTSItem.setActionCommand("directTS");
            directTSItem.addActionListener(new ModifyEdgeAction(cnv, view));
        } else {
            directTSItem.setEnabled(false);
        }
        menu.add(directTSItem);

        JMenuItem removeEdgeItem = new JMenuItem("Remove Edge");
        if (null != status && !removed) {
            removeEdgeItem.setActionCommand("removeEdge");
            removeEdgeItem.addActionListener(new ModifyEdgeAction(cnv, view));
        } else {
            removeEdgeItem.setEnabled(false);
        }
        menu.add(removeEdgeItem);

        JMenuItem removeConstraintItem = new JMenuItem("Remove Constraint");
        // Removing a constraint is offered only when the CONSTRAINT attribute holds a non-empty
        // string; null and "" both leave the item disabled.
        if (null != status && null != constraint && !constraint.isEmpty()) {
            removeConstraintItem.setActionCommand("removeConstraint");
            removeConstraintItem.addActionListener(new ModifyEdgeAction(cnv, view));
        } else {
            removeConstraintItem.setEnabled(false);
        }
        menu.add(removeConstraintItem);

        // The second argument is the menu gravity Cytoscape uses to order this entry among other
        // context menu items.
        return new CyMenuItem(menu, 0.0f);
    }

    /**
     * One instance is created per enabled item; the item's action command, not the instance,
     * decides which edit runs.
     */
    public class ModifyEdgeAction implements ActionListener {

        private final CyNetworkView networkView;
        private final View<CyEdge> edgeView;

        public ModifyEdgeAction(CyNetworkView pNetworkView, View<CyEdge> pEdgeView) {
            this.networkView = pNetworkView;
            this.edgeView = pEdgeView;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The cast holds because this listener is attached only to the JMenuItems built in
            // createMenuItem.
            JMenuItem item = (JMenuItem) e.getSource();
            String command = item.getActionCommand();
            CyNetwork network = networkView.getModel();
            CyEdge edge = edgeView.getModel();

            switch (command) {
                // Every edit that changes the edge first clears its existing constraint, so a new
                // direction or a removal replaces whatever constraint was there instead of adding
                // to it.
                case "removeEdge":
                    ConstraintsAttributeHelper.removeEdgeConstraint(network, edge);
                    ConstraintsAttributeHelper.removeEdge(network, edge);
                    break;
                case "directST":
                    ConstraintsAttributeHelper.removeEdgeConstraint(network, edge);
                    // false directs source to target and true directs target to source, matching
                    // the labels of the two items.
                    ConstraintsAttributeHelper.directEdge(network, edge, false);
                    break;
                case "directTS":
                    ConstraintsAttributeHelper.removeEdgeConstraint(network, edge);
                    ConstraintsAttributeHelper.directEdge(network, edge, true);
                    break;
                case "removeConstraint":
                    ConstraintsAttributeHelper.removeEdgeConstraint(network, edge);
                    break;
            }
            // Runs after every command, including one that matches no case, so the view is
            // restyled from the updated attributes.
            VizStyles.applyAnatStyle(network);
        }
    }
}
