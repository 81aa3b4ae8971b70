// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.application.events;

/** A service that hears of every change of the current network view. */
public interface SetCurrentNetworkViewListener {

    void handleEvent(SetCurrentNetworkViewEvent e);
}
