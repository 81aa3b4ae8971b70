// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.application.swing;

import javax.swing.JMenuItem;

/** A menu item and its place (gravity) among the others. */
public class CyMenuItem {

    private final JMenuItem menuItem;
    private final float menuGravity;

    public CyMenuItem(JMenuItem menuItem, float menuGravity) {
        this.menuItem = menuItem;
        this.menuGravity = menuGravity;
    }

    /**
     * Cytoscape's CyMenuItem also has getMenuGravity; this stub keeps the gravity but cannot
     * return it.
     */
    public JMenuItem getMenuItem() {
        return menuItem;
    }
}
