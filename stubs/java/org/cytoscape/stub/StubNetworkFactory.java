// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;

/** Each network it creates is the base network of a new root network. */
public class StubNetworkFactory implements CyNetworkFactory {

    @Override
    public CyNetwork createNetwork() {
        return new StubRootNetwork().getBaseNetwork();
    }
}
