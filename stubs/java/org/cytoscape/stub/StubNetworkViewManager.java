// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.ArrayList;
import java.util.List;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;

/** The managed views; destroying the current view leaves no current view. */
public class StubNetworkViewManager implements CyNetworkViewManager {

    private final List<CyNetworkView> views = new ArrayList<>();
    private final StubApplicationManager applicationManager;

    public StubNetworkViewManager(StubApplicationManager applicationManager) {
        this.applicationManager = applicationManager;
    }

    @Override
    public synchronized List<CyNetworkView> getNetworkViews(CyNetwork network) {
        List<CyNetworkView> result = new ArrayList<>();
        for (CyNetworkView view : views) {
            if (view.getModel() == network) {
                result.add(view);
            }
        }
        return result;
    }

    @Override
    public synchronized void addNetworkView(CyNetworkView view) {
        if (!views.contains(view)) {
            // Fires no event, unlike Cytoscape, which fires a network-view-added event when a view
            // is added.
            views.add(view);
        }
    }

    @Override
    public void destroyNetworkView(CyNetworkView view) {
        synchronized (this) {
            views.remove(view);
        }
        if (applicationManager.getCurrentNetworkView() == view) {
            applicationManager.setCurrentNetworkView(null);
        }
    }

    /** Every managed view. */
    public synchronized List<CyNetworkView> getNetworkViewList() {
        return new ArrayList<>(views);
    }
}
