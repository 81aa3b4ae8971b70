/*
 * Round-trip and rejection tests for ExportHelper and ImportHelper. The round-trip tests write a
 * protein list, network constraints, anchors and terminals, or a background network to a temporary
 * text or XML file and check that reading it back restores the fields. The rejection tests write
 * malformed text files through file() and run under a DialogWatcher, which captures and dismisses
 * the error dialogs the importers show; they then check for null results and the dialog texts. One
 * server is published for the whole class, and the background imports name the yeast.net base
 * network.
 */
package anat.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anat.TestSupport;
import anat.TestSupport.DialogWatcher;
import anat.model.AnchorsTerminals;
import anat.model.EdgeConstraint;
import anat.model.NetworkConstraintsEntity;
import anat.model.NodeConstraint;
import anat.model.ProteinList;
import anat.network.BGNetworkContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.ws.Endpoint;

import network.BGEdgesAction;
import network.BGNetworkEntity;
import network.BGNetworkEntity.EdgeData;
import network.BGNetworkEntity.NodeData;
import network.BGNodesAction;
import network.EdgeStatus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportExportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Endpoint server;

    @BeforeClass
    public static void startServer() throws IOException {
        // publishServer also sets GlobalConstants.SERVER_URL, so the imports in every test here
        // reach this endpoint.
        server = TestSupport.publishServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private File file(String name, String... lines) throws IOException {
        File file = folder.newFile(name);
        // Writes each argument as one line, in order. Lines are section keywords such as network
        // or edgedata followed by their tab-separated rows.
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    @Test
    public void proteinListIsWrittenAndReadBackAsTextAndXml() throws IOException {
        List<String> ids = Arrays.asList("CDC28", "CLN1");
        File text = folder.newFile("proteins.txt");
        ExportHelper.exportProteinListToText(new ProteinList(ids), text);
        assertEquals(ids, ImportHelper.importProteinListFromText(text).getProteinIds());

        File xml = folder.newFile("proteins.xml");
        ExportHelper.exportToXML(new ProteinList(ids), xml);
        assertEquals(ids, ImportHelper.importFromXML(ProteinList.class, xml).getProteinIds());
        // This third check skips files: exportToXML with the package name "anat.model" returns a
        // value that the one-argument importFromXML parses back.
        assertEquals(ids, ImportHelper.<ProteinList>importFromXML(ExportHelper.exportToXML(new ProteinList(ids), "anat.model")).getProteinIds());
    }

    @Test
    public void networkConstraintsAreWrittenAndReadBackAsTextLeavingOutAnEdgeWithoutStatus() throws IOException {
        NetworkConstraintsEntity written = new NetworkConstraintsEntity(Arrays.asList(new NodeConstraint("CDC28", "REMOVED")),
                Arrays.asList(new EdgeConstraint("CDC28", "CLN1", null, false),
                        new EdgeConstraint("CDC28", "CLN2", EdgeStatus.DIRECTED, true)));
        File text = folder.newFile("constraints.txt");
        ExportHelper.exportNetworkConstraintsToText(written, text);

        NetworkConstraintsEntity read = ImportHelper.importNetworkConstraintsFromText(text);
        assertEquals("REMOVED", read.getNodeConstraints().get(0).getNodeStatus());
        // Of the two edges written, only the one with a status comes back, and its target,
        // DIRECTED status and reversed flag survive.
        assertEquals(1, read.getEdgeConstraints().size());
        EdgeConstraint edge = read.getEdgeConstraints().get(0);
        assertEquals(Arrays.asList("CLN2", EdgeStatus.DIRECTED, true),
                Arrays.asList(edge.getTargetId(), edge.getEdgeStatus(), edge.isReversed()));
    }

    @Test
    public void anchorsAndTerminalsAreWrittenAndReadBackAsTextAndXml() throws IOException {
        AnchorsTerminals written = new AnchorsTerminals(new ProteinList(Arrays.asList("CDC28")),
                new ProteinList(Arrays.asList("MBP1", "FAR1")), false);
        File text = folder.newFile("at.txt");
        ExportHelper.exportAnchorsTerminalsToText(written, text);
        File xml = folder.newFile("at.xml");
        ExportHelper.exportToXML(written, xml);

        // Both readers are run through the same assertions, so text and XML must agree, including
        // the terminal order MBP1, FAR1 and the false direction flag.
        for (AnchorsTerminals read : Arrays.asList(ImportHelper.importAnchorsTerminalsFromText(text),
                ImportHelper.importFromXML(AnchorsTerminals.class, xml))) {
            assertEquals(Arrays.asList("CDC28"), read.getAnchors().getProteinIds());
            assertEquals(Arrays.asList("MBP1", "FAR1"), read.getTerminals().getProteinIds());
            assertEquals(false, read.isFromTerminalsToAnchors());
        }
    }

    @Test
    public void backgroundNetworkIsWrittenAndReadBackAsTextAndXml() throws IOException {
        // Covers null and set confidence and info on both node and edge rows, plus a null default
        // confidence, so absent values must read back as null rather than zero.
        BGNetworkEntity written = new BGNetworkEntity("bg1",
                new ArrayList<>(Arrays.asList(new NodeData("NEW1", BGNodesAction.ADD, null, "added"),
                        new NodeData("CLN2", BGNodesAction.REMOVE, 0.7, null))),
                null,
                new ArrayList<>(Arrays.asList(new EdgeData("CDC28", "NEW1", BGEdgesAction.ADD, null, "pm1"),
                        new EdgeData("CDC28", "CLB2", BGEdgesAction.REMOVE, 0.8, null))));
        File text = folder.newFile("bg.txt");
        ExportHelper.exportBGNetworkToText(written, text);
        File xml = folder.newFile("bg.xml");
        ExportHelper.exportToXML(written, xml);

        for (BGNetworkEntity read : Arrays.asList(ImportHelper.importBGNetworkFromText(text),
                ImportHelper.importFromXML(BGNetworkEntity.class, xml))) {
            assertEquals("bg1", read.getNetworkName());
            assertNull(read.getDefaultConfidence());
            NodeData added = read.getNodesData().get(0);
            assertEquals(Arrays.asList("NEW1", BGNodesAction.ADD, null, "added"),
                    Arrays.asList(added.getNodeId(), added.getAction(), added.getConfidence(), added.getInfo()));
            // A delta of 0 requires the confidence to read back as exactly 0.7.
            assertEquals(0.7, read.getNodesData().get(1).getConfidence(), 0);
            EdgeData edge = read.getEdgesData().get(0);
            assertEquals(Arrays.asList("CDC28", "NEW1", BGEdgesAction.ADD, null, "pm1"), Arrays.asList(edge.getFromNodeId(),
                    edge.getToNodeId(), edge.getAction(), edge.getConfidence(), edge.getAdditionalInfo()));
            assertEquals(BGEdgesAction.REMOVE, read.getEdgesData().get(1).getAction());
        }
    }

    @Test
    public void wrongColumnCountAndUnknownStatusAreRefused() throws Exception {
        try (DialogWatcher watcher = new DialogWatcher()) {
            // Three columns where two are expected; the message checked below comes from this
            // import.
            assertNull(ImportHelper.importFromToListFromText(file("pairs.txt", "fromto", "A\tB\tC")));
            // A node constraint row with an id but no status column.
            assertNull(ImportHelper.importNetworkConstraintsFromText(file("c.txt", "nodeconstraints", "A")));
            // An edge row with only three columns, fewer than the importer accepts.
            assertNull(ImportHelper.importBGNetworkFromText(file("bg.txt", "network", "bg", "edgedata", "A\tB\tADD")));
            // await returns after three messages or about 10 s; the size check catches the
            // timeout.
            assertEquals(3, watcher.await(3).size());
            assertTrue(watcher.getMessages().get(0).contains("Expecting 2 tab delimited columns"));
        }
        try {
            // An unknown action name is not reported in a dialog. It comes out of the importer as
            // an IllegalArgumentException, and the test fails if none is thrown.
            ImportHelper.importBGNetworkFromText(file("status.txt", "network", "bg", "nodesdata", "A\tMOVE"));
            throw new AssertionError("an unknown node action was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void importedBackgroundDropsTheOldDefaultConfidenceAndAddsUnknownEdgeNodes() throws IOException {
        // The file gives a default confidence of 0 and a node confidence of 0. The edge NEW1-NEW2
        // introduces NEW2, which has no node row.
        File text = file("old.txt", "network", "old", "defaultconfidence", "0", "nodesdata", "NEW1\tADD\t0",
                "edgedata", "NEW1\tNEW2\tADD\t0.6", "CDC28\tCLN1\tADD\t0.9", "NEW2\tCDC28\tADD\t0.5");

        // Returns the imported network's name and registers it under yeast.net, where the next
        // line looks it up.
        assertEquals("old", ImportHelper.importBGNFromFile("yeast.net", text));

        BGNetworkEntity imported = BGNetworkContext.getBgNetwork("yeast.net", "old");
        // Both zero confidences read back as null.
        assertNull(imported.getDefaultConfidence());
        assertNull(imported.getNodesData().get(0).getConfidence());
        // NEW2 is appended as a second node row because an edge names it. CDC28 and CLN1 add no
        // row.
        assertEquals(2, imported.getNodesData().size());
        assertEquals("NEW2", imported.getNodesData().get(1).getNodeId());
    }

    @Test
    public void backgroundWithAnInvalidNodeOrConfidenceIsNotRegistered() throws Exception {
        try (DialogWatcher watcher = new DialogWatcher()) {
            // ANCHOR is refused as a node id.
            assertNull(ImportHelper.importBGNFromFile("yeast.net",
                    file("anchor.txt", "network", "bad1", "nodesdata", "ANCHOR\tADD\t0.5")));
            // 1.5 lies outside the 0.0 to 1.0 confidence range.
            assertNull(ImportHelper.importBGNFromFile("yeast.net",
                    file("conf.txt", "network", "bad2", "edgedata", "CDC28\tCLN1\tADD\t1.5")));
            List<String> messages = watcher.await(2);
            assertTrue(messages.get(0).contains("Node id can't be null/empty/ANCHOR"));
            assertTrue(messages.get(1).contains("Confidence should be between 0.0 and 1.0"));
        }
        // A refused import registers nothing under either name. existsBGNetwork takes the name
        // first and the base network second, the reverse of getBgNetwork.
        assertFalse(BGNetworkContext.existsBGNetwork("bad1", "yeast.net"));
        assertFalse(BGNetworkContext.existsBGNetwork("bad2", "yeast.net"));
    }
}
