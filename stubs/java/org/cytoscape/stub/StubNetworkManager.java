// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.view.model.CyNetworkView;

/** The managed networks, in the order they were added. */
public class StubNetworkManager implements CyNetworkManager {

    private final Map<Long, CyNetwork> networks = new LinkedHashMap<>();
    private final StubNetworkViewManager viewManager;

    public StubNetworkManager(StubNetworkViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public synchronized void addNetwork(CyNetwork network) {
        // Fires no event, unlike Cytoscape, which fires a network-added event when a network is
        // added.
        networks.put(network.getSUID(), network);
    }

    @Override
    public synchronized boolean networkExists(long suid) {
        return networks.containsKey(suid);
    }

    /** Forgets the network, destroys its views and removes it from its root network. */
    @Override
    public void destroyNetwork(CyNetwork network) {
        synchronized (this) {
            networks.remove(network.getSUID());
        }
        for (CyNetworkView view : viewManager.getNetworkViews(network)) {
            viewManager.destroyNetworkView(view);
        }
        if (network instanceof CySubNetwork) {
            CyRootNetwork root = ((CySubNetwork) network).getRootNetwork();
            if (root.getSubNetworkList().contains(network)) {
                root.removeSubNetwork((CySubNetwork) network);
            }
        }
    }

    @Override
    public synchronized Set<CyNetwork> getNetworkSet() {
        return new LinkedHashSet<>(networks.values());
    }
}
