/*
 * Checks, through a started host, that the plugin shows its panel and registers its style, that
 * the edge and node context menus it registers edit a network, and that its parameter table
 * follows the current network. Each test builds a two-node network A-B with network(), which sets
 * status and direction attributes, attaches algorithm parameters if asked, registers a view,
 * applies the ANAT style and makes that view current. Menus are built through the registered
 * factory services and read in item order. Clicks run on the EDT, and results are read back as
 * attributes plus the edge's rendered visual properties.
 */
package anat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import anat.AnatPlugin;
import anat.TestSupport;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.AttributeHelper;
import anat.util.CytoscapeUtil;
import anat.view.alg.EdgeAttributes;
import anat.view.alg.NeighboursAlgorithmParamsWrapper;
import anat.view.alg.NodeAttributes;
import anat.vizstyles.VizStyles;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import network.EdgeStatus;
import network.NodeStatus;

import org.cytoscape.application.swing.CyEdgeViewContextMenuFactory;
import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.stub.CyHost;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.property.ArrowShapeVisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.junit.BeforeClass;
import org.junit.Test;

public class HostTest {

    /**
     * Started once for the class; networks built by earlier tests stay registered, since none are
     * removed.
     */
    private static CyHost host;

    @BeforeClass
    public static void startHost() {
        host = CyHost.start();
    }

    /** A network built as NetworkHelper builds one: A-B with the given direction, A a SOURCE; shown and current. */
    private static CyNetworkView network(boolean withAlgorithm, String direction) {
        // The base network of a fresh root network; nodes and edges are created on the root and
        // then added to this subnetwork.
        CySubNetwork net = AnatPlugin.rootNetworkManager.getRootNetwork(AnatPlugin.networkFactory.createNetwork()).getBaseNetwork();
        AttributeHelper.initializeAttributes(net);
        CyRootNetwork root = net.getRootNetwork();
        CyNode a = CytoscapeUtil.getCyNode(root, "A", true);
        CyNode b = CytoscapeUtil.getCyNode(root, "B", true);
        net.addNode(a);
        net.addNode(b);
        // The last argument is false only for UNDIRECTED, so both DIRECTED and INVERSE_DIRECTED
        // give it true.
        CyEdge edge = CytoscapeUtil.getCyEdge(root, a, b, "shared interaction", "0.9", true, !"UNDIRECTED".equals(direction));
        net.addEdge(edge);
        AttributeHelper.setAttribute(net, a, NodeAttributes.STATUS.toString(), NodeStatus.SOURCE.name());
        AttributeHelper.setAttribute(net, b, NodeAttributes.STATUS.toString(), NodeStatus.NODE.name());
        // IS_DIRECTED and WAS_DIRECTED start equal; the restore test shows restoring puts back the
        // direction the edge had before an edit.
        AttributeHelper.setAttribute(net, edge, EdgeAttributes.IS_DIRECTED.toString(), direction);
        AttributeHelper.setAttribute(net, edge, EdgeAttributes.WAS_DIRECTED.toString(), direction);
        AttributeHelper.setAttribute(net, edge, EdgeAttributes.STATUS.toString(), EdgeStatus.EDGE.name());
        // Without these stored parameters every menu entry is disabled and the parameter table
        // shows no rows, as the last two tests check.
        if (withAlgorithm) {
            AlgorithmParamsNetworkContext.setContext(net,
                    new NeighboursAlgorithmParamsWrapper("yeast.net", null, Arrays.asList("A"), 1, "t"));
        }
        AnatPlugin.networkManager.addNetwork(net);
        CyNetworkView view = AnatPlugin.networkViewFactory.createNetworkView(net);
        AnatPlugin.networkViewManager.addNetworkView(view);
        VizStyles.applyAnatStyle(net);
        AnatPlugin.cytoscape.setCurrentNetworkView(view);
        return view;
    }

    private static CyEdge edge(CyNetworkView view) {
        // The networks built here hold a single edge, so the first edge is the A-B edge.
        return view.getModel().getEdgeList().get(0);
    }

    private static CyNode node(CyNetworkView view, String name) {
        return CytoscapeUtil.findNode(view.getModel(), name);
    }

    /** The items of the menu the registered factory builds, in menu order. */
    private static List<JMenuItem> edgeMenu(CyNetworkView view) throws Exception {
        // Builds the menu for the view of that edge from the registered factory service, as a
        // right-click would.
        return items(TestSupport.service(host.getContext(), CyEdgeViewContextMenuFactory.class).createMenuItem(view, view.getEdgeView(edge(view))));
    }

    private static List<JMenuItem> nodeMenu(CyNetworkView view, String name) throws Exception {
        return items(TestSupport.service(host.getContext(), CyNodeViewContextMenuFactory.class).createMenuItem(view, view.getNodeView(node(view, name))));
    }

    private static List<JMenuItem> items(CyMenuItem item) {
        // The factory's item is a JMenu whose children are the entries, read in menu order.
        JMenu menu = (JMenu) item.getMenuItem();
        List<JMenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            items.add(menu.getItem(i));
        }
        return items;
    }

    private static void click(JMenuItem item) throws Exception {
        assertTrue(item.getText(), item.isEnabled());
        // invokeAndWait returns after the click's listeners have run, so assertions see its
        // effects.
        SwingUtilities.invokeAndWait(item::doClick);
    }

    private static List<Boolean> enabled(List<JMenuItem> items) {
        List<Boolean> enabled = new ArrayList<>();
        items.forEach(item -> enabled.add(item.isEnabled()));
        return enabled;
    }

    private static String attr(CyNetworkView view, CyIdentifiable entry, Object column) {
        return AttributeHelper.getAttribute(view.getModel(), entry, column.toString(), String.class);
    }

    private static <T> T shown(CyNetworkView view, VisualProperty<T> vp) {
        // Reads the value the view renders, not the style mapping or the attribute behind it.
        return view.getEdgeView(edge(view)).getVisualProperty(vp);
    }

    /** Edge attributes and what the view shows: IS_DIRECTED, STATUS, CONSTRAINT, colour, source and target arrow. */
    private static List<Object> edgeState(CyNetworkView view) {
        CyEdge edge = edge(view);
        return Arrays.asList(attr(view, edge, EdgeAttributes.IS_DIRECTED), attr(view, edge, EdgeAttributes.STATUS),
                attr(view, edge, EdgeAttributes.CONSTRAINT), shown(view, BasicVisualLexicon.EDGE_UNSELECTED_PAINT),
                shown(view, BasicVisualLexicon.EDGE_SOURCE_ARROW_SHAPE), shown(view, BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE));
    }

    private static List<Object> edgeState(String directed, String status, String constraint, Color colour, boolean sourceArrow,
            boolean targetArrow) {
        // true maps to ARROW and false to NONE, giving the same element order as edgeState(view).
        return Arrays.asList(directed, status, constraint, colour, sourceArrow ? ArrowShapeVisualProperty.ARROW : ArrowShapeVisualProperty.NONE,
                targetArrow ? ArrowShapeVisualProperty.ARROW : ArrowShapeVisualProperty.NONE);
    }

    private static List<List<String>> parameterRows() throws Exception {
        // Flushes the EDT so the panel's table reflects the latest change of current network;
        // column 0 holds the parameter name and column 1 its value.
        SwingUtilities.invokeAndWait(() -> { });
        JTable table = TestSupport.find(TestSupport.service(host.getContext(), CytoPanelComponent.class).getComponent(), JTable.class);
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            rows.add(Arrays.asList((String) table.getValueAt(r, 0), (String) table.getValueAt(r, 1)));
        }
        return rows;
    }

    @Test
    public void startShowsThePanelInTheWindowAndRegistersTheStyle() throws Exception {
        CytoPanelComponent panel = TestSupport.service(host.getContext(), CytoPanelComponent.class);
        // The panel's component must be the tab with the panel's title in the host's west panel.
        assertSame(panel.getComponent(), host.getWestPanel().getComponentAt(host.getWestPanel().indexOfTab(panel.getTitle())));
        assertTrue(host.getVisualMappingManager().getAllVisualStyles().stream()
                .anyMatch(style -> style.getTitle().equals("ANAT_VISUAL_STYLE")));
    }

    @Test
    public void edgeMenuItemsDirectRemoveAndRestoreAnEdge() throws Exception {
        CyNetworkView view = network(true, "UNDIRECTED");
        assertEquals(edgeState("UNDIRECTED", "EDGE", null, Color.BLACK, false, false), edgeState(view));
        // Four entries, as the clicks below show: direct A to B, direct B to A, remove, restore.
        // Restore is disabled while nothing is pending.
        assertEquals(Arrays.asList(true, true, true, false), enabled(edgeMenu(view)));

        click(edgeMenu(view).get(0));
        // Directing A to B gives constraint A:B:DIRECTED_PENDING, green paint and only a target
        // arrow.
        assertEquals(edgeState("DIRECTED", "DIRECTED_PENDING", "A:B:DIRECTED_PENDING", Color.GREEN, false, true), edgeState(view));
        click(edgeMenu(view).get(1));
        // The inverse direction swaps the constraint's ends to B:A and moves the arrow to the
        // source end.
        assertEquals(edgeState("INVERSE_DIRECTED", "DIRECTED_PENDING", "B:A:DIRECTED_PENDING", Color.GREEN, true, false), edgeState(view));
        click(edgeMenu(view).get(2));
        // Removal shows the edge gray with no arrows and its IS_DIRECTED back to UNDIRECTED.
        assertEquals(edgeState("UNDIRECTED", "REMOVED_PENDING", "A:B:REMOVED_PENDING", Color.GRAY, false, false), edgeState(view));
        click(edgeMenu(view).get(3));
        // Restore clears the constraint and returns the edge to EDGE, black, undirected.
        assertEquals(edgeState("UNDIRECTED", "EDGE", null, Color.BLACK, false, false), edgeState(view));
    }

    @Test
    public void edgeMenuOffersOnlyTheEditsThatChangeSomethingAndRestoresTheFormerDirection() throws Exception {
        CyNetworkView view = network(true, "DIRECTED");
        // The edge is already DIRECTED, so directing it A to B is not offered, and restore is not
        // offered with nothing pending.
        assertEquals(Arrays.asList(false, true, true, false), enabled(edgeMenu(view)));
        click(edgeMenu(view).get(1));
        // After the inverse, the inverse entry is disabled and restore is enabled.
        assertEquals(Arrays.asList(true, false, true, true), enabled(edgeMenu(view)));
        click(edgeMenu(view).get(3));
        // Restore brings back DIRECTED, the value WAS_DIRECTED held, with its target arrow.
        assertEquals(edgeState("DIRECTED", "EDGE", null, Color.BLACK, false, true), edgeState(view));
        click(edgeMenu(view).get(2));
        // After removal only the inverse direction and restore remain enabled.
        assertEquals(Arrays.asList(false, true, false, true), enabled(edgeMenu(view)));
    }

    @Test
    public void nodeMenuRemovesANodeAndItsConstraint() throws Exception {
        CyNetworkView view = network(true, "UNDIRECTED");
        CyNode a = node(view, "A");
        // Three entries; the clicks below show index 1 removes the node and index 2 restores it,
        // and restore starts disabled.
        assertEquals(Arrays.asList(true, true, false), enabled(nodeMenu(view, "A")));

        // Removing sets both status and constraint to REMOVED_PENDING and fills the node gray.
        click(nodeMenu(view, "A").get(1));
        assertEquals(Arrays.asList("REMOVED_PENDING", "REMOVED_PENDING", Color.GRAY), Arrays.asList(attr(view, a, NodeAttributes.STATUS),
                attr(view, a, NodeAttributes.CONSTRAINT), view.getNodeView(a).getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR)));
        assertEquals(Arrays.asList(true, false, true), enabled(nodeMenu(view, "A")));

        click(nodeMenu(view, "A").get(2));
        // Restore sets status NODE and clears the constraint even though A was built as a SOURCE,
        // so the fill becomes magenta.
        assertEquals(Arrays.asList("NODE", null, Color.MAGENTA), Arrays.asList(attr(view, a, NodeAttributes.STATUS),
                attr(view, a, NodeAttributes.CONSTRAINT), view.getNodeView(a).getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR)));
    }

    @Test
    public void menusAreDisabledOnANetworkWithoutAlgorithm() throws Exception {
        CyNetworkView view = network(false, "UNDIRECTED");
        assertEquals(Arrays.asList(false, false, false, false), enabled(edgeMenu(view)));
        assertEquals(Arrays.asList(false, false, false), enabled(nodeMenu(view, "A")));
    }

    @Test
    public void parameterTableFollowsTheCurrentNetwork() throws Exception {
        CyNetworkView result = network(true, "UNDIRECTED");
        // Rows are parameter name and value as stored with the network: algorithm, base file,
        // degree 1 and the id set holding A.
        List<List<String>> rows = Arrays.asList(Arrays.asList("ALGORITHM", "NEIGHBOURS"), Arrays.asList("BASE_NETWORK_FILE", "yeast.net"),
                Arrays.asList("DEGREE", "1"), Arrays.asList("SET", "A"));
        assertEquals(rows, parameterRows());
        // The new network carries no parameters and becomes current, so the table empties.
        network(false, "UNDIRECTED");
        assertEquals(new ArrayList<>(), parameterRows());
        AnatPlugin.cytoscape.setCurrentNetworkView(result);
        assertEquals(rows, parameterRows());
        // With no current view the table empties as well.
        AnatPlugin.cytoscape.setCurrentNetworkView(null);
        assertEquals(new ArrayList<>(), parameterRows());
    }
}
