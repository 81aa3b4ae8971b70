// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.HashSet;
import java.util.Set;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.session.CyNetworkNaming;

/** Suggests the title itself, or the title with _1, _2... when a managed network has it. */
public class StubNetworkNaming implements CyNetworkNaming {

    private final CyNetworkManager networkManager;

    public StubNetworkNaming(CyNetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    public String getSuggestedNetworkTitle(String desiredTitle) {
        Set<String> used = new HashSet<>();
        for (CyNetwork network : networkManager.getNetworkSet()) {
            used.add(network.getRow(network).get(CyNetwork.NAME, String.class));
        }
        if (!used.contains(desiredTitle)) {
            return desiredTitle;
        }
        for (int i = 1;; i++) {
            String title = desiredTitle + "_" + i;
            if (!used.contains(title)) {
                return title;
            }
        }
    }
}
