// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.function.Consumer;

import org.cytoscape.work.TaskMonitor;

/** Records what a task reports and shows it as one line. */
public class StubTaskMonitor implements TaskMonitor {

    private final Consumer<String> display;
    private volatile String title;
    private volatile String statusMessage;
    private volatile double progress;

    public StubTaskMonitor(Consumer<String> display) {
        this.display = display;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        display.accept(toString());
    }

    @Override
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        display.accept(toString());
    }

    @Override
    public void setProgress(double progress) {
        this.progress = progress;
        display.accept(toString());
    }

    public String getTitle() {
        return title;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public double getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return (title == null ? "" : title) + (statusMessage == null ? "" : ": " + statusMessage)
                + (progress < 0 ? " (...)" : " (" + Math.round(progress * 100) + "%)");
    }
}
