// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.work;

/** A task with a result. */
public interface ObservableTask extends Task {

    <R> R getResults(Class<? extends R> type);
}
