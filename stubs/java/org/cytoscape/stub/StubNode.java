// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import org.cytoscape.model.CyNode;

/** A node; its attributes live in the node table of its root network. */
public class StubNode implements CyNode {

    private final Long suid = Suids.next();

    @Override
    public Long getSUID() {
        return suid;
    }

    @Override
    public String toString() {
        return "node " + suid;
    }
}
