// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.work;

/** What a running task tells the user. */
public interface TaskMonitor {

    void setTitle(String title);

    void setStatusMessage(String statusMessage);

    /** From 0.0 to 1.0; a negative value when the progress is unknown. */
    void setProgress(double progress);
}
