// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.work;

/** Runs tasks away from the caller's thread. */
public interface TaskManager {

    void execute(TaskIterator iterator);

    void execute(TaskIterator iterator, TaskObserver observer);
}
