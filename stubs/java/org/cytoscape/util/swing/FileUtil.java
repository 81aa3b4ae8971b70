// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.util.swing;

import java.awt.Component;
import java.io.File;
import java.util.Collection;

/** Lets the user choose a file; null when nothing is chosen. */
public interface FileUtil {

    int LOAD = 0;
    int SAVE = 1;

    File getFile(Component parent, String title, int loadSaveCustom, Collection<FileChooserFilter> filters);
}
