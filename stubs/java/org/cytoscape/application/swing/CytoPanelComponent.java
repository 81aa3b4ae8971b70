// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.application.swing;

import java.awt.Component;

import javax.swing.Icon;

/** A service whose component is shown in one of the desktop's panels. */
public interface CytoPanelComponent {

    Component getComponent();

    CytoPanelName getCytoPanelName();

    String getTitle();

    Icon getIcon();
}
