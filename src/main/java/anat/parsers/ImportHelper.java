/*
 * Reads user-chosen files into the plugin's model objects: protein lists, anchors and terminals,
 * from/to pairs, network constraints, background networks and raw source tables. Each public
 * import entry point gets a file from the user and sends it either to JAXB unmarshalling or to a
 * line-by-line text parser, depending on whether the file name contains AnatFileUtils.XML_FORMAT.
 * The XML path reads through a StAX reader that has DTDs and external entities turned off. The
 * text parsers switch sections on marker strings defined in ExportHelper. Failures show an error
 * dialog or are logged, and the method returns null. importBGNFromFile also checks node ids and
 * confidences, adds nodes that edges name but xref lacks, and stores the entity in the map
 * BGNetworkContext keeps for the base network.
 */
package anat.parsers;

import anat.AnatPlugin;
import anat.GlobalConstants;
import anat.model.AnchorsTerminals;
import anat.model.EdgeConstraint;
import anat.model.FromToList;
import anat.model.NetworkConstraintsEntity;
import anat.model.NodeConstraint;
import anat.model.ProteinList;
import anat.network.BGNetworkContext;
import anat.util.XrefDownloadUtil;
import anat.view.TextAreaPanel;
import anat.view.ViewHelper;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import network.BGEdgesAction;
import network.BGNetworkEntity;
import network.BGNetworkEntity.EdgeData;
import network.BGNetworkEntity.NodeData;
import network.BGNodesAction;
import network.EdgeStatus;
import network.XrefData;

import org.cytoscape.util.swing.FileChooserFilter;
import org.cytoscape.util.swing.FileUtil;

/**
 * Holds no state: every member is static, so calls can be made in any order and from any caller.
 */
public class ImportHelper {

    public static final String BGN_IMPORT_TITLE = "Please choose BackGround network to import:";
    /**
     * Used as the chooser title by each import that takes a Component parent, except
     * importSourceFile, which has its own title.
     */
    public static final String DATA_IMPORT_TITLE = "Please choose data file to import:";
    public static final String ADD_NODES_FROM_EDGES = "Do you want to add new nodes that appear in \" Modify Edge \" table?";

    /**
     * imports tables ('#' separated) of rows with 'lineLength' tab delimited columns from a file chosen by the user.
     * Rows containing proteins that are not in 'xref' are excluded unless the user chooses to keep them.
     * @return one array of rows per table, or null if no file was chosen
     */
    public static List<String[][]> importSourceFile(final int lineLength, XrefData xref, Component parent)
    {
        String title = "Choose file to import sources from: ";
        List<String[][]> lst = new ArrayList<String[][]>();
        // A single filter with pattern "*", so the chooser does not restrict file types.
        Collection<FileChooserFilter> fileFilter = Collections.singleton(new FileChooserFilter("All Files", "*"));
        File file = AnatPlugin.fileUtil.getFile(parent, title, FileUtil.LOAD, fileFilter);
        // A cancelled chooser gives null, and the method then returns null rather than an empty
        // list, so callers can tell "cancelled" apart from "file had no tables".
        if(file != null)
        {
            //go after sources directly, todo other columns
            Iterable<String> rawSources = new Iterable<String>() {
                // Each call to iterator() opens a new Scanner with '#' as delimiter, so the
                // for-each loop below sees one token per table. If the file can no longer be
                // opened, an empty iterator is returned, the loop adds nothing, and the method
                // returns an empty list.
                @Override public Iterator<String> iterator() {
                    try
                    {
                        return new Scanner(file).useDelimiter("#");
                    }
                    catch (FileNotFoundException ex)
                    {
                        ex.printStackTrace();
                        System.out.println("couldn't create string from '" + file.getAbsolutePath() + "'");
                    }
                    return Collections.emptyIterator();
                }
            };
            // Each '#'-separated token becomes one String[][] in the result, in file order, and
            // each token gets its own confirmation dialog when it has unknown rows.
            for(String source : rawSources)
            {
                //add all file columns to one empty line string array and then add this to the set if it contains no empty columns
                Set<String> ids = xref.getNames();
                // Lines may end in "\n" or "\r\n", whichever platform saved the file.
                String[] lines = source.split("\r?\n");
                // All three collections are keyed by Arrays.toString(row), so repeated lines
                // collapse. For example, "a\tb" appearing twice is stored once, under "[a, b]".
                // Because these are HashMaps, the rows come out in hash order, not file order.
                Map<String, String[]> rows = new HashMap<String, String[]>(); //only rows with recognized proteins
                Set<String> unknownData = new HashSet<String>();
                Map<String, String[]> allRows = new HashMap<String, String[]>(); //contains all rows with length 'lineLength'
                for(String line : lines)
                {
                    boolean noticeUnknownLine = false;
                    boolean toAdd = true;
                    // String.split drops trailing empty strings. With lineLength 3, "a\tb\t"
                    // splits into 2 columns, fails the length check and is skipped silently. A
                    // blank line splits into one empty column and is skipped the same way.
                    String[] row = line.split("\t");
                    if(row.length == lineLength)
                    {
                        // Checking stops at the first column that is empty or unknown. So a row
                        // like [known, unknown, ""] is recorded as unknown rather than empty, and
                        // still reaches allRows.
                        for(String elem : row)
                        {
                            if(elem.equals("")) //empty column
                            {
                                toAdd = false;
                                break;
                            }
                            if(!ids.contains(elem)) //unknown protein, remember the line
                            {
                                noticeUnknownLine = true;
                                // The raw line text is stored, not the split row, so the dialog
                                // shows lines exactly as they appear in the file.
                                unknownData.add(line);
                                break;
                            }
                        }
                        if(toAdd)
                        {
                            String rowString = Arrays.toString(row);
                            if (!allRows.containsKey(rowString))
                            {
                                allRows.put(rowString, row);
                            }
                            // rows is always a subset of allRows: same key, plus the condition
                            // that every column was recognized.
                            if(!noticeUnknownLine && !rows.containsKey(rowString)) //add all lines that we recognize
                            {
                                rows.put(rowString, row);
                            }
                        }
                    }
                }

                String[][] data;
                // With no unknown lines there is no dialog, and only the recognized rows are kept.
                int choice = JOptionPane.YES_OPTION;
                // showConfirmDialog returns NO_OPTION, or CLOSED_OPTION when the window is closed.
                // Neither equals YES_OPTION, so both keep every row, unknown ones included. Only
                // an explicit Yes excludes the unrecognized rows.
                if(!unknownData.isEmpty()) //only ask for confirmation if there are actually unknown lines for the data, otherwise just readd all known data
                    choice = JOptionPane.showConfirmDialog(null, new TextAreaPanel("Exclude unrecognized proteins: ",unknownData.toArray(new String[unknownData.size()])), "Error importing protein list.", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                if (choice == JOptionPane.YES_OPTION) {
                    data = toDataArray(rows.values(), lineLength);
                } else {
                    data = toDataArray(allRows.values(), lineLength);
                }
                lst.add(data);
            }
        }
        else return null;
        return lst;
    }

    /**
     * convert Collection<String[]> into String[][]
     */
    private static String[][] toDataArray(Collection<String[]> rows, int lineLength)
    {
        // Rows come in the collection's iteration order. An empty collection gives a 0 by
        // lineLength array. Each row must have at least lineLength entries or arraycopy throws,
        // which holds for every row importSourceFile passes in.
        String[][] data = new String[rows.size()][lineLength];
        // Starts at -1 and is increased before use, so the first row lands at index 0.
        int i = -1;
        for(String[] row : rows)
        {
            i++;
            System.arraycopy(row, 0, data[i], 0, lineLength);
        }
        return data;
    }

    /**
     * previous versions stored 0 as default confidence.
     * This returns true if the confidence is that old default of 0
     */
    private static boolean isPreviousVersionDefaultConfidence(Double confidence) {
        // The null check comes first, so a null confidence returns false without unboxing.
        // Double.compare needs an exact match and also treats -0.0 as different from 0.0.
        return confidence != null && Double.compare(GlobalConstants.ZERO_VALUE_CONFIDENCE, confidence) == 0;
    }

    /**
     * Returns the network name on success. It returns "" when the file could not be read or xref
     * is unavailable, and null after a validation error dialog, so callers can tell a silent
     * failure from a reported one.
     */
    public static String importBGNFromFile(String baseNetworkName, File bgNetFileName) {

        // The map is fetched first but only written at the very end, so every early return leaves
        // the registered networks unchanged.
        HashMap<String, BGNetworkEntity> bgSpeciesNetworkMap = BGNetworkContext.getBgNetworksForBaseNetwork(baseNetworkName);        
        BGNetworkEntity entity;
        if (bgNetFileName.getName().contains(AnatFileUtils.XML_FORMAT))
            entity = ImportHelper.importFromXML(
                    BGNetworkEntity.class, bgNetFileName);
        else entity = importBGNetworkFromText(bgNetFileName);
        
        if (entity == null) return "";
        
        //correct previous versions default of 0
        if(isPreviousVersionDefaultConfidence(entity.getDefaultConfidence())) {
            // Clearing the old default of 0 to null means "no default given", so isConfidenceValid
            // later accepts null values.
            entity.setDefaultConfidence(null);
        }

        List<EdgeData> edges = entity.getEdgesData();
        List<NodeData> nodes = entity.getNodesData();
        // A single bad node aborts the whole import. These node checks run before the xref
        // download, so bad ids and confidences are reported even when xref cannot be fetched.
        for (NodeData nodeData : nodes) {
            String nodeId = nodeData.getNodeId();            
            if (!ViewHelper.isValidNodeId(nodeId)){
                JOptionPane.showMessageDialog(null,
                        "Node id can't be null/empty/ANCHOR. Please, choose another name for node:" + nodeId,
                        "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            //correct previous version default of 0
            Double confidence = nodeData.getConfidence();
            if(isPreviousVersionDefaultConfidence(confidence)) {
                confidence = null;
                nodeData.setConfidence(confidence);
            }
            // Nodes with action REMOVE skip the confidence check. Null passes for every other
            // action because default support is enabled. For example, 1.5 on an ADD node fails,
            // but the same value on a REMOVE node is accepted.
            if (nodeData.getAction() != BGNodesAction.REMOVE && !isConfidenceValid(confidence, true)) {
                JOptionPane.showMessageDialog(null,"Confidence should be between 0.0 and 1.0",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            
        }

        XrefData xref = null;
        // A RuntimeException from the download is logged and handled like a null result, so the
        // method ends with "" and no dialog.
        try {
            xref = XrefDownloadUtil.getXref(baseNetworkName);
        } catch (RuntimeException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);                 
        }
        if (xref == null) return "";
        List<NodeData> newNodesFromEdges = new ArrayList<NodeData>();
        // Each edge's endpoints get the same id check as the nodes. The edge's confidence is
        // checked whatever its action, unlike the node loop.
        for(EdgeData edge: edges) {
            String sourceId = edge.getFromNodeId();

            if (!ViewHelper.isValidNodeId(sourceId)) {
                JOptionPane.showMessageDialog(null, "Node id can't be null/empty/ANCHOR. Please, choose another name for node:" + sourceId, "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }

            Double confidence = edge.getConfidence();
            if (!isConfidenceValid(confidence, true)) {
                JOptionPane.showMessageDialog(null, "Confidence should be between 0.0 and 1.0 or don't specify at all to use default",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            
            // The generated node uses action ADD and a null confidence, so the network default
            // applies. Its info is copied from the edge. Duplicates are detected with
            // List.contains, that is, with NodeData.equals.
            NodeData source = new NodeData(sourceId, BGNodesAction.ADD, null, edge.getAdditionalInfo());

            // The node is built before the xref check, but it is added only when the id is unknown
            // and not already among the file's nodes or the new nodes of earlier edges.
            if (!xref.existsName(sourceId)) {
                if (!nodes.contains(source) && !newNodesFromEdges.contains(source)) {
                    newNodesFromEdges.add(source);
                }
            }

            String targetId = edge.getToNodeId();

            if (!ViewHelper.isValidNodeId(targetId)) {
                JOptionPane.showMessageDialog(null, "Node id can't be null/empty/ANCHOR. Please, choose another name for node:" + targetId, "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }

            // When an edge's target equals its source, the newNodesFromEdges check keeps that node
            // from being added twice.
            NodeData target = new NodeData(targetId, BGNodesAction.ADD, null, edge.getAdditionalInfo());            
            if (!xref.existsName(targetId)) {
                if (!nodes.contains(target) && !newNodesFromEdges.contains(target)) {
                    newNodesFromEdges.add(target);
                }
            }
        }
        // The generated nodes are appended only after every edge has passed its checks, so a
        // failed edge leaves the entity's node list as it was.
        entity.getNodesData().addAll(newNodesFromEdges);
        String bgName = entity.getNetworkName();
        // put replaces any network already stored under the same name for this base network.
        bgSpeciesNetworkMap.put(bgName, entity);
        return bgName;
    }

    /**
     * XML input factory that resolves neither DTDs nor external entities
     */
    private static XMLInputFactory newSafeXmlInputFactory() {
        // A new factory is built on every call, so the two properties set here never leak into a
        // shared instance.
        XMLInputFactory xif = XMLInputFactory.newFactory();
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        return xif;
    }
       
    /**
     * The context covers the whole package of ProteinList, so any JAXB type there can come back.
     * The unchecked cast means a wrong E fails only where the caller assigns the result, as a
     * ClassCastException. Errors are logged under ExportHelper's logger name.
     */
    public static <E> E importFromXML(String xml) {
        try {            
            JAXBContext jc = JAXBContext.newInstance(ProteinList.class.getPackage().getName(), ImportHelper.class.getClassLoader());
            Unmarshaller u = jc.createUnmarshaller();
            // The string is encoded as UTF-8 bytes before parsing.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            XMLStreamReader reader = newSafeXmlInputFactory().createXMLStreamReader(inputStream);
            return (E)u.unmarshal(reader);
        } catch (JAXBException | XMLStreamException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * A null file returns null before any JAXB context is built. The context is built from the
     * package of type, so that package must hold the JAXB binding information that
     * JAXBContext.newInstance with a context path requires.
     */
    public static <E> E importFromXML(Class<E> type, File file) {
        try {
            if (file == null) return null;
            JAXBContext jc = JAXBContext.newInstance(type.getPackage().getName() ,  type.getClassLoader());
            Unmarshaller u = jc.createUnmarshaller();            
            // try-with-resources closes the file stream even when unmarshalling throws. Those
            // exceptions then reach the outer catch, are logged, and null is returned.
            try (InputStream inputStream = new FileInputStream(file)) {
                XMLStreamReader reader = newSafeXmlInputFactory().createXMLStreamReader(inputStream);
                return (E)u.unmarshal(reader);
            }
        } catch (JAXBException | XMLStreamException | IOException ex) {
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public static NetworkConstraintsEntity importNetworkConstraints(Component parent) {
        // Returns null when the user cancels, and this method passes that null on.
        File file = AnatFileUtils.chooseFileToLoadFromWorkingDirectory(
                parent, DATA_IMPORT_TITLE);
        if (file == null) return null;
        // The format test looks for XML_FORMAT anywhere in the file name, not only at its end.
        if (file.getName().contains(AnatFileUtils.XML_FORMAT))
                 return ImportHelper.importFromXML(NetworkConstraintsEntity.class, file);
        else    return importNetworkConstraintsFromText(file);
    }

    /**
     *
     * @param parent to correctly display file chooser dialog
     * @return ProteinList object imported from an XML or text file, or null if import
     * failed
     */
    public static ProteinList importProteinList(Component parent) {
        File file = AnatFileUtils.chooseFileToLoadFromWorkingDirectory(
                parent, DATA_IMPORT_TITLE);
        if (file == null) return null;
        if (file.getName().contains(AnatFileUtils.XML_FORMAT))
              return ImportHelper.importFromXML(ProteinList.class, file);
        else  return importProteinListFromText(file);
    }

    /**
     *
     * @param parent to correctly display file chooser dialog
     * @return AnchorsTerminals object imported from an XML or text file, or null if import
     * failed
     */
    public static AnchorsTerminals importAnchorsTerminals(Component parent) {
        File file = AnatFileUtils.chooseFileToLoadFromWorkingDirectory(
                parent, DATA_IMPORT_TITLE);
        if (file == null) return null;
        if (file.getName().contains(AnatFileUtils.XML_FORMAT))
             return ImportHelper.importFromXML(AnchorsTerminals.class, file);
        else return importAnchorsTerminalsFromText(file);        
    }

    /**
     *
     * @param parent to correctly display file chooser dialog
     * @return FromToList object imported from an XML or text file, or null if import
     * failed
     */
    public static FromToList importFromToList(Component parent) {
        File file = AnatFileUtils.chooseFileToLoadFromWorkingDirectory(
                parent, DATA_IMPORT_TITLE);
        if (file == null) return null;
        if (file.getName().contains(AnatFileUtils.XML_FORMAT)) return  ImportHelper.importFromXML(FromToList.class, file);
        else                                return importFromToListFromText(file);        

    }

    /**
     *
     * @param file text file with "anchors", "terminals" and "termianalsToAnchors" sections
     * @return AnchorsTerminals object imported from the text file, or null if import
     * failed
     */
    public static AnchorsTerminals importAnchorsTerminalsFromText(File file) {
        List<String> anchors = new ArrayList<String>();
	List<String> terminals = new ArrayList<String>();
        // Stays true when the file has no terminals-to-anchors section.
        boolean isFromTerminalsToAnchors = true;        
        BufferedReader input = null;
        try {            
   	    if (file == null) return null;
            input = new BufferedReader(new FileReader(file));
	    String line;
	    List<String> currentList = null;
            while ((line = input.readLine()) != null) {
		// Header lines are tested with startsWith in this order, and the first match decides the
		// section. The rest of a header line is ignored.
		if (line.startsWith(ExportHelper.ANCHORS_SYMBOL)) {
		    currentList = anchors;
		    continue;
		}
		if (line.startsWith(ExportHelper.TERMINALS_SYMBOL)) {
		    currentList = terminals;
		    continue;
		}
		if (line.startsWith(ExportHelper.TERMINALS_TO_ANCHORS_SYMBOL)){
                    // The flag is taken from the line after the header. Boolean.parseBoolean is
                    // true only for "true" in any case and is not trimmed here, so a line " true"
                    // gives false.
                    String nextLine = input.readLine();
		    if (nextLine == null) {
                        JOptionPane.showMessageDialog(null,
                            "Expecting boolean on next line after termianalsToAnchors",
                            "Error", JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                    isFromTerminalsToAnchors = Boolean.parseBoolean(nextLine);
                    continue;

		}
                // A line may hold several tab-separated ids, and empty tokens are skipped. A blank
                // line before the first header is harmless, but any real id before a header aborts
                // the import.
                String[] proteinIds = line.trim().split("\t");                    
                for (String proteinId : proteinIds) {
                    if (proteinId != null && proteinId.trim().length() != 0) {
                        if (currentList == null) {
                            JOptionPane.showMessageDialog(null,
                                "Expecting anchors or terminals before the first id",
                                "Error", JOptionPane.ERROR_MESSAGE);
                            return null;
                        }
                        currentList.add(proteinId.trim());
                    }
                }
            }
            // Either list may be empty when its section is missing or has no ids.
            return new AnchorsTerminals(new ProteinList(anchors), new ProteinList(terminals), isFromTerminalsToAnchors);
        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
    }

    /**
     *
     * @param file text file with a header line followed by tab delimited from/to pairs
     * @return FromToList object imported from the text file, or null if import
     * failed
     */
    public static FromToList importFromToListFromText(File file) {
        Vector<Vector<String>> fromToVector = new Vector<Vector<String>>();  
        BufferedReader input = null;
        try {
            if (file == null) return null;
            input = new BufferedReader(new FileReader(file));
            String line;
            // The first line is read and ignored whatever it contains. Only a completely empty
            // file triggers this dialog.
            if ((line = input.readLine()) == null) {
                JOptionPane.showMessageDialog(null, "Expecting at least fromto", "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            while ((line = input.readLine()) != null) {
                // Every later line must split into exactly two columns. "a\tb\t" passes because
                // split drops the trailing empty string. A blank line (1 column) or "a\t\tb" (3
                // columns) aborts the whole import.
                String[] tokens = line.split("\t");
                if (tokens.length != 2) {
                    JOptionPane.showMessageDialog(null, "Expecting 2 tab delimited columns, found " + tokens.length + " line :" + line, "Error", JOptionPane.ERROR_MESSAGE);
                    return null;
                }
                // Each value is trimmed separately, so spaces around the tab are removed.
                String from = tokens[0].trim();
                String to = tokens[1].trim();
                Vector<String> fromTo = new Vector<String>();
                fromTo.add(from);
                fromTo.add(to);            
                fromToVector.add(fromTo);
            }
            return new FromToList(fromToVector);
        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
    }
    
    /**
     *
     * @param file text file with a header line followed by tab delimited protein ids
     * @return ProteinList object imported from the text file, or null if import
     * failed
     */
    public static ProteinList importProteinListFromText(File file) {
        List<String> proteins = new ArrayList<String>();  
        BufferedReader input = null;
        try {
  	    if (file == null) return null;
            input = new BufferedReader(new FileReader(file));
	    String line;
	    // The first line is treated as a header and ignored. Only an empty file is rejected.
	    if ((line = input.readLine()) == null) {
		JOptionPane.showMessageDialog(null, "Expecting at least proteins", "Error", JOptionPane.ERROR_MESSAGE);
		return null;
	    }
	    while ((line = input.readLine()) != null) {
                // Any number of tab-separated ids per line is accepted. Blank lines and empty
                // tokens add nothing.
                String[] proteinIds = line.trim().split("\t");                    
                for (String proteinId : proteinIds) {
                    if (proteinId != null && proteinId.trim().length() != 0) {
                        proteins.add(proteinId.trim());
                    }
                }
	    }
            return new ProteinList(proteins);
        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
    }
    
    public static NetworkConstraintsEntity importNetworkConstraintsFromText(File file) {
        BufferedReader input = null;
        try {
      	    if (file == null) return null;
            input = new BufferedReader(new FileReader(file));
	    String line;
            boolean parsingNode = false;
            boolean parsingEdge = false;
            List<NodeConstraint> nodeConstraints = new ArrayList<NodeConstraint>();
            List<EdgeConstraint> edgeConstraints = new ArrayList<EdgeConstraint>();
	    while ((line = input.readLine()) != null) {
		// Blank lines are skipped before any section test, so they never cause a column-count
		// error.
		if (line.trim().length() == 0) continue;
                // Section markers are matched with contains, anywhere in the line. Non-blank lines
                // seen before either marker match neither branch below and are ignored.
                if (line.contains(ExportHelper.NODE_CONSTRAINTS_SYMBOL)) {
                    parsingNode = true;
                    parsingEdge = false;
                    continue;
                }
                if (line.contains(ExportHelper.EDGE_CONSTRAINTS_SYMBOL)) {
                    parsingEdge = true;
                    parsingNode = false;
                    continue;
                }       
                // Only the whole line is trimmed, so spaces next to an inner tab stay in the
                // tokens.
                String[] lineTokens = line.trim().split("\t");
                if (parsingNode) {
                    if (lineTokens.length != 2) {
                        JOptionPane.showMessageDialog(null, "Expecting 2 tab delimited columns in node constraints section: id and status, line: " + line, "Error", JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                    NodeConstraint nodeConstraint = new NodeConstraint(lineTokens[0], lineTokens[1]);
                    nodeConstraints.add(nodeConstraint);
                }
                else if (parsingEdge) {
                    if (lineTokens.length != 4) {
                        JOptionPane.showMessageDialog(null, "Expecting 4 tab delimited columns in edge constraints section: status, reversed, source id and target id, line: " + line, "Error", JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                    // The third column must be an exact EdgeStatus constant name. Otherwise
                    // valueOf throws IllegalArgumentException, which is not caught here and
                    // reaches the caller. Boolean.valueOf gives true only for "true", ignoring
                    // case.
                    EdgeConstraint edgeConstraint = new EdgeConstraint(
                                lineTokens[0], lineTokens[1],
                                EdgeStatus.valueOf(lineTokens[2]),
                                Boolean.valueOf(lineTokens[3])
                                );
                    edgeConstraints.add(edgeConstraint);
                }
	    }
            return new NetworkConstraintsEntity(nodeConstraints, edgeConstraints);
        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
    }
    
    /**
     *
     * @param file text file with "network", "defaultconfidence", "nodesdata" and "edgedata" sections
     * @return BGNetworkEntity object imported from the text file, or null if import
     * failed
     */
    public static BGNetworkEntity importBGNetworkFromText(File file) {
        BufferedReader input = null;
        try {
  	    if (file == null) return null;
            input = new BufferedReader(new FileReader(file));
	    String line;
            boolean parsingNode = false;
            boolean parsingEdge = false;
            List<NodeData> nodes = new ArrayList<NodeData>();
            List<EdgeData> edges = new ArrayList<EdgeData>();
            String networkName = null;
            Double defaultConfidence = null;
	    while ((line = input.readLine()) != null) {
		if (line.trim().length() == 0) continue;
                // Markers are tested in this order with contains, so a line holding several
                // markers counts as the first one that matches.
                if (line.contains(ExportHelper.NODES_DATA_SYMBOL)) {
                    parsingNode = true;
                    parsingEdge = false;
                    continue;
                }
                if (line.contains(ExportHelper.EDGES_DATA_SYMBOL)) {
                    parsingEdge = true;
                    parsingNode = false;
                    continue;
                }
                if (line.contains(ExportHelper.NODES_DEFAULT_CONFIDENCE_SYMBOL)) {
                    // The value is read from the next line. A missing line or the text "null"
                    // gives null, and text that is not a number throws NumberFormatException out
                    // of this method.
                    String defaultConfidenceStr = input.readLine();
                    defaultConfidence = (defaultConfidenceStr == null || "null".equals(defaultConfidenceStr.trim())) ? null : Double.parseDouble(defaultConfidenceStr.trim());
                    continue;
                }
                else if (line.contains(ExportHelper.NETWORK_NAME_SYMBOL)) {
                    // The name comes from the next line and is trimmed. If the marker appears more
                    // than once, the last name read is kept.
                    networkName = input.readLine();
                    if (networkName == null) {
                        JOptionPane.showMessageDialog(null,
                                "Expecting network name on next line after network",
                                "Error", JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                    networkName = networkName.trim();
                    continue;
                }
                String[] lineTokens = line.trim().split("\t");
                if (parsingNode) {
                    if (lineTokens.length < 2) {
                        JOptionPane.showMessageDialog(null, "Expecting at least 2 tab delimited columns in node data section: nodeid/action/confidence/info, line :" + line, "Error", JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                    // Node rows are id and action, then optional confidence and info. For example,
                    // "P1\tADD" gives a null confidence and null info, while "P1\tADD\t0.5\tx"
                    // gives 0.5 and "x". The action must match a BGNodesAction constant exactly.
                    BGNodesAction action = BGNodesAction.valueOf(lineTokens[1]);
                    Double confidence = lineTokens.length <= 2 || "null".equals(lineTokens[2]) ? null : new Double(lineTokens[2]);
                    nodes.add(new NodeData(lineTokens[0], action, confidence, lineTokens.length > 3 ? lineTokens[3] : null));
                }
                else if (parsingEdge) {
                    if (lineTokens.length < 4) {
                        JOptionPane.showMessageDialog(null, "Expecting 4 tab delimited columns in edge constraints section: fromNodeId/toNodeId/action/confidence/additionalInfo, line :" + line, "Error", JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                    // Edge rows need from, to, action and confidence, and a fifth column is
                    // optional info. The word "null" in the confidence column means "use the
                    // default".
                    Double confidence = "null".equals(lineTokens[3]) ? null : new Double(lineTokens[3]);
                    edges.add(new EdgeData(lineTokens[0], lineTokens[1],
                                BGEdgesAction.valueOf(lineTokens[2]),
                                confidence,
                                lineTokens.length > 4 ? lineTokens[4] : null));
                }
	    }
            // networkName stays null when the file has no network section, and defaultConfidence
            // stays null without its section.
            return new BGNetworkEntity(networkName, nodes, defaultConfidence, edges);
        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
    }

    /**
     * Both bounds are inclusive, so MIN_CONFIDENCE and MAX_CONFIDENCE themselves pass. When
     * supportsDefault is false, a null confidence is unboxed in the comparison below.
     */
    private static boolean isConfidenceValid(Double confidence, boolean supportsDefault) {
        if (supportsDefault && confidence == null) return true; //users specify default confidence
        return confidence >= GlobalConstants.MIN_CONFIDENCE && confidence <= GlobalConstants.MAX_CONFIDENCE; //or value in [0,1]
    }

    public static String getContentFromTempFile(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            StringBuilder sb = new StringBuilder();
            // readLine strips line terminators and nothing is put back, so lines are joined with
            // no separator: "a\nb" becomes "ab". Read errors are logged and give null.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException ex) {
            Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Logger.getLogger(ImportHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return null;
    }

}
