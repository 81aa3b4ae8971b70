// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.application.events;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.event.CyEvent;
import org.cytoscape.view.model.CyNetworkView;

/** Tells that the current network view is now the given one (which may be null). */
public final class SetCurrentNetworkViewEvent implements CyEvent<CyApplicationManager> {

    private final CyApplicationManager source;
    private final CyNetworkView view;

    public SetCurrentNetworkViewEvent(CyApplicationManager source, CyNetworkView view) {
        this.source = source;
        this.view = view;
    }

    @Override
    public CyApplicationManager getSource() {
        return source;
    }

    @Override
    public Class<?> getListenerClass() {
        return SetCurrentNetworkViewListener.class;
    }

    public CyNetworkView getNetworkView() {
        return view;
    }
}
