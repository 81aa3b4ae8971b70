/*
 * Drives the result panel's Report button through CyHost on a network built by a local search.
 * Before the button is used, it writes an anat.xml into the ANAT folder of a temporary config
 * directory; this file names gzipped annotation and ontology files. The single test clicks five
 * times in sequence, each click relying on files left by the one before. The first report unzips
 * the files and writes the refset. The second, with changed sources and the server stopped, must
 * reuse them. The last three cover no ontology, a species with no annotation file and a truncated
 * download. clickReport finds the panel, clicks on the EDT and returns the task manager's last
 * failure.
 */
package anat.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anat.AnatPlugin;
import anat.TestSupport;
import anat.view.alg.NeighboursAlgorithmParamsWrapper;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.xml.ws.Endpoint;

import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.stub.CyHost;
import org.cytoscape.work.TaskIterator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.ServiceReference;

import server.AnatServer;

/**
 * The panel's Report button on a local search result of yeast.net, with an anat.xml (written as the
 * README shows it) naming gzipped files made here.
 */
public class BuildReportTaskTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static Endpoint server;
    private static CyHost host;

    @BeforeClass
    public static void start() throws Exception {
        // Before BuildReportTask is loaded: its static initializer reads SERVER_URL.
        server = TestSupport.publishServer();
        // The test reads this property back to build its ANAT folder path, so it is set before the
        // host starts.
        System.setProperty("cy.config.dir", folder.newFolder("config").getPath());
        host = CyHost.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static File gzip(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        // Closing the GZIP stream writes its trailer; the try block does this before the file is
        // returned.
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(file.toPath()))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static Throwable clickReport() throws Exception {
        // An empty job run and waited for on the EDT, so Swing events already queued are processed
        // before the panel is looked up.
        SwingUtilities.invokeAndWait(() -> { });
        CytoPanelComponent panel = null;
        // Keeps the last panel the loop sees.
        for (ServiceReference<CytoPanelComponent> ref : host.getContext().getServiceReferences(CytoPanelComponent.class, null)) {
            panel = host.getContext().getService(ref);
        }
        assertNotNull(panel);
        JButton report = TestSupport.findAll(panel.getComponent(), JButton.class).stream()
                .filter(b -> b.getText().equals("Report")).findFirst().get();
        assertTrue("Report is enabled for a result network", report.isEnabled());
        // Cleared so that a failure from an earlier click cannot be returned for this one.
        host.getTaskManager().clearLastFailure();
        SwingUtilities.invokeAndWait(report::doClick);
        // Waits up to 30 s for the task. getLastFailure is null when it ended without error.
        assertTrue(host.getTaskManager().awaitIdle(30000));
        return host.getTaskManager().getLastFailure();
    }

    private static void reportDone() throws Exception {
        assertNull(clickReport());
        assertEquals("Done!", host.getTaskManager().getLastMonitor().getStatusMessage());
    }

    private static void writeAnatXml(Path anat, String species, File annotation, String ontology) throws Exception {
        // Both files are referenced by URI. The ontology is taken as a string so that a call can
        // also write an empty element.
        Files.write(anat.resolve("anat.xml"), Arrays.asList(
                "<ReportParameterEntity>",
                "    <annotationsDataFiles><species>" + species + "</species><fileName>" + annotation.toURI() + "</fileName></annotationsDataFiles>",
                "    <ontologyFileName>" + ontology + "</ontologyFileName>",
                "    <threshold>0.05</threshold>",
                "</ReportParameterEntity>"));
    }

    @Test
    public void reportFetchesTheFilesOnceAndEndsDone() throws Exception {
        // Builds the result network first, since clickReport asserts that Report is enabled for a
        // result network.
        AnatPlugin.taskManager.execute(new TaskIterator(new NetworkTask(null,
                new NeighboursAlgorithmParamsWrapper("yeast.net", null, Arrays.asList("CDC28"), 1, null))));
        assertTrue(host.getTaskManager().awaitIdle(30000));
        assertNull(host.getTaskManager().getLastFailure());

        String annotation = "SGD\tS000000001\tCDC28\t\tGO:0004693\tSGD_REF:S000040543\tIDA\t\tF\n";
        String ontology = "format-version: 1.2\n\n[Term]\nid: GO:0004693\nname: cyclin-dependent protein kinase activity\n";
        // "go.obo" + 14 characters: the ontology name loses its last 14, the annotation name its ".gz".
        File annotationGz = gzip("gene_association.sgd.gz", annotation);
        File ontologyGz = gzip("go.obo_2014-01-01.gz", ontology);
        Path anat = Paths.get(System.getProperty("cy.config.dir"), "ANAT");
        Files.createDirectories(anat);
        writeAnatXml(anat, "yeast", annotationGz, ontologyGz.toURI().toString());

        reportDone();

        List<String> refset = Files.readAllLines(anat.resolve("yeast.refset"));
        // The refset must match, line for line, the reference set that an AnatServer reads from
        // the same data directory.
        assertArrayEquals(new AnatServer(Paths.get("stubs/data")).getReferenceSet("yeast.net"), refset.toArray());
        assertEquals(15, refset.size());
        // Contents are compared byte for byte with the text as it was before gzipping.
        assertEquals(annotation, new String(Files.readAllBytes(anat.resolve("gene_association.sgd")), StandardCharsets.UTF_8));
        assertEquals(ontology, new String(Files.readAllBytes(anat.resolve("go.obo")), StandardCharsets.UTF_8));

        // Second run: with other sources and no server, the files made by the first run are used.
        gzip("gene_association.sgd.gz", "changed");
        gzip("go.obo_2014-01-01.gz", "changed");
        // With the server stopped, a Done! below shows that the existing files were used rather
        // than fetched again.
        server.stop();
        reportDone();
        assertEquals(annotation, new String(Files.readAllBytes(anat.resolve("gene_association.sgd")), StandardCharsets.UTF_8));
        assertEquals(ontology, new String(Files.readAllBytes(anat.resolve("go.obo")), StandardCharsets.UTF_8));
        assertEquals(refset, Files.readAllLines(anat.resolve("yeast.refset")));

        // No ontology file named: the report goes on without one.
        writeAnatXml(anat, "yeast", annotationGz, "");
        reportDone();

        // No annotation file listed for the species: the task fails and says so.
        writeAnatXml(anat, "human", annotationGz, "");
        // clickReport returns the failure. String.valueOf turns null into "null", so an unexpected
        // success fails the contains check instead of throwing.
        assertTrue(String.valueOf(clickReport()).contains("No annotation file is listed for yeast"));

        // A download that breaks off fails the task and leaves no partial file to be reused.
        byte[] whole = Files.readAllBytes(gzip("gene_association.sgd.gz", annotation).toPath());
        Files.write(annotationGz.toPath(), Arrays.copyOf(whole, whole.length - 10));
        // Deleted so that the report must fetch the file again instead of reusing it.
        Files.delete(anat.resolve("gene_association.sgd"));
        writeAnatXml(anat, "yeast", annotationGz, "");
        assertNotNull(clickReport());
        // No half-written file is left behind for a later run to pick up.
        assertFalse(Files.exists(anat.resolve("gene_association.sgd")));
    }
}
