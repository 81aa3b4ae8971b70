// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;

/** Creates views whose updateView runs the update listener (the host window's refresh). */
public class StubNetworkViewFactory implements CyNetworkViewFactory {

    private volatile Runnable updateListener;

    public void setUpdateListener(Runnable updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public CyNetworkView createNetworkView(CyNetwork network) {
        return new StubNetworkView(network, this::viewUpdated);
    }

    private void viewUpdated() {
        Runnable listener = updateListener;
        if (listener != null) {
            listener.run();
        }
    }
}
