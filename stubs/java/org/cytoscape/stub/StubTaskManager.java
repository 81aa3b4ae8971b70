// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import org.cytoscape.work.FinishStatus;
import org.cytoscape.work.ObservableTask;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.TaskObserver;

/**
 * Runs the iterators one after another, each task in order, on one worker thread; an iterator
 * executed from inside a task runs after it. A failure is printed to stderr, kept as the last
 * failure and shown in the status line; it skips the rest of its iterator. The observer is called
 * on the worker thread.
 */
public class StubTaskManager implements TaskManager {

    private static final class Job {

        final TaskIterator iterator;
        final TaskObserver observer;

        Job(TaskIterator iterator, TaskObserver observer) {
            this.iterator = iterator;
            this.observer = observer;
        }
    }

    private final Object lock = new Object();
    private final Deque<Job> queue = new ArrayDeque<>();
    private boolean running;
    private volatile Throwable lastFailure;
    private volatile StubTaskMonitor lastMonitor;
    private volatile Consumer<String> statusLine;

    public StubTaskManager() {
        Thread worker = new Thread(this::work, "task manager");
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public void execute(TaskIterator iterator) {
        execute(iterator, null);
    }

    @Override
    public void execute(TaskIterator iterator, TaskObserver observer) {
        synchronized (lock) {
            queue.add(new Job(iterator, observer));
            lock.notifyAll();
        }
    }

    /** Where the monitors and failures are shown (the host window's status line). */
    public void setStatusLine(Consumer<String> statusLine) {
        this.statusLine = statusLine;
    }

    /** Waits until no task runs or waits to run; false when the timeout passed first. */
    public boolean awaitIdle(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (lock) {
            while (running || !queue.isEmpty()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }

    /** The last failure of a task or of an observer, or null. */
    public Throwable getLastFailure() {
        return lastFailure;
    }

    public void clearLastFailure() {
        lastFailure = null;
    }

    /** The monitor of the last task started, or null. */
    public StubTaskMonitor getLastMonitor() {
        return lastMonitor;
    }

    private void work() {
        while (true) {
            Job job;
            synchronized (lock) {
                while (queue.isEmpty()) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                job = queue.poll();
                running = true;
            }
            try {
                run(job);
            } finally {
                synchronized (lock) {
                    running = false;
                    lock.notifyAll();
                }
            }
        }
    }

    private void run(Job job) {
        FinishStatus status = new FinishStatus(FinishStatus.Type.SUCCEEDED, null, null);
        while (job.iterator.hasNext()) {
            Task task = job.iterator.next();
            StubTaskMonitor monitor = new StubTaskMonitor(this::show);
            lastMonitor = monitor;
            try {
                // The task's tunables are never set here. Cytoscape's dialog task manager asks the
                // user for them before the task runs.
                task.run(monitor);
            } catch (Throwable t) {
                fail(monitor.getTitle(), t);
                status = new FinishStatus(FinishStatus.Type.FAILED, task, t instanceof Exception ? (Exception) t : new Exception(t));
                break;
            }
            if (task instanceof ObservableTask && job.observer != null) {
                try {
                    job.observer.taskFinished((ObservableTask) task);
                } catch (Throwable t) {
                    fail("Task observer", t);
                }
            }
        }
        if (job.observer != null) {
            try {
                job.observer.allFinished(status);
            } catch (Throwable t) {
                fail("Task observer", t);
            }
        }
    }

    private void fail(String what, Throwable t) {
        t.printStackTrace();
        lastFailure = t;
        show("Failed: " + what + ": " + t);
    }

    private void show(String text) {
        Consumer<String> line = statusLine;
        if (line != null) {
            line.accept(text);
        }
    }
}
