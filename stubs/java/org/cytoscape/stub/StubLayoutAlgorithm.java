// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/** Places the nodes on a circle, 100 apart, then updates the view. */
public class StubLayoutAlgorithm implements CyLayoutAlgorithm {

    private final String name;

    public StubLayoutAlgorithm(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public Object getDefaultLayoutContext() {
        return new Object();
    }

    /** Empty or null nodes (ALL_NODE_VIEWS) lay out every node of the view. */
    @Override
    public TaskIterator createTaskIterator(CyNetworkView networkView, Object layoutContext, Set<View<CyNode>> nodesToLayOut,
            String layoutAttribute) {
        return new TaskIterator(new Task() {

            @Override
            public void run(TaskMonitor taskMonitor) {
                taskMonitor.setTitle("Layout: " + name);
                List<View<CyNode>> views = nodesToLayOut == null || nodesToLayOut.isEmpty()
                        ? new ArrayList<>(networkView.getNodeViews()) : new ArrayList<>(nodesToLayOut);
                int count = views.size();
                double radius = 100.0 * count / (2 * Math.PI);
                for (int i = 0; i < count; i++) {
                    double angle = 2 * Math.PI * i / count;
                    views.get(i).setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, radius * Math.cos(angle));
                    views.get(i).setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, radius * Math.sin(angle));
                    taskMonitor.setProgress((i + 1.0) / count);
                }
                networkView.updateView();
            }

            @Override
            public void cancel() {
            }
        });
    }
}
