package anat.util;

import anat.GlobalConstants;
import anat.ws.AnatServerService;

import java.net.MalformedURLException;
import java.net.URL;

import network.XrefData;

/**
 * Asks the server for the cross references of a base network.
 */
public class XrefDownloadUtil {

    /**
     * @return a new XrefData on every call, so callers may merge into it
     * @throws RuntimeException when the server can't be asked
     */
    public static XrefData getXref(String baseNetworkFileName) {
        try {
            // Each call builds a new service for GlobalConstants.SERVER_URL; a malformed URL
            // surfaces as an unchecked RuntimeException.
            return AnatServerService.newInstance(new URL(GlobalConstants.SERVER_URL)).getXref(baseNetworkFileName);
        } catch (MalformedURLException ex) {
            throw new RuntimeException(ex);
        }
    }
}
