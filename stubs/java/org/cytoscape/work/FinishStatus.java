// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.work;

/** How the tasks of an iterator ended. */
public final class FinishStatus {

    public enum Type {
        SUCCEEDED, FAILED, CANCELLED
    }

    private final Type type;
    private final Task task;
    private final Exception exception;

    public FinishStatus(Type type, Task task, Exception exception) {
        this.type = type;
        this.task = task;
        this.exception = exception;
    }

    public Type getType() {
        return type;
    }

    /** The task that failed or was cancelled, else null. */
    public Task getTask() {
        return task;
    }

    /** The failure, else null. */
    public Exception getException() {
        return exception;
    }
}
