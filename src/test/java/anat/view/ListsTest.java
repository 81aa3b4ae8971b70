/*
 * Drives the three parameter dialogs through their list controls and checks what ends up in their
 * tables, radio buttons and messages: export then import through text and XML files, unknown ids
 * dropped with a notice on import and on Ctrl+V, Remove, Finish with empty or non-numeric input,
 * and each dialog's main. Construction, clicks and table edits go through onEdt, which runs them
 * on the event thread and hands back their result. choose replaces the plugin's file chooser so
 * that export and import both hit one file in the temporary folder. Each test opens a
 * DialogWatcher whose gathered messages it counts and reads, and disposeWindows closes every
 * window afterwards.
 */
package anat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import anat.AnatPlugin;
import anat.TestSupport;
import anat.TestSupport.DialogWatcher;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import network.NetworkConfigurationInfo;
import network.XrefData;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The lists of the three parameter dialogs (Import, Export, Ctrl+V, Remove), Finish with empty
 * input, and each dialog's own main.
 */
public class ListsTest {

    /**
     * A fresh directory for each test, deleted by JUnit after it, so the exported files never
     * carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void disposeWindows() throws Exception {
        // Disposes every AWT window, including the owner windows the mains open, so that no window
        // from one test is still showing when eachDialogsMainOpensIt searches Window.getWindows.
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }

    /**
     * Wraps the call in a FutureTask so that its return value or its exception can be carried back
     * from the event thread to the test thread.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        // invokeAndWait blocks until the task has run, and it throws an Error if called on the
        // event thread itself; JUnit's timeout runs each test body on a thread of its own, so this
        // holds.
        SwingUtilities.invokeAndWait(task);
        // The FutureTask catches the call's exception, so a failure surfaces here as an
        // ExecutionException instead of from invokeAndWait.
        return task.get();
    }

    /**
     * In the tests below, the dialogs built with this XrefData keep only ids that were added here
     * and leave the rest out with a notice.
     */
    private static XrefData xref(String... names) {
        XrefData xref = new XrefData();
        Arrays.stream(names).forEach(xref::addName);
        return xref;
    }

    private static LocalSearchParametersDialog local(XrefData xref) throws Exception {
        // Only the fourth argument, the known ids, and the title "t" are given; a null xref gives
        // a dialog that keeps any id typed into it.
        return onEdt(() -> new LocalSearchParametersDialog(null, null, null, xref, null, null, "t"));
    }

    private static AnchoredNetworkParametersDialog anchored(XrefData xref) throws Exception {
        return onEdt(() -> new AnchoredNetworkParametersDialog(null, null, null, xref, null, null, "t"));
    }

    private static GeneralNetworksParametersDialog general(XrefData xref) throws Exception {
        return onEdt(() -> new GeneralNetworksParametersDialog(null, null, null, xref, null, null, "t"));
    }

    private static JXTable table(Object dialog, String name) throws Exception {
        return TestSupport.field(dialog, name);
    }

    /**
     * doClick runs the button's listeners on the event thread before onEdt returns, so a click's
     * effects on tables and messages can be checked right after.
     */
    private static void click(Object dialog, String button) throws Exception {
        AbstractButton component = TestSupport.field(dialog, button);
        onEdt(() -> {
            component.doClick();
            return null;
        });
    }

    /** Puts the ids in the table as its rows, as if typed. */
    private static void fill(JXTable table, String... ids) throws Exception {
        onEdt(() -> {
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            // Clears the rows first, so the table holds exactly the given ids in the given order,
            // whatever the dialog put there before.
            model.setRowCount(0);
            for (String id : ids) {
                model.addRow(new Object[] {id});
            }
            return null;
        });
    }

    private static List<String> ids(JXTable table) throws Exception {
        // Reads the table the same way the dialogs do, so the assertions compare the ids in row
        // order.
        return onEdt(() -> ViewHelper.getSingleSet(table));
    }

    private static boolean selected(Object dialog, String button) throws Exception {
        return TestSupport.<AbstractButton>field(dialog, button).isSelected();
    }

    /** The file chooser answers with this file. */
    private File choose(String name) {
        File file = new File(folder.getRoot(), name);
        // The lambda ignores the parent, title, operation and filters, so export and import both
        // get this file; the static field stays set until the next choose.
        AnatPlugin.fileUtil = (parent, title, operation, filters) -> file;
        return file;
    }

    @Test(timeout = 60000)
    public void localSearchListGoesOutAndComesBackAsTextAndXml() throws Exception {
        try (DialogWatcher watcher = new DialogWatcher()) {
            XrefData xref = xref("P1", "P2", "P3");
            LocalSearchParametersDialog source = local(xref);
            fill(table(source, "nbTable"), "P3", "P1");
            // Each name is written by the same source dialog and read back by a new one; the order
            // P3, P1 must come back unchanged, and the file name is used as the assertion message
            // to tell which format failed.
            for (String name : new String[] {"proteins.txt", "proteins.xml"}) {
                choose(name);
                click(source, "nbExportButton");
                LocalSearchParametersDialog target = local(xref);
                click(target, "nbImportButton");
                assertEquals(name, Arrays.asList("P3", "P1"), ids(table(target, "nbTable")));
            }
            assertEquals(Arrays.asList(), watcher.getMessages());
        }
    }

    @Test(timeout = 60000)
    public void anchorsTerminalsAndDirectionGoOutAndComeBackAsXml() throws Exception {
        try (DialogWatcher watcher = new DialogWatcher()) {
            XrefData xref = xref("A", "B", "C", "D");
            AnchoredNetworkParametersDialog source = anchored(xref);
            fill(table(source, "epTerminals"), "A", "B");
            fill(table(source, "epAnchors"), "C");
            // The direction is chosen before export so that the import below can show it was
            // written to the XML file.
            click(source, "terminalsToAnchorsButton");
            choose("anchors.xml");
            click(source, "epExportButton");

            AnchoredNetworkParametersDialog target = anchored(xref);
            click(target, "epImportButton");
            assertEquals(Arrays.asList("A", "B"), ids(table(target, "epTerminals")));
            assertEquals(Arrays.asList("C"), ids(table(target, "epAnchors")));
            assertTrue(selected(target, "terminalsToAnchorsButton"));
            // Into a dialog set to exact, that direction brings back approximate and its controls.
            click(target, "exactButton");
            click(target, "epImportButton");
            assertTrue(selected(target, "approximateButton"));
            assertTrue(TestSupport.<AbstractButton>field(target, "terminalsToAnchorsButton").isEnabled());
            assertEquals(Arrays.asList(), watcher.getMessages());
        }
    }

    @Test(timeout = 60000)
    public void unknownIdsAreLeftOutWithANoticeOnImportAndOnPaste() throws Exception {
        try (DialogWatcher watcher = new DialogWatcher()) {
            // Written as text from a dialog without xref (as its main opens it), read into one
            // that knows A..D; the default direction (anchors to terminals) comes back too.
            XrefData xref = xref("A", "B", "C", "D");
            // With no xref, the source keeps X1 and X2 in its tables, so the text file carries
            // both known and unknown ids.
            AnchoredNetworkParametersDialog source = anchored(null);
            fill(table(source, "epTerminals"), "A", "X1");
            fill(table(source, "epAnchors"), "X2", "C");
            choose("anchors.txt");
            click(source, "epExportButton");

            AnchoredNetworkParametersDialog target = anchored(xref);
            // The target is set to the other direction first, so that seeing
            // anchorsToTerminalsButton selected after import proves the file's direction was
            // applied.
            click(target, "terminalsToAnchorsButton");
            click(target, "epImportButton");
            assertEquals(Arrays.asList("A"), ids(table(target, "epTerminals")));
            assertEquals(Arrays.asList("C"), ids(table(target, "epAnchors")));
            assertTrue(selected(target, "anchorsToTerminalsButton"));
            List<String> notices = watcher.await(2);
            assertEquals(2, notices.size());
            // One notice per table, terminals first: each must name the id left out, and must not
            // list the kept id on a line of its own.
            assertTrue(notices.get(0), notices.get(0).contains("X1") && !notices.get(0).contains("A\n"));
            assertTrue(notices.get(1), notices.get(1).contains("X2") && !notices.get(1).contains("C\n"));

            // Ctrl+V appends the clipboard's known ids to the rows already there.
            GeneralNetworksParametersDialog paste = general(xref);
            JXTable table = table(paste, "paTable");
            fill(table, "A");
            // Tab and newline both separate ids here, giving B, X3 and D; getSystemClipboard
            // throws HeadlessException in a headless JVM, so this test needs a display.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("B\tX3\nD\n"), null);
            onEdt(() -> {
                table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                        InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED));
                return null;
            });
            // A stays and the known ids B and D are appended in clipboard order, while X3 is left
            // out and gives the third notice.
            assertEquals(Arrays.asList("A", "B", "D"), ids(table));
            assertEquals(3, watcher.await(3).size());
            assertTrue(notices.get(2), notices.get(2).contains("X3") && !notices.get(2).contains("B\n"));
        }
    }

    @Test(timeout = 60000)
    public void removeDeletesTheSelectedRowsOfTheTableLastSelected() throws Exception {
        try (DialogWatcher watcher = new DialogWatcher()) {
            AnchoredNetworkParametersDialog dialog = anchored(null);
            JXTable terminals = table(dialog, "epTerminals");
            JXTable anchors = table(dialog, "epAnchors");
            fill(terminals, "A", "B");
            fill(anchors, "C", "D", "E");
            onEdt(() -> {
                // Terminals are selected first and anchors last, so Remove must act on the anchors
                // table only, though both tables have a selection.
                terminals.setRowSelectionInterval(0, 0);
                anchors.setRowSelectionInterval(0, 0);
                anchors.addRowSelectionInterval(2, 2);
                return null;
            });
            click(dialog, "epRemoveButton");
            assertEquals(Arrays.asList("A", "B"), ids(terminals));
            // Rows 0 and 2 of C, D, E are removed together, leaving D; terminals keep both rows
            // although row 0 is selected.
            assertEquals(Arrays.asList("D"), ids(anchors));
            assertEquals(Arrays.asList(), watcher.getMessages());
        }
    }

    @Test(timeout = 60000)
    public void finishWithEmptyInputGivesEachDialogsMessageAndKeepsItOpen() throws Exception {
        try (DialogWatcher watcher = new DialogWatcher()) {
            Object[] dialogs = {local(null), anchored(null), general(null)};
            String[] expected = {"Please enter at least one source", "Please enter at least one terminal and one anchor.",
                "Please enter at least one source"};
            // The watcher's count grows by one with each Finish, so await(i + 1) waits for the
            // message of dialog i and index i reads it.
            for (int i = 0; i < dialogs.length; i++) {
                click(dialogs[i], "finishButton");
                List<String> messages = watcher.await(i + 1);
                assertEquals(i + 1, messages.size());
                assertTrue(messages.get(i), messages.get(i).contains(expected[i]));
                // A dialog still showing after Finish proves that empty input does not close it.
                assertTrue(((Window) dialogs[i]).isShowing());
            }
            // Enter runs Finish without the weight field's verifier: text that is no number.
            NetworkConfigurationInfo pdna = new NetworkConfigurationInfo("human.net", 0, true);
            Object[] weighted = {onEdt(() -> new AnchoredNetworkParametersDialog(null, null, pdna, null, null, null, "t")),
                onEdt(() -> new GeneralNetworksParametersDialog(null, null, pdna, null, null, null, "t"))};
            String[] fields = {"epPDNATF", "paPDNATF"};
            for (int i = 0; i < weighted.length; i++) {
                JTextComponent field = TestSupport.field(weighted[i], fields[i]);
                onEdt(() -> {
                    field.setText("x");
                    return null;
                });
                click(weighted[i], "finishButton");
                // The messages of the three empty-input dialogs come first, so the weighted
                // dialogs' messages sit at indexes 3 and 4.
                List<String> messages = watcher.await(dialogs.length + i + 1);
                assertTrue(messages.get(dialogs.length + i).contains("Please enter a number"));
                assertTrue(((Window) weighted[i]).isShowing());
            }
        }
    }

    @Test(timeout = 60000)
    public void eachDialogsMainOpensIt() throws Exception {
        List<Class<?>> types = Arrays.asList(LocalSearchParametersDialog.class, AnchoredNetworkParametersDialog.class,
                GeneralNetworksParametersDialog.class);
        List<Consumer<String[]>> mains = Arrays.asList(LocalSearchParametersDialog::main,
                AnchoredNetworkParametersDialog::main, GeneralNetworksParametersDialog::main);
        try (DialogWatcher watcher = new DialogWatcher()) {
            for (int i = 0; i < types.size(); i++) {
                // Because invokeAndWait queues behind events already posted, anything the main
                // posted to the event thread before returning has run before the search below.
                mains.get(i).accept(new String[0]);
                Class<?> type = types.get(i);
                Window shown = onEdt(() -> {
                    for (Window window : Window.getWindows()) {
                        if (type.isInstance(window) && window.isShowing()) {
                            return window;
                        }
                    }
                    return null;
                });
                // The simple class name is the failure message, naming the dialog whose main
                // showed no window.
                assertNotNull(type.getSimpleName(), shown);
                // Its windowClosing ends the JVM: dispose, never close.
                onEdt(() -> {
                    shown.dispose();
                    // The owner is disposed too so that each main's window is gone before the next
                    // main runs; a dialog without an owner would fail here with a
                    // NullPointerException.
                    shown.getOwner().dispose();
                    return null;
                });
            }
            assertEquals(Arrays.asList(), watcher.getMessages());
        }
    }
}
