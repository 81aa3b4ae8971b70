// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.application;

import java.io.File;

/** Where the application keeps its configuration files. */
public interface CyApplicationConfiguration {

    File getConfigurationDirectoryLocation();
}
