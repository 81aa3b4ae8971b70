// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.io.File;

import org.cytoscape.application.CyApplicationConfiguration;

/** The folder named by the system property cy.config.dir, else ~/CytoscapeConfiguration. */
public class StubApplicationConfiguration implements CyApplicationConfiguration {

    @Override
    public File getConfigurationDirectoryLocation() {
        String dir = System.getProperty("cy.config.dir");
        File folder = dir != null ? new File(dir) : new File(System.getProperty("user.home"), "CytoscapeConfiguration");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
