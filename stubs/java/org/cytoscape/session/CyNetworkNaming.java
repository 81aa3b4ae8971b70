// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.session;

/** Gives network titles that are not taken yet. */
public interface CyNetworkNaming {

    String getSuggestedNetworkTitle(String desiredTitle);
}
