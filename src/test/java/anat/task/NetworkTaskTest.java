/*
 * End-to-end tests of the analysis tasks. Each test runs a task through AnatPlugin.taskManager
 * under CyHost against the SOAP server published for the class and waits for the host's task
 * manager to go idle. It then inspects the resulting network: node STATUS values, edge count, node
 * fill colours in its single view and the parameters stored on it. run, build and assertStored are
 * the shared path. nodeMenu, edgeMenu and click drive the registered ANAT context-menu factories,
 * so constraints and expansion go through the menu items a user would click. Networks pile up in
 * the host across tests, so tests compare counts taken before and after.
 */
package anat.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import anat.AnatPlugin;
import anat.GlobalConstants;
import anat.TestSupport;
import anat.TestSupport.DialogWatcher;
import anat.network.AlgorithmParamsNetworkContext;
import anat.util.CytoscapeUtil;
import anat.view.alg.AlgorithmParamsWrapper;
import anat.view.alg.ExplanatoryPathwaysAlgorithmParamsWrapper;
import anat.view.alg.NeighboursAlgorithmParamsWrapper;
import anat.view.alg.ProjectionAnalysisAlgorithmParamsWrapper;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.xml.ws.Endpoint;

import network.NetworkConfigurationInfo;
import network.NetworksConfigurationInfo;
import network.SubAlgorithmType;

import org.cytoscape.application.swing.CyEdgeViewContextMenuFactory;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.stub.CyHost;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The analyses through the host stand-in's task manager against the server stand-in over SOAP.
 */
public class NetworkTaskTest {

    private static Endpoint server;
    private static CyHost host;

    @BeforeClass
    public static void start() throws Exception {
        server = TestSupport.publishServer();
        host = CyHost.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void clearFailure() {
        // The last failure is shared by all tests; clearing it keeps a failure from an earlier
        // test from being read as this one's.
        host.getTaskManager().clearLastFailure();
    }

    /** Runs the task as the dialogs do and waits for it and the layout it starts. */
    private static void run(Task task) {
        // execute only starts the task. awaitIdle waits up to 30 s for the task and the layout it
        // starts, and no failure may be left.
        AnatPlugin.taskManager.execute(new TaskIterator(task));
        assertTrue(host.getTaskManager().awaitIdle(30000));
        assertNull(host.getTaskManager().getLastFailure());
    }

    /** Runs a new analysis (no network, as after the background step) and returns its network. */
    private static CyNetwork build(AlgorithmParamsWrapper algParams) {
        // With no network yet there are no constraints to load; the rerun test passes its network
        // here instead.
        algParams.loadConstraints(null);
        run(new NetworkTask(null, algParams));
        // The new network is taken from the current view, so this relies on the task making its
        // view current.
        return AnatPlugin.cytoscape.getCurrentNetworkView().getModel();
    }

    /**
     * Explanatory pathways parameters on yeast.net with fixed settings; only the terminals,
     * anchors and title vary between callers.
     */
    private static ExplanatoryPathwaysAlgorithmParamsWrapper anchored(List<String> terminals, List<String> anchors, String title) {
        // The dialog's start values: approximate, anchors to terminals, no node penalty.
        return new ExplanatoryPathwaysAlgorithmParamsWrapper("yeast.net", null, null, terminals, anchors, false, 0.25, 25, 0,
                null, null, false, false, false, SubAlgorithmType.APPROXIMATE, null, title);
    }

    /** The network's one view. */
    private static CyNetworkView view(CyNetwork net) {
        Collection<CyNetworkView> views = AnatPlugin.networkViewManager.getNetworkViews(net);
        // Fails when the task made no view or more than one, so fill always reads the view the
        // task made.
        assertEquals(1, views.size());
        return views.iterator().next();
    }

    private static Object fill(CyNetwork net, String name) {
        // The fill colour the style gave the node; the tests check it against the colour expected
        // for each STATUS.
        return view(net).getNodeView(CytoscapeUtil.findNode(net, name)).getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR);
    }

    private static List<List<String>> rows(AlgorithmParamsWrapper algParams) {
        // Each row array becomes a List so that assertEquals compares contents; arrays would be
        // compared by identity.
        return algParams.toTableView().stream().map(Arrays::asList).collect(Collectors.toList());
    }

    /** The parameters read back from the network are those it was built with, and its title. */
    private static void assertStored(AlgorithmParamsWrapper built, CyNetwork net) {
        // getContext rebuilds a wrapper from the network's attributes. Comparing table views
        // covers every stored parameter, and the network NAME must equal the stored title.
        AlgorithmParamsWrapper stored = AlgorithmParamsNetworkContext.getContext(net);
        assertEquals(rows(built), rows(stored));
        assertEquals(built.getParams().getSessionId(), stored.getParams().getSessionId());
        assertEquals(net.getRow(net).get(CyNetwork.NAME, String.class), stored.getTitle());
    }

    /** Clicks the item with that text of the ANAT menu that the registered factory builds. */
    private static void click(JMenu menu, String text) throws Exception {
        for (Component item : menu.getMenuComponents()) {
            // Casts every entry to JMenuItem, so the menu must hold only menu items.
            if (text.equals(((JMenuItem) item).getText())) {
                // Clicked on the EDT and waited for, so the item's action has run when click
                // returns.
                SwingUtilities.invokeAndWait(((JMenuItem) item)::doClick);
                return;
            }
        }
        throw new AssertionError("No item " + text);
    }

    private static JMenu nodeMenu(CyNetwork net, String name) throws Exception {
        CyNetworkView view = view(net);
        // The factory builds the ANAT JMenu for this node's view; its items are then clicked by
        // text.
        return (JMenu) TestSupport.service(host.getContext(), CyNodeViewContextMenuFactory.class)
                .createMenuItem(view, view.getNodeView(CytoscapeUtil.findNode(net, name))).getMenuItem();
    }

    private static JMenu edgeMenu(CyNetwork net, String name1, String name2) throws Exception {
        CyNetworkView view = view(net);
        CyNode node1 = CytoscapeUtil.findNode(net, name1);
        CyNode node2 = CytoscapeUtil.findNode(net, name2);
        for (CyEdge edge : net.getEdgeList()) {
            // Either endpoint order matches, and the first matching edge is used.
            if ((edge.getSource() == node1 && edge.getTarget() == node2) || (edge.getSource() == node2 && edge.getTarget() == node1)) {
                return (JMenu) TestSupport.service(host.getContext(), CyEdgeViewContextMenuFactory.class).createMenuItem(view, view.getEdgeView(edge)).getMenuItem();
            }
        }
        throw new AssertionError("No edge " + name1 + " - " + name2);
    }

    @Test
    public void availableNetworksComeFromTheServer() {
        AvailableNetworksTask task = new AvailableNetworksTask();
        run(task);
        List<NetworkConfigurationInfo> networks = task.<NetworksConfigurationInfo>getResults(NetworksConfigurationInfo.class).getNetworks();
        // Pins the server's order (yeast.net, then human.net), yeast.net's 15 interactions and
        // human.net's PDNA flag.
        assertEquals(Arrays.asList("yeast.net", "human.net"),
                networks.stream().map(NetworkConfigurationInfo::getNetworkFileName).collect(Collectors.toList()));
        assertEquals(15, networks.get(0).getNumInteractions());
        assertEquals(Boolean.TRUE, networks.get(1).isPDNA());
    }

    @Test
    public void availableNetworksTaskFailsWithItsMessageWhenTheServerIsStopped() throws Exception {
        String running = GlobalConstants.SERVER_URL;
        // Publishing and stopping a second server leaves SERVER_URL on a dead port while the task
        // is constructed. The URL is restored right after for later tests, so the failure below
        // shows that the task keeps the address it saw at construction.
        TestSupport.publishServer().stop();
        AvailableNetworksTask task = new AvailableNetworksTask();
        GlobalConstants.SERVER_URL = running;

        AnatPlugin.taskManager.execute(new TaskIterator(task));
        assertTrue(host.getTaskManager().awaitIdle(30000));
        Throwable failure = host.getTaskManager().getLastFailure();
        assertNotNull(failure);
        // The task reports the connection failure with this fixed message.
        assertEquals("Network problem", failure.getMessage());
    }

    @Test
    public void localSearchBuildsTheNeighboursWithViewStyleAndParameters() {
        NeighboursAlgorithmParamsWrapper algParams = new NeighboursAlgorithmParamsWrapper("yeast.net", null, Arrays.asList("CDC28"), 1, null);
        CyNetwork net = build(algParams);

        // Degree 1 around CDC28 makes CDC28 the SOURCE and its direct neighbours NODE, joined by 4
        // edges.
        assertEquals(TestSupport.map("CDC28", "SOURCE", "CLN1", "NODE", "CLN2", "NODE", "CLB2", "NODE"), TestSupport.statuses(net));
        assertEquals(4, net.getEdgeList().size());
        // SOURCE nodes are filled green and plain NODE ones magenta.
        assertEquals(Color.GREEN, fill(net, "CDC28"));
        assertEquals(Color.MAGENTA, fill(net, "CLB2"));
        assertStored(algParams, net);
    }

    @Test
    public void anchoredNetworkBuildsThePathwaysWithViewStyleAndParameters() {
        ExplanatoryPathwaysAlgorithmParamsWrapper algParams = anchored(Arrays.asList("MBP1", "FAR1"), Arrays.asList("CDC28"), null);
        CyNetwork net = build(algParams);

        // Anchor CDC28 and terminals MBP1 and FAR1 get their own statuses; the connecting nodes on
        // the pathways found are NODE.
        assertEquals(TestSupport.map("CDC28", "ANCHOR", "MBP1", "TERMINAL", "FAR1", "TERMINAL",
                "CLN1", "NODE", "SWI4", "NODE", "SWI6", "NODE", "CLN2", "NODE"), TestSupport.statuses(net));
        assertEquals(6, net.getEdgeList().size());
        assertEquals(Color.GREEN, fill(net, "CDC28"));
        // TERMINAL nodes are filled red, and the ANCHOR green.
        assertEquals(Color.RED, fill(net, "MBP1"));
        assertStored(algParams, net);
    }

    @Test
    public void generalNetworkBuildsTheProjectionWithViewStyleAndParameters() {
        // A projection on three terminals with no anchors, using the CLUSTERING sub-algorithm.
        ProjectionAnalysisAlgorithmParamsWrapper algParams = new ProjectionAnalysisAlgorithmParamsWrapper("yeast.net", null, null,
                Arrays.asList("MBP1", "FAR1", "SIC1"), 25, 0, 100, SubAlgorithmType.CLUSTERING, null, null);
        CyNetwork net = build(algParams);

        // Each terminal is TERMINAL and every other node NODE; no node is SOURCE or ANCHOR here.
        assertEquals(TestSupport.map("MBP1", "TERMINAL", "FAR1", "TERMINAL", "SIC1", "TERMINAL", "SWI6", "NODE", "SWI4", "NODE",
                "CLN1", "NODE", "CDC28", "NODE", "CLN2", "NODE", "CLB2", "NODE"), TestSupport.statuses(net));
        assertEquals(8, net.getEdgeList().size());
        assertEquals(Color.RED, fill(net, "SIC1"));
        assertStored(algParams, net);
    }

    @Test
    public void rerunHonoursANodeRemovedAndAnEdgeDirectedThroughTheContextMenus() throws Exception {
        CyNetwork net = build(anchored(Arrays.asList("CLN1", "CDC20"), Arrays.asList("CDC28"), null));
        // The sorted map's keys list the node names alphabetically; CLB5 is among them, and the
        // constraints below exclude it.
        assertEquals("[CDC20, CDC28, CLB1, CLB2, CLB5, CLN1, SIC1]", TestSupport.statuses(net).keySet().toString());

        // Both constraints are recorded on net through the context menus; loadConstraints(net)
        // below reads them into the new parameters.
        click(nodeMenu(net, "CLB5"), "Remove Node");
        click(edgeMenu(net, "CDC28", "CLN1"), "Direct: CLN1 -> CDC28");
        // Finish of the dialog opened by Modify network: the stored values and title, the constraints.
        ExplanatoryPathwaysAlgorithmParamsWrapper algParams = anchored(Arrays.asList("CLN1", "CDC20"), Arrays.asList("CDC28"),
                AlgorithmParamsNetworkContext.getContext(net).getTitle());
        algParams.loadConstraints(net);
        // Counted before the rerun, to show that the rerun reuses net instead of adding a network.
        int networks = AnatPlugin.networkManager.getNetworkSet().size();
        run(new NetworkTask(net, algParams));

        // CDC28 -> CLN1 is closed, so CLN1 is reached through CLN2; CDC20 goes round CLB5 through CDH1.
        assertSame(net, AnatPlugin.cytoscape.getCurrentNetworkView().getModel());
        assertEquals(networks, AnatPlugin.networkManager.getNetworkSet().size());
        assertEquals(TestSupport.map("CDC28", "ANCHOR", "CLN1", "TERMINAL", "CDC20", "TERMINAL",
                "CLN2", "NODE", "CLB2", "NODE", "SIC1", "NODE", "CDH1", "NODE"), TestSupport.statuses(net));
        assertEquals(6, net.getEdgeList().size());
    }

    @Test
    public void expandAppendsTheNeighboursOfTheNodeMarkedExpanded() throws Exception {
        CyNetwork net = build(new NeighboursAlgorithmParamsWrapper("yeast.net", null, Arrays.asList("CDC28"), 1, null));
        int networks = AnatPlugin.networkManager.getNetworkSet().size();

        // The click only starts the expand task, so the test waits for the task manager itself.
        click(nodeMenu(net, "CLN1"), "Expand Node");
        assertTrue(host.getTaskManager().awaitIdle(30000));
        assertNull(host.getTaskManager().getLastFailure());

        // Expanding CLN1 adds its neighbour SWI4, and the edges go from 4 to 5.
        assertEquals("[CDC28, CLB2, CLN1, CLN2, SWI4]", TestSupport.statuses(net).keySet().toString());
        assertEquals(5, net.getEdgeList().size());
        // The new node is EXPANDED with a cyan fill, while existing nodes keep their status; CLB2
        // stays NODE, for example.
        assertEquals("EXPANDED", TestSupport.statuses(net).get("SWI4"));
        assertEquals("NODE", TestSupport.statuses(net).get("CLB2"));
        assertEquals(Color.CYAN, fill(net, "SWI4"));
        // Expansion appends to the same network instead of making a new one.
        assertEquals(networks, AnatPlugin.networkManager.getNetworkSet().size());
    }

    @Test
    public void serverErrorBuildsNoNetworkAndShowsTheError() throws Exception {
        int networks = AnatPlugin.networkManager.getNetworkSet().size();
        try (DialogWatcher watcher = new DialogWatcher()) {
            // NOPE is the only source and the server does not know it, so there is nothing to
            // compute. run still expects no task failure, because the error is shown in a dialog
            // rather than thrown.
            run(new NetworkTask(null, new NeighboursAlgorithmParamsWrapper("yeast.net", null, Arrays.asList("NOPE"), 1, null)));
            String message = watcher.await(1).get(0);
            assertTrue(message, message.contains("Unable to build network") && message.contains("nothing to compute"));
        }
        // No network is added when the server refuses the request.
        assertEquals(networks, AnatPlugin.networkManager.getNetworkSet().size());
    }

    @Test
    public void warningsAreShownAndTheNetworkIsStillBuilt() throws Exception {
        try (DialogWatcher watcher = new DialogWatcher()) {
            // An unknown id next to a known one: the network is built around CLB2 alone, and the
            // unknown id comes back as a warning dialog.
            CyNetwork net = build(new NeighboursAlgorithmParamsWrapper("yeast.net", null, Arrays.asList("NOPE", "CLB2"), 1, null));
            assertEquals(TestSupport.map("CLB2", "SOURCE", "CDC28", "NODE", "SIC1", "NODE"), TestSupport.statuses(net));
            String message = watcher.await(1).get(0);
            assertTrue(message, message.contains("A warning has occured") && message.contains("Unknown id NOPE"));
        }
    }
}
