// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** The tasks to run, in order. */
public final class TaskIterator implements Iterator<Task> {

    private final List<Task> tasks;
    private int next;

    public TaskIterator(Task... tasks) {
        this.tasks = new ArrayList<>(Arrays.asList(tasks));
    }

    @Override
    public boolean hasNext() {
        return next < tasks.size();
    }

    @Override
    public Task next() {
        return tasks.get(next++);
    }
}
