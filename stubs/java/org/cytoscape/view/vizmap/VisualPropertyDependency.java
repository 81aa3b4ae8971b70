// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.view.vizmap;

/** A switch of a style that ties visual properties together. */
public class VisualPropertyDependency {

    private final String idString;
    private boolean enabled;

    public VisualPropertyDependency(String idString) {
        this.idString = idString;
    }

    public String getIdString() {
        return idString;
    }

    public void setDependency(boolean enable) {
        this.enabled = enable;
    }

    public boolean isDependencyEnabled() {
        return enabled;
    }
}
