// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.vizmap;

import java.util.Set;

import org.cytoscape.view.model.CyNetworkView;

/** The registered styles and the style of each view. */
public interface VisualMappingManager {

    Set<VisualStyle> getAllVisualStyles();

    void addVisualStyle(VisualStyle style);

    void setVisualStyle(VisualStyle style, CyNetworkView view);

    /** The style set for the view, or null. */
    VisualStyle getVisualStyle(CyNetworkView view);
}
