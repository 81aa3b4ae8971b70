// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.work;

/** A unit of work run by the task manager. */
public interface Task {

    void run(TaskMonitor taskMonitor) throws Exception;

    void cancel();
}
