// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.awt.Component;
import java.io.File;
import java.util.Collection;

import javax.swing.JFileChooser;

import org.cytoscape.util.swing.FileChooserFilter;
import org.cytoscape.util.swing.FileUtil;

/** A JFileChooser that opens for LOAD and saves for SAVE, showing only the given filters. */
public class StubFileUtil implements FileUtil {

    private File lastFolder;

    @Override
    public File getFile(Component parent, String title, int loadSaveCustom, Collection<FileChooserFilter> filters) {
        JFileChooser chooser = new JFileChooser(lastFolder);
        chooser.setDialogTitle(title);
        if (filters != null && !filters.isEmpty()) {
            chooser.setAcceptAllFileFilterUsed(false);
            for (FileChooserFilter filter : filters) {
                chooser.addChoosableFileFilter(filter);
            }
            chooser.setFileFilter(filters.iterator().next());
        }
        int answer = loadSaveCustom == SAVE ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        if (answer != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        lastFolder = file.getParentFile();
        return file;
    }
}
