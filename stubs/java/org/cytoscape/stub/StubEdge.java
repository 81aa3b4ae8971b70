// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;

/** An edge; its attributes live in the edge table of its root network. */
public class StubEdge implements CyEdge {

    private final Long suid = Suids.next();
    private final CyNode source;
    private final CyNode target;
    private final boolean directed;

    public StubEdge(CyNode source, CyNode target, boolean directed) {
        this.source = source;
        this.target = target;
        this.directed = directed;
    }

    @Override
    public Long getSUID() {
        return suid;
    }

    @Override
    public CyNode getSource() {
        return source;
    }

    @Override
    public CyNode getTarget() {
        return target;
    }

    @Override
    public boolean isDirected() {
        return directed;
    }

    @Override
    public String toString() {
        return "edge " + suid + " (" + source.getSUID() + (directed ? " -> " : " - ") + target.getSUID() + ")";
    }
}
