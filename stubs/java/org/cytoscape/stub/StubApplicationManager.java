// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkViewEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

/** Keeps the current view (its network is the current network) and announces its changes. */
public class StubApplicationManager implements CyApplicationManager {

    private final CyEventHelper eventHelper;
    private volatile CyNetworkView currentView;

    public StubApplicationManager(CyEventHelper eventHelper) {
        this.eventHelper = eventHelper;
    }

    @Override
    public CyNetwork getCurrentNetwork() {
        CyNetworkView view = currentView;
        return view == null ? null : view.getModel();
    }

    @Override
    public CyNetworkView getCurrentNetworkView() {
        return currentView;
    }

    /** Stores the view and fires SetCurrentNetworkViewEvent on the calling thread. */
    @Override
    public void setCurrentNetworkView(CyNetworkView view) {
        currentView = view;
        eventHelper.fireEvent(new SetCurrentNetworkViewEvent(this, view));
    }
}
