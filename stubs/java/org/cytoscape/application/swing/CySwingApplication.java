// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.application.swing;

import javax.swing.JFrame;

/** The desktop of the application. */
public interface CySwingApplication {

    JFrame getJFrame();
}
