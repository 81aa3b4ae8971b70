// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.application.swing;

/** The panels of the desktop; WEST is the control panel. */
public enum CytoPanelName {
    WEST, EAST, SOUTH
}
