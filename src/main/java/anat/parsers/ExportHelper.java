package anat.parsers;

import anat.model.AnchorsTerminals;
import anat.model.EdgeConstraint;
import anat.model.FromToList;
import anat.model.NetworkConstraintsEntity;
import anat.model.NodeConstraint;
import anat.model.ProteinList;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import network.BGNetworkEntity;
import network.BGNodesAction;
import network.EdgeStatus;

/**
 * This class provides functionality for exporting various objects into either XML or text format.
 */
public class ExportHelper {

    /**
     * Section marker written to exported text files.
     */
    public static final String ANCHORS_SYMBOL = "anchors";

    /**
     * Section marker written to exported text files.
     */
    public static final String TERMINALS_SYMBOL = "terminals";

    /**
     * Section marker written to exported text files.
     */
    public static final String TERMINALS_TO_ANCHORS_SYMBOL = "termianalsToAnchors";

    /**
     * Section marker written to exported text files.
     */
    public static final String FROM_TO_SYMBOL = "fromto";

    /**
     * Section marker written to exported text files.
     */
    public static final String PROTEINS_SYMBOL = "proteins";

    /**
     * Section marker written to exported text files.
     */
    public static final String NODE_CONSTRAINTS_SYMBOL = "nodeconstraints";

    /**
     * Section marker written to exported text files.
     */
    public static final String EDGE_CONSTRAINTS_SYMBOL = "edgeconstraints";

    /**
     * Section marker written to exported text files.
     */
    public static final String NETWORK_NAME_SYMBOL = "network";

    /**
     * Section marker written to exported text files.
     */
    public static final String NODES_DEFAULT_CONFIDENCE_SYMBOL = "defaultconfidence";

    /**
     * Section marker written to exported text files.
     */
    public static final String NODES_DATA_SYMBOL = "nodesdata";

    /**
     * Section marker written to exported text files.
     */
    public static final String EDGES_DATA_SYMBOL = "edgedata";

    /**
     * Section marker written to exported text files.
     */
    public static final String REPORT_SYMBOL = "ellaNetwork";

    /**
     * Section marker written to exported text files.
     */
    public static final String TIME = "time";

    /**
     * Title for {@code BackgroundNetwork} export action.
     */
    public static final String EXPORT_TITLE = "Choose file to export the BackGround network:";

    /**
     * Title for list of data in table export action.
     */
    public static final String TABLE_DATA_EXPORT_TITLE = "Choose file to export the data:";

    /**
     * Char tab for splitting information in same row of text file.
     */
    public static final String TAB = "\t";

    /**
     * Indication for table to separate between titles.
     */
    public static final String TABLE_DELIMITED = "#";

    /**
     * Exports any bean to an {@code xml} string.
     *
     * @param <E> Type of bean.
     * @param entity entity to export
     * @param packageName package of the JAXB classes
     * @return String representation of the {@code xml}
     */
    public static <E> String exportToXML(E entity, String packageName) {
        try {
            ByteArrayOutputStream baOut = new ByteArrayOutputStream();
            // The context is built on each call from packageName, which must name the package
            // holding the JAXB classes of entity.
            JAXBContext jc = JAXBContext.newInstance(packageName);
            Marshaller m = jc.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(entity, baOut);
            baOut.flush();
            // The marshaller writes UTF-8.
            return baOut.toString("UTF-8");
        } catch (IOException | JAXBException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Failure yields an empty string, not null.
        return "";
    }

    /**
     * Exports any bean to an {@code xml} file.
     *
     * @param <E> Type of bean.
     * @param entity entity to export
     * @param file xml file
     */
    public static <E> void exportToXML(E entity, File file) {
        try {
            // A null file returns silently. entity must not be null, since its class selects the
            // JAXB context.
            if (file == null) {
                return;
            }

            Class type = entity.getClass();
            // The entity's own package and class loader are used, so the JAXB classes are resolved
            // where the entity's class was loaded.
            JAXBContext jc = JAXBContext.newInstance(type.getPackage().getName(), type.getClassLoader());
            Marshaller m = jc.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(entity, file);
        } catch (JAXBException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Exports the background network to an xml or text file.
     *
     * @param selectedNetwork destination-selected network (not used)
     * @param ent background network to export
     * @param parent Component to which the dialog is related to
     */
    public static void exportBGNetwork(String selectedNetwork, BGNetworkEntity ent, Component parent) {
        File file = AnatFileUtils.chooseFileToSaveInWorkingDirectory(parent, EXPORT_TITLE);

        if (file == null) {
            return;
        }

        // Routing depends on the name containing "xml" anywhere. Names without a known extension
        // were given ".xml" by the chooser and so go to XML, and "xmlnotes.txt" goes to XML as
        // well.
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) {
            exportToXML(ent, file);
        } else {
            exportBGNetworkToText(ent, file);
        }

    }

    /**
     * Exports the anchors and terminals proteins to an xml or text file.
     *
     * @param anchors list of anchor proteins ids
     * @param terminals list of terminal proteins ids
     * @param fromTerminalsToAnchors param in algorithm call
     * @param parent Component to which the dialog is related to
     */
    public static void exportAnchorsTerminals(List<String> anchors, List<String> terminals, boolean fromTerminalsToAnchors, Component parent) {
        File file = AnatFileUtils.chooseFileToSaveInWorkingDirectory(parent, EXPORT_TITLE);

        if (file == null) {
            return;
        }

        // The same entity is built for both formats.
        AnchorsTerminals ent = new AnchorsTerminals(new ProteinList(anchors), new ProteinList(terminals), fromTerminalsToAnchors);
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) {
            exportToXML(ent, file);
        } else {
            exportAnchorsTerminalsToText(ent, file);
        }

    }

    /**
     * Exports the fromTo list to an xml or text file.
     *
     * @param fromToVector list of from/to pairs
     * @param parent Component to which the dialog is related to
     */
    public static void exportFromToList(Vector<Vector<String>> fromToVector, Component parent) {
        File file = AnatFileUtils.chooseFileToSaveInWorkingDirectory(parent, EXPORT_TITLE);

        if (file == null) {
            return;
        }

        FromToList ent = new FromToList(fromToVector);
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) {
            exportToXML(ent, file);
        } else {
            exportFromToListToText(ent, file);
        }
    }

    /**
     * Exports the network constraints to an xml or text file.
     *
     * @param networkConstraints list of constrained nodes and edges
     * @param parent Component to which the dialog is related to
     */
    public static void exportNetworkConstraints(NetworkConstraintsEntity networkConstraints, Component parent) {
        File file = AnatFileUtils.chooseFileToSaveInWorkingDirectory(parent, EXPORT_TITLE);

        if (file == null) {
            return;
        }

        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) {
            exportToXML(networkConstraints, file);
        } else {
            exportNetworkConstraintsToText(networkConstraints, file);
        }
    }

    /**
     * Exports protein list to an xml or text file.
     *
     * @param proteinIds list of protein ids
     * @param parent Component to which the dialog is related to
     */
    public static void exportProteinList(List<String> proteinIds, Component parent) {
        File file = AnatFileUtils.chooseFileToSaveInWorkingDirectory(parent, EXPORT_TITLE);

        if (file == null) {
            return;
        }

        ProteinList ent = new ProteinList(proteinIds);
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) {
            exportToXML(ent, file);
        } else {
            exportProteinListToText(ent, file);
        }
    }

    /**
     * Exports {@code AnchorsTerminals} to text file
     * @param anchorsTerminals {@code AnchorsTerminals} object to be exported to {@code file}
     * @param file {@code File} to export to
     */
    public static void exportAnchorsTerminalsToText(AnchorsTerminals anchorsTerminals, File file) {
        PrintWriter out = null;
        try {
            // A null file or entity writes nothing and leaves the chosen file as the chooser
            // created it.
            if (file == null || anchorsTerminals == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();

            // Each marker line is followed by that list's ids on one line, each id followed by a
            // tab. For example: "anchors\nA\tB\t\nterminals\nC\t\ntermianalsToAnchors\ntrue", with
            // no newline after the final flag.
            sb.append(ANCHORS_SYMBOL);
            sb.append("\n");
            ProteinList anchors = anchorsTerminals.getAnchors();
            if (anchors != null) {
                for (String id : anchors.getProteinIds()) {
                    // Null or blank ids are dropped, so an all-blank list still yields an empty
                    // line under its marker.
                    if (id == null || id.trim().length() == 0) {
                        continue;
                    }
                    sb.append(id).append(TAB);
                }
            }
            sb.append("\n");

            sb.append(TERMINALS_SYMBOL);
            sb.append("\n");
            ProteinList terminals = anchorsTerminals.getTerminals();
            if (terminals != null) {
                for (String id : terminals.getProteinIds()) {
                    if (id == null || id.trim().length() == 0) {
                        continue;
                    }
                    sb.append(id).append(TAB);
                }
            }
            sb.append("\n");

            sb.append(TERMINALS_TO_ANCHORS_SYMBOL);
            sb.append("\n");
            sb.append(anchorsTerminals.isFromTerminalsToAnchors());
            // The file is opened only after the whole text is built. Opening it truncates any
            // existing content.
            out = new PrintWriter(file);
            out.print(sb.toString());

        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            // out stays null after an early return or a failed open, so close runs only on a
            // writer that was opened.
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Exports {@code FromToList} to text file
     * @param fromToList {@code FromToList} object to be exported to {@code file}
     * @param file {@code File} to export to
     */
    public static void exportFromToListToText(FromToList fromToList, File file) {
        PrintWriter out = null;
        try {
            if (file == null || fromToList == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // One "from<TAB>to" line is written per pair under the marker, for example
            // "fromto\nA\tB\n".
            sb.append(FROM_TO_SYMBOL);
            sb.append("\n");
            List<FromToList.FromToPair> fromTo = fromToList.getFromToList();
            if (fromTo != null) {
                fromTo.forEach((pair) -> {
                    String from = pair.getFrom();
                    String to = pair.getTo();
                    if (from == null || from.trim().length() == 0 || to == null || to.trim().length() == 0) {
                        // This returns from the lambda only, skipping this pair when either side
                        // is null or blank.
                        return;
                    }
                    sb.append(from).append(TAB).append(to).append("\n");
                });
            }
            out = new PrintWriter(file);
            out.print(sb.toString());

        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Exports {@code ProteinList} object to text file
     * @param list {@code ProteinList} object to be exported to {@code file}
     * @param file {@code File} to export to
     */
    public static void exportProteinListToText(ProteinList list, File file) {
        PrintWriter out = null;
        try {
            if (file == null || list == null) {
                return;
            }

            StringBuilder sb = new StringBuilder();

            // Ids share a single tab-separated line ending in a tab, for example
            // "proteins\nA\tB\t\n".
            sb.append(PROTEINS_SYMBOL);
            sb.append("\n");
            List<String> ids = list.getProteinIds();
            if (ids != null) {
                for (String id : ids) {
                    if (id == null || id.trim().length() == 0) {
                        continue;
                    }
                    sb.append(id).append(TAB);
                }
            }
            sb.append("\n");

            out = new PrintWriter(file);
            out.print(sb.toString());

        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Exports {@code NetworkConstraintsEntity} object to text file
     * @param ent {@code NetworkConstraintsEntity} object to be exported to {@code file}
     * @param file {@code File} to export to
     */
    public static void exportNetworkConstraintsToText(NetworkConstraintsEntity ent, File file) {
        PrintWriter out = null;
        try {
            if (file == null || ent == null) {
                return;
            }

            StringBuilder sb = new StringBuilder();

            // Node rows are "id<TAB>status". The edge marker follows directly, with no blank line
            // between the two sections.
            sb.append(NODE_CONSTRAINTS_SYMBOL);
            sb.append("\n");
            List<NodeConstraint> nodeConstraints = ent.getNodeConstraints();
            if (nodeConstraints != null) {
                nodeConstraints.forEach((nodeConstraint) -> {
                    String nodeId = nodeConstraint.getNodeId();
                    String nodeStatus = nodeConstraint.getNodeStatus();
                    if (nodeId == null || nodeStatus == null || nodeId.trim().length() == 0 || nodeStatus.trim().length() == 0) {
                        return;
                    }
                    sb.append(nodeId).append(TAB).append(nodeStatus).append("\n");
                });
            }

            sb.append(EDGE_CONSTRAINTS_SYMBOL);
            sb.append("\n");
            List<EdgeConstraint> edgeConstraints = ent.getEdgeConstraints();
            if (edgeConstraints != null) {
                edgeConstraints.forEach((edgeConstraint) -> {
                    String source = edgeConstraint.getSourceId();
                    String target = edgeConstraint.getTargetId();
                    EdgeStatus status = edgeConstraint.getEdgeStatus();
                    // Edge rows are "source<TAB>target<TAB>status<TAB>reversed". Rows with a null
                    // or blank id, or with no status, are skipped.
                    if (source == null || target == null || status == null || source.trim().length() == 0 || target.trim().length() == 0) {
                        return;
                    }
                    sb.append(source).append(TAB).append(target).append(TAB).append(status.toString()).append(TAB).append(edgeConstraint.isReversed()).append("\n");
                });
            }

            out = new PrintWriter(file);
            out.print(sb.toString());

        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Exports {@code BGNetworkEntity} object to text file
     * @param ent {@code BGNetworkEntity} object to be exported to {@code file}
     * @param file {@code File} to export to
     */
    public static void exportBGNetworkToText(BGNetworkEntity ent, File file) {
        PrintWriter out = null;
        try {
            if (file == null || ent == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();

            sb.append(NETWORK_NAME_SYMBOL);
            sb.append("\n");
            // A null name is written as the text "null" by StringBuilder.
            sb.append(ent.getNetworkName());
            sb.append("\n");

            sb.append(NODES_DEFAULT_CONFIDENCE_SYMBOL);
            sb.append("\n");
            sb.append(ent.getDefaultConfidence());
            sb.append("\n");

            sb.append(NODES_DATA_SYMBOL);
            sb.append("\n");
            List<BGNetworkEntity.NodeData> nodeData = ent.getNodesData();
            if (nodeData != null) {
                nodeData.forEach((node) -> {
                    String nodeId = node.getNodeId();
                    BGNodesAction nodeAction = node.getAction();
                    Double nodeConfidence = node.getConfidence();
                    if (nodeId == null || nodeId.trim().length() == 0 || nodeAction == null) {
                        return;
                    }
                    // Rows are "id<TAB>action<TAB>confidence", followed by info only when present.
                    // An absent confidence is written as "null", so info stays in the fourth column.
                    sb.append(nodeId).append(TAB).append(nodeAction);
                    sb.append(TAB).append(nodeConfidence);
                    if (node.getInfo() != null) {
                        sb.append(TAB).append(node.getInfo());
                    }
                    sb.append("\n");
                });
            }
            // A blank line closes each data section.
            sb.append("\n");

            sb.append(EDGES_DATA_SYMBOL);
            sb.append("\n");
            List<BGNetworkEntity.EdgeData> edgeData = ent.getEdgesData();
            if (edgeData != null) {
                edgeData.forEach((edge) -> {
                    String source = edge.getFromNodeId();
                    String target = edge.getToNodeId();
                    // A null action is kept as null so the check below skips the edge before
                    // toString could be called on it.
                    String action = edge.getAction() == null ? null : edge.getAction().toString();
                    Double confidence = edge.getConfidence();
                    String info = edge.getAdditionalInfo();
                    if (source == null || target == null || source.trim().length() == 0 || target.trim().length() == 0 || action == null || action.trim().length() == 0) {
                        return;
                    }
                    sb.append(source).append(TAB).append(target).append(TAB).append(action);
                    sb.append(TAB).append(confidence);
                    if (info != null) {
                        sb.append(TAB).append(info);
                    }
                    sb.append("\n");
                });
            }
            sb.append("\n");

            out = new PrintWriter(file);
            out.print(sb.toString());

        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Creates temp file with the given content
     * @param fileName name of the new file
     * @param content content to be saved to the new file
     * @return created file
     */
    public static File createTempFileWithContent(String fileName, String content) {
        PrintWriter out = null;
        try {
            // createTempFile needs a prefix of at least three characters or it throws
            // IllegalArgumentException. It also inserts generated characters before ".tmp", so the
            // file name is not fileName itself.
            File tmpFile = File.createTempFile(fileName, ".tmp");
            out = new PrintWriter(tmpFile);
            out.print(content);
            out.flush();
            return tmpFile;
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } catch (IOException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } finally {
            // The writer is closed after the return value is fixed, on success and on failure
            // alike.
            if (out != null) {
                out.close();
            }
        }
    }
}
