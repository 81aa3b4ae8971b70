// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;

/** The visual property values of one network, node or edge. */
public class StubView<S> implements View<S> {

    private final S model;
    private final Map<VisualProperty<?>, Object> values = new ConcurrentHashMap<>();

    public StubView(S model) {
        this.model = model;
    }

    @Override
    public S getModel() {
        return model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getVisualProperty(VisualProperty<T> vp) {
        // An unset property gives null, while Cytoscape falls back to a default.
        return (T) values.get(vp);
    }

    @Override
    public <T, V extends T> void setVisualProperty(VisualProperty<? extends T> vp, V value) {
        if (value == null) {
            values.remove(vp);
        } else {
            values.put(vp, value);
        }
    }
}
