// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.VisualStyleFactory;

public class StubVisualStyleFactory implements VisualStyleFactory {

    @Override
    public VisualStyle createVisualStyle(String title) {
        return new StubVisualStyle(title);
    }
}
