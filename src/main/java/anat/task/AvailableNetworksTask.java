package anat.task;

import anat.GlobalConstants;
import anat.ws.AnatServerService;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import network.NetworksConfigurationInfo;
import network.ws.AnatServerIfc;

import org.cytoscape.work.ObservableTask;
import org.cytoscape.work.TaskMonitor;

/** Uses the Cytoscape TaskManager to retrieve the available networks from the ANAT server.
 * This task is performed asynchronously, and returns a NetworksConfigurationInfo object.
 */
public class AvailableNetworksTask implements ObservableTask {
   
    private NetworksConfigurationInfo result;
    private AnatServerIfc service = null;

    
    private final String  serverURL = GlobalConstants.SERVER_URL;

    /**
     * Creates the server client once per task instance and reuses it on later calls. A malformed
     * SERVER_URL is only printed, so newInstance then receives a null URL. Any Throwable from
     * client creation is rethrown as a plain Exception, so an UnknownHostException can only reach
     * run from the getAvailableNetworks call on the service.
     */
    public void getAvailableNetworks() throws Exception {
        if(this.service==null) {
            URL url = null;
            try {
                if(serverURL !=null) {
                    url = new URL(serverURL);
                }
            }
            catch(MalformedURLException ex) {
                ex.printStackTrace();
            }
            try {
                service = AnatServerService.newInstance(url);
            } catch (Throwable ex) {
                ex.printStackTrace();
                throw new Exception("Network problem");
            }
        }
        result = service.getAvailableNetworks();
    }

   
    @Override
    public void cancel() {
        
    }

    @Override
    public void run(TaskMonitor tm) throws Exception {
        tm.setTitle("Retrieving available networks...");
        tm.setStatusMessage("Retrieving available networks...");
        // A negative value puts the Cytoscape progress bar into its indeterminate mode.
        tm.setProgress(-1.0);
        try {
            getAvailableNetworks();
        }
        catch(java.net.UnknownHostException e) {
        	e.printStackTrace();
        	// Rethrows the same exception type with a longer message, so callers catching
        	// UnknownHostException still match. initCause keeps the original stack.
        	throw (UnknownHostException) new UnknownHostException(e.getMessage() + " isn't reachable, check your internet connection, " +
        			"try to connect to the server with browser and then retry").initCause(e);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        tm.setProgress(1.0);
    }

   
    @Override
    public <R> R getResults(Class<? extends R> type) {
        // The cast is unchecked. The result is null until run has completed.
        return (R)result;
    }
    
}
