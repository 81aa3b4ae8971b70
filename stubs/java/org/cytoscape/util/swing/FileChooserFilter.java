// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.util.swing;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/** A file filter of a description and one extension ("*" accepts every file). */
public class FileChooserFilter extends FileFilter {

    private final String description;
    private final String extension;

    public FileChooserFilter(String description, String extension) {
        this.description = description;
        this.extension = extension;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory() || "*".equals(extension)) {
            return true;
        }
        return file.getName().toLowerCase(Locale.ROOT).endsWith("." + extension.toLowerCase(Locale.ROOT));
    }

    @Override
    public String getDescription() {
        return description;
    }
}
