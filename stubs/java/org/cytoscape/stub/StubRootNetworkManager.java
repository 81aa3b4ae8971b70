// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;

/** Every stand-in network knows its root network. */
public class StubRootNetworkManager implements CyRootNetworkManager {

    @Override
    public CyRootNetwork getRootNetwork(CyNetwork network) {
        if (!(network instanceof StubNetwork)) {
            throw new IllegalArgumentException("Not a network of this host: " + network);
        }
        return ((StubNetwork) network).getRoot();
    }
}
