// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;

/** The registered styles and the style set for each view. */
public class StubVisualMappingManager implements VisualMappingManager {

    private final Set<VisualStyle> styles = new LinkedHashSet<>();
    private final Map<CyNetworkView, VisualStyle> viewStyles = new HashMap<>();

    @Override
    public synchronized Set<VisualStyle> getAllVisualStyles() {
        return new LinkedHashSet<>(styles);
    }

    @Override
    public synchronized void addVisualStyle(VisualStyle style) {
        styles.add(style);
    }

    @Override
    public synchronized void setVisualStyle(VisualStyle style, CyNetworkView view) {
        viewStyles.put(view, style);
    }

    @Override
    public synchronized VisualStyle getVisualStyle(CyNetworkView view) {
        // A view with no style set gives null, while Cytoscape gives its default style.
        return viewStyles.get(view);
    }
}
