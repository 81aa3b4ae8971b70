/*
 * Drives the plugin's background definition and algorithm parameter dialogs through their Swing
 * components on the event dispatch thread, then checks the tables and networks they produce. One
 * published server endpoint and one started host are shared by all tests. The plugin's file
 * chooser is saved once, so tests can replace AnatPlugin.fileUtil with a lambda that returns a
 * fixed file, and the saved chooser is put back after each test. Helpers find components by name
 * or by field, wait for the host's task manager to go idle, and copy table models into plain lists
 * so rows compare with assertEquals.
 */
package anat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import anat.AnatPlugin;
import anat.TestSupport;
import anat.TestSupport.DialogWatcher;
import anat.task.NetworkTask;
import anat.view.alg.NeighboursAlgorithmParamsWrapper;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.xml.ws.Endpoint;

import network.BGEdgesAction;
import network.BGNodesAction;
import network.NetworkConfigurationInfo;

import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.stub.CyHost;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.work.TaskIterator;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.BundleContext;

/**
 * The dialogs driven through their own components, as a user would: the panel's buttons, the
 * background definition dialog, the parameter dialogs and Modify network, against the server stand-in.
 */
public class DialogsTest {

    /**
     * Gives each test a fresh directory for the files it imports and exports, removed when the
     * test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Endpoint server;
    private static CyHost host;
    /**
     * The chooser as found at class start; importFile and the export test overwrite the static
     * field, so closeDialogs writes this value back.
     */
    private static FileUtil chooser;

    @BeforeClass
    public static void start() throws Exception {
        server = TestSupport.publishServer();
        host = CyHost.start();
        chooser = AnatPlugin.fileUtil;
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @After
    public void closeDialogs() throws Exception {
        // Restoring here keeps a fixed-file lambda from one test from answering the choosers of
        // the next.
        AnatPlugin.fileUtil = chooser;
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                // Only these two dialog types are disposed; showing() requires exactly one showing
                // window of a type, so a dialog left open by a finished or failed test would break
                // the next one.
                if (window instanceof BackgroundDefinitionDialog || window instanceof AlgorithmParameterDialog) {
                    window.dispose();
                }
            }
        });
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so lambdas passed to onEdt can call
     * throwing Swing and test helpers.
     */
    private interface EdtAction {
        void run() throws Exception;
    }

    /**
     * Runs the action synchronously on the EDT and rethrows in the caller any Exception it threw,
     * checked or runtime; the one-element array carries it out because a lambda can only capture
     * effectively final locals.
     */
    private static void onEdt(EdtAction action) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private static void click(AbstractButton button) throws Exception {
        // doClick on a disabled button does nothing, so this fails first with the button's label
        // as the message instead of a later, less clear assertion.
        assertTrue(button.getText(), button.isEnabled());
        onEdt(button::doClick);
    }

    private static AbstractButton panelButton(String text) throws Exception {
        // An empty invokeAndWait returns only after the events queued before it have run, so the
        // panel reflects pending updates before it is searched.
        onEdt(() -> { });
        BundleContext context = host.getContext();
        // Uses the first CytoPanelComponent reference the context returns; the get() below throws
        // NoSuchElementException if no button carries exactly this text.
        Component panel = context.getService(context.getServiceReferences(CytoPanelComponent.class, null).iterator().next()).getComponent();
        return TestSupport.findAll(panel, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /** The one showing window of that type. */
    private static <T extends Window> T showing(Class<T> type) throws Exception {
        // Same flush as in panelButton, so a window opened by a just-processed click is already
        // showing.
        onEdt(() -> { });
        List<T> found = new ArrayList<>();
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                found.add(type.cast(window));
            }
        }
        // Fails with the type's simple name when no window, or more than one, of that type is
        // showing.
        assertEquals(type.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T named(Component root, String name) {
        // The unchecked cast is resolved at the caller's assignment, so a named component of
        // another type fails there with ClassCastException; an unknown name fails at get().
        return (T) TestSupport.findAll(root, Component.class).stream().filter(c -> name.equals(c.getName())).findFirst().get();
    }

    /** Opens the background step from the panel once the available networks are in, with yeast.net chosen. */
    private static BackgroundDefinitionDialog openBackground(String button) throws Exception {
        click(panelButton(button));
        // The panel button starts a task; awaiting idle for up to 30 s lets it finish before the
        // dialog is looked up.
        assertTrue(host.getTaskManager().awaitIdle(30000));
        BackgroundDefinitionDialog dialog = showing(BackgroundDefinitionDialog.class);
        JComboBox<NetworkConfigurationInfo> base = named(dialog, "baseNetworkCombo");
        // The loop does not stop at a match, so if several items share the file name the last one
        // ends up selected; the assert after it checks that one was.
        onEdt(() -> {
            for (int i = 0; i < base.getItemCount(); i++) {
                if (base.getItemAt(i).getNetworkFileName().equals("yeast.net")) {
                    base.setSelectedIndex(i);
                }
            }
        });
        assertEquals("yeast.net", ((NetworkConfigurationInfo) base.getSelectedItem()).getNetworkFileName());
        return dialog;
    }

    private File file(String name, String... lines) throws Exception {
        File file = new File(folder.getRoot(), name);
        // Files.write writes each line as UTF-8 followed by the line separator.
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    /** Import with the file chooser answering {@code file}. */
    private static void importFile(BackgroundDefinitionDialog dialog, File file) throws Exception {
        // The lambda ignores its arguments and returns the file for any chooser request, open or
        // save.
        AnatPlugin.fileUtil = (parent, title, mode, filters) -> file;
        click(named(dialog, "importButton"));
    }

    /**
     * Reads the model rather than the view, so values keep their model types (Double, enum
     * constants, null) and compare directly with lists built by row().
     */
    private static List<List<Object>> rows(JTable table) {
        TableModel model = table.getModel();
        List<List<Object>> rows = new ArrayList<>();
        for (int r = 0; r < model.getRowCount(); r++) {
            List<Object> row = new ArrayList<>();
            for (int c = 0; c < model.getColumnCount(); c++) {
                row.add(model.getValueAt(r, c));
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Arrays.asList compares element by element with the ArrayList rows that rows() builds.
     */
    private static List<Object> row(Object... values) {
        return Arrays.asList(values);
    }

    private static List<Object> comboItems(JComboBox<?> combo) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }

    private static CyNetwork current() {
        // Fails with NullPointerException if no network view is current.
        return AnatPlugin.cytoscape.getCurrentNetworkView().getModel();
    }

    /**
     * The dialog must be hidden as soon as Finish is clicked; then the task it started must finish
     * within 30 s with no failure recorded.
     */
    private static void finishAndWait(AlgorithmParameterDialog dialog) throws Exception {
        click(TestSupport.field(dialog, "finishButton"));
        assertFalse(dialog.isShowing());
        assertTrue(host.getTaskManager().awaitIdle(30000));
        assertNull(host.getTaskManager().getLastFailure());
    }

    /**
     * Panel button, Next, Previous back to the background step, Next, Finish on the empty tables (the dialog's message, it stays open), the ids
     * typed into the tables (pairs of table field and id), Finish: a new network is current.
     */
    private static CyNetwork analysis(String button, Class<? extends AlgorithmParameterDialog> type, String emptyMessage,
            String... tablesAndIds) throws Exception {
        // Next then Previous must bring back the same BackgroundDefinitionDialog instance, not a
        // new one, before Next is clicked again.
        BackgroundDefinitionDialog background = openBackground(button);
        click(named(background, "nextButton"));
        click(TestSupport.field(showing(type), "previousButton"));
        assertSame(background, showing(BackgroundDefinitionDialog.class));
        click(named(background, "nextButton"));
        AlgorithmParameterDialog dialog = showing(type);
        // The watcher collects the messages shown while it is open; Finish on empty tables must
        // show exactly one, containing emptyMessage.
        try (DialogWatcher watcher = new DialogWatcher()) {
            click(TestSupport.field(dialog, "finishButton"));
            List<String> messages = watcher.getMessages();
            assertTrue(messages.toString(), messages.size() == 1 && messages.get(0).contains(emptyMessage));
        }
        assertTrue(dialog.isShowing());
        // Arguments come in pairs: an even index names the table field, the next index holds the
        // id. Each id is written to the model's last row; the Modify test shows a table holding
        // its id followed by an empty row, and that empty row is the one written here.
        for (int i = 0; i < tablesAndIds.length; i += 2) {
            JTable table = TestSupport.field(dialog, tablesAndIds[i]);
            String id = tablesAndIds[i + 1];
            onEdt(() -> table.getModel().setValueAt(id, table.getModel().getRowCount() - 1, 0));
        }
        // Counting before and after proves Finish added exactly one network, whatever earlier
        // analyses in the same test left behind.
        int networks = AnatPlugin.networkManager.getNetworkSet().size();
        finishAndWait(dialog);
        assertEquals(networks + 1, AnatPlugin.networkManager.getNetworkSet().size());
        return current();
    }

    @Test(timeout = 60000)
    public void eachAnalysisRunsFromThePanelAndItsNetworkAppears() throws Exception {
        // Each call runs one analysis end to end; statuses maps each node name of the resulting
        // network to its status, e.g. the Local search source CDC28 becomes SOURCE and its
        // neighbours NODE.
        assertEquals(TestSupport.map("CDC28", "SOURCE", "CLN1", "NODE", "CLN2", "NODE", "CLB2", "NODE"), TestSupport.statuses(
                analysis("Local search", LocalSearchParametersDialog.class, "Please enter at least one source", "nbTable", "CDC28")));
        assertEquals(TestSupport.map("CDC28", "ANCHOR", "CLN2", "NODE", "FAR1", "TERMINAL"), TestSupport.statuses(
                analysis("Anchored network", AnchoredNetworkParametersDialog.class, "Please enter at least one terminal and one anchor.",
                        "epTerminals", "FAR1", "epAnchors", "CDC28")));
        assertEquals(TestSupport.map("CLN1", "TERMINAL", "CDC28", "NODE", "CLB2", "TERMINAL"), TestSupport.statuses(
                analysis("General networks", GeneralNetworksParametersDialog.class, "Please enter at least one source",
                        "paTable", "CLN1", "paTable", "CLB2")));
    }

    @Test(timeout = 60000)
    public void importedBackgroundShowsItsRowsAndItsNewNodeIsAnIdOfTheAnalysis() throws Exception {
        BackgroundDefinitionDialog dialog = openBackground("Local search");
        JTable nodes = named(dialog, "nodesTable");
        JTable edges = named(dialog, "edgesTable");
        // The text format is a keyword line followed by its value lines: node rows are
        // tab-separated id, action, confidence, info, and edge rows are from, to, action,
        // confidence, info. The rows read back show the import parses confidence into a Double and
        // the action into the enum.
        importFile(dialog, file("bg.txt", "network", "bgText", "defaultconfidence", "0.7",
                "nodesdata", "NEW1\tADD\t0.9\tnew", "edgedata", "CDC28\tNEW1\tADD\t0.8\tpm1"));
        assertEquals("bgText", ((JComboBox<?>) named(dialog, "backgroundCombo")).getSelectedItem());
        assertEquals(Arrays.asList(row("NEW1", BGNodesAction.ADD, 0.9, "new")), rows(nodes));
        assertEquals(Arrays.asList(row("CDC28", "NEW1", BGEdgesAction.ADD, 0.8, "pm1")), rows(edges));

        // Only an edge: its unknown end becomes an ADD node.
        importFile(dialog, file("bg.xml", "<BGNetworkEntity><networkName>bgXml</networkName>",
                "<edgesData><fromNodeId>CDC28</fromNodeId><toNodeId>NEW1</toNodeId><action>ADD</action>"
                        + "<additionalInfo>pm2</additionalInfo></edgesData></BGNetworkEntity>"));
        assertEquals("bgXml", ((JComboBox<?>) named(dialog, "backgroundCombo")).getSelectedItem());
        // The second import replaces the first rather than adding to it; with no confidence given
        // the cells are null, and the added node takes the edge's info, pm2.
        assertEquals(Arrays.asList(row("NEW1", BGNodesAction.ADD, null, "pm2")), rows(nodes));
        assertEquals(Arrays.asList(row("CDC28", "NEW1", BGEdgesAction.ADD, null, "pm2")), rows(edges));

        click(named(dialog, "nextButton"));
        LocalSearchParametersDialog params = showing(LocalSearchParametersDialog.class);
        // The id is entered through the cell editor rather than the model, so the editor's check
        // runs; stopCellEditing returns false if that check rejects the value.
        JTable table = TestSupport.field(params, "nbTable");
        boolean[] accepted = new boolean[1];
        onEdt(() -> {
            table.editCellAt(0, 0);
            ((JTextField) table.getEditorComponent()).setText("NEW1");
            accepted[0] = table.getCellEditor().stopCellEditing();
        });
        assertTrue("NEW1 is a known id", accepted[0]);
        finishAndWait(params);
        // The id that exists only in the imported background becomes the SOURCE, and CDC28, its
        // one edge partner there, appears as NODE.
        assertEquals(TestSupport.map("NEW1", "SOURCE", "CDC28", "NODE"), TestSupport.statuses(current()));
    }

    @Test(timeout = 60000)
    public void backgroundWithAnInvalidNodeIdOrConfidenceGivesItsErrorAndIsNotOffered() throws Exception {
        BackgroundDefinitionDialog dialog = openBackground("General networks");
        JComboBox<?> backgrounds = named(dialog, "backgroundCombo");
        // Snapshot of the backgrounds on offer before the bad imports, for comparison after them.
        List<Object> offered = comboItems(backgrounds);
        try (DialogWatcher watcher = new DialogWatcher()) {
            // The first file uses a node id the importer rejects, the second a confidence of 1.5,
            // which is outside 0.0 to 1.0; each must give exactly one message, in this order.
            importFile(dialog, file("anchor.txt", "network", "badId", "nodesdata", "ANCHOR\tADD\t0.5"));
            importFile(dialog, file("confidence.txt", "network", "badConfidence", "nodesdata", "NEW1\tADD\t1.5"));
            List<String> messages = watcher.getMessages();
            assertEquals(messages.toString(), 2, messages.size());
            assertTrue(messages.get(0), messages.get(0).contains("Node id can't be null/empty/ANCHOR"));
            assertTrue(messages.get(1), messages.get(1).contains("Confidence should be between 0.0 and 1.0"));
        }
        // Neither rejected background was added to the combo, and the selection stays on none.
        assertEquals(offered, comboItems(backgrounds));
        assertEquals("none", backgrounds.getSelectedItem());
    }

    @Test(timeout = 60000)
    public void exportedBackgroundImportsBackTheSame() throws Exception {
        BackgroundDefinitionDialog dialog = openBackground("Local search");
        JTable nodes = named(dialog, "nodesTable");
        JTable edges = named(dialog, "edgesTable");
        // Covers the REMOVE action and a null confidence, both written as the text null, for nodes
        // and for edges.
        importFile(dialog, file("round.txt", "network", "bgRound", "defaultconfidence", "0.6",
                "nodesdata", "NEW3\tADD\t0.9\tinfo", "CLN2\tREMOVE\tnull\tgone",
                "edgedata", "CDC28\tNEW3\tADD\tnull\tpm", "CDC28\tCLB2\tREMOVE\t0.8\tx"));
        // A row added in the table is exported with the others.
        click(named(dialog, "addNodeButton"));
        // All four columns of the new last row are set through the model on the EDT, as the table
        // would after editing.
        onEdt(() -> {
            TableModel model = nodes.getModel();
            int last = model.getRowCount() - 1;
            model.setValueAt("SIC1", last, 0);
            model.setValueAt("REMOVE", last, 1);
            model.setValueAt(0.5, last, 2);
            model.setValueAt("edited", last, 3);
        });
        List<List<Object>> nodeRows = rows(nodes);
        List<List<Object>> edgeRows = rows(edges);
        // Two imported node rows plus the added one; these snapshots are what the export must
        // hold.
        assertEquals(3, nodeRows.size());
        assertEquals(2, edgeRows.size());

        File out = new File(folder.getRoot(), "out.txt");
        // Returns the output file only for a SAVE request, so the export cannot write to a file
        // picked by an open request.
        AnatPlugin.fileUtil = (parent, title, mode, filters) -> mode == FileUtil.SAVE ? out : null;
        click(named(dialog, "exportButton"));
        assertTrue(out.length() > 0);

        // Changed after the export: reading the file back restores what was exported.
        onEdt(() -> nodes.setRowSelectionInterval(2, 2));
        // Removes SIC1, the third row, which was selected just before, leaving two rows that
        // differ from the export.
        click(named(dialog, "removeNodeButton"));
        assertEquals(2, rows(nodes).size());
        // Importing the exported file brings back all three node rows, SIC1 included, and both
        // edge rows with equal values and types.
        importFile(dialog, out);
        assertEquals("bgRound", ((JComboBox<?>) named(dialog, "backgroundCombo")).getSelectedItem());
        assertEquals(nodeRows, rows(nodes));
        assertEquals(edgeRows, rows(edges));
    }

    @Test(timeout = 60000)
    public void modifyNetworkOpensTheStoredValuesAndFinishRecomputesInPlace() throws Exception {
        // Builds a result network straight from a task with stored parameters (base yeast.net, id
        // CLB2, degree 2), without going through the dialogs.
        AnatPlugin.taskManager.execute(new TaskIterator(new NetworkTask(null,
                new NeighboursAlgorithmParamsWrapper("yeast.net", null, Arrays.asList("CLB2"), 2, null))));
        assertTrue(host.getTaskManager().awaitIdle(30000));
        assertNull(host.getTaskManager().getLastFailure());
        CyNetwork net = current();
        String name = net.getRow(net).get(CyNetwork.NAME, String.class);
        Map<String, String> built = TestSupport.statuses(net);
        // The statuses map is keyed by node name, so the built network has seven nodes.
        assertEquals(7, built.size());
        int networks = AnatPlugin.networkManager.getNetworkSet().size();

        click(panelButton("Modify network"));
        LocalSearchParametersDialog dialog = showing(LocalSearchParametersDialog.class);
        // The dialog opens filled from the current network's stored parameters: the stored id
        // followed by an empty row, and degree 2.
        assertEquals(Arrays.asList(row("CLB2"), row((Object) null)), rows(TestSupport.field(dialog, "nbTable")));
        assertEquals(2, ((JSpinner) TestSupport.field(dialog, "nbDegreeSpinner")).getValue());
        // Previous is disabled because modifying opens no background step before this dialog.
        assertFalse(((AbstractButton) TestSupport.field(dialog, "previousButton")).isEnabled());

        finishAndWait(dialog);
        CyNetwork rebuilt = current();
        assertNotNull(rebuilt);
        // Same SUID, same statuses, same name and an unchanged network count show that Finish
        // recomputed the current network in place instead of adding a new one.
        assertEquals(net.getSUID(), rebuilt.getSUID());
        assertEquals(built, TestSupport.statuses(rebuilt));
        assertEquals(name, rebuilt.getRow(rebuilt).get(CyNetwork.NAME, String.class));
        assertEquals(networks, AnatPlugin.networkManager.getNetworkSet().size());
    }
}
