// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.event;

/** Hands events to the registered listeners. */
public interface CyEventHelper {

    void fireEvent(CyEvent<?> event);
}
