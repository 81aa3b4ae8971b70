// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import javax.swing.JFrame;

import org.cytoscape.application.swing.CySwingApplication;

/** The host window. */
public class StubSwingApplication implements CySwingApplication {

    private final JFrame frame;

    public StubSwingApplication(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public JFrame getJFrame() {
        return frame;
    }
}
