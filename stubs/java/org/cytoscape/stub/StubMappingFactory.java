// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;

/** Creates discrete mappings, or passthrough mappings. */
public class StubMappingFactory implements VisualMappingFunctionFactory {

    private final boolean discrete;

    public StubMappingFactory(boolean discrete) {
        this.discrete = discrete;
    }

    @Override
    public <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String attributeName, Class<K> attrValueType,
            VisualProperty<V> vp) {
        if (discrete) {
            return new StubDiscreteMapping<>(attributeName, attrValueType, vp);
        }
        return new StubPassthroughMapping<>(attributeName, attrValueType, vp);
    }
}
