// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.util.concurrent.atomic.AtomicLong;

/** Hands out session-unique ids. */
final class Suids {

    private static final AtomicLong LAST = new AtomicLong();

    private Suids() {
    }

    static Long next() {
        return LAST.incrementAndGet();
    }
}
