// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model;

import java.util.Set;

/** The networks known to the application. */
public interface CyNetworkManager {

    void addNetwork(CyNetwork network);

    boolean networkExists(long suid);

    void destroyNetwork(CyNetwork network);

    Set<CyNetwork> getNetworkSet();
}
