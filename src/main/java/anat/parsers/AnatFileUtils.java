package anat.parsers;

import anat.AnatPlugin;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.cytoscape.util.swing.FileChooserFilter;
import org.cytoscape.util.swing.FileUtil;

/**
 * This class provides utility methods regarding file choosing
 */
public class AnatFileUtils {

    /**
     * Description for xml files
     */
    private static final String XML_DESCRIPTION = "XML Files";
    /**
     * Description for text files
     */
    private static final String TEXT_DESCRIPTION = "Text Files";

    /**
     * xml extension
     */
    public static final String XML_FORMAT = "xml";
    /**
     * text extensions
     */
    public static final String TEXT_FORMAT = "txt";

    /**
     * Available files types to choose from.
     */
    public static final Collection<FileChooserFilter> FILES_FILTER = Arrays.asList(new FileChooserFilter(XML_DESCRIPTION, XML_FORMAT),
            new FileChooserFilter(TEXT_DESCRIPTION, TEXT_FORMAT));

    /**
     * Lets the user choose a file to save to, using the Cytoscape file dialog.
     * @param parent Component to which the dialog is related to
     * @param dialogTitle text to show as a title of the dialog
     * @return the chosen file, or {@code null} if nothing is chosen
     */
    public static File chooseFileToSaveInWorkingDirectory(Component parent, String dialogTitle) {
        return chooseFileInWorkingDirectory(parent, dialogTitle, FileUtil.SAVE);
    }

    /**
     * Lets the user choose a file to load from, using the Cytoscape file dialog.
     * @param parent Component to which the dialog is related to
     * @param dialogTitle text to show as a title of the dialog
     * @return the chosen file, or {@code null} if nothing is chosen
     */
    public static File chooseFileToLoadFromWorkingDirectory(Component parent, String dialogTitle) {
        return chooseFileInWorkingDirectory(parent, dialogTitle, FileUtil.LOAD);
    }

    /**
    * Shows the Cytoscape file dialog; a chosen file without a known extension
    * gets the xml extension, and the file is created if it does not exist.
    * @param parent Component to which the dialog is related to
    * @param dialogTitle text to show as a title of the dialog
    * @param operationFlag operation flag
    * @return the chosen file, or {@code null} if nothing is chosen
    */
    private static File chooseFileInWorkingDirectory(Component parent, String dialogTitle, int operationFlag) {
        try {
            // A cancelled dialog yields null, which is passed straight back to the caller.
            File file = AnatPlugin.fileUtil.getFile(parent, dialogTitle, operationFlag, FILES_FILTER);

            if (file == null) {
                return null;
            }

            String fileName = file.getName();
            // This is a substring test, not a suffix test: "data" becomes "data.xml", while
            // "a.txt.bak" is kept as it is.
            if (!fileName.contains("." + XML_FORMAT) && !fileName.contains("." + TEXT_FORMAT)) {
                file = new File(file.getAbsolutePath() + "." + XML_FORMAT);
            }
            
            // This runs for LOAD as well, so a typed name that does not exist yet comes back as a
            // new empty file.
            if(!file.exists()){
                file.createNewFile();
            }
            return file;
        } catch (IOException ex) {
            // A failed createNewFile returns null, the same result as a cancelled dialog.
            Logger.getLogger(ExportHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

}
