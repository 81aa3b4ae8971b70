// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;

/** Every name gives the same plain circle layout. */
public class StubLayoutManager implements CyLayoutAlgorithmManager {

    @Override
    public CyLayoutAlgorithm getLayout(String name) {
        // Any name, even an unregistered one, gives a layout here, unlike Cytoscape, which gives
        // null.
        return new StubLayoutAlgorithm(name);
    }
}
