// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.work;

/** Hears of the finished tasks of an iterator. */
public interface TaskObserver {

    /** An observable task has finished; its results are ready. */
    void taskFinished(ObservableTask task);

    /** Every task of the iterator has run, or one failed or was cancelled. */
    void allFinished(FinishStatus finishStatus);
}
