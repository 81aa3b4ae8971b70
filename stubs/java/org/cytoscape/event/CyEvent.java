// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.event;

/** An event: its source and the listener interface whose services hear it. */
public interface CyEvent<T> {

    T getSource();

    Class<?> getListenerClass();
}
