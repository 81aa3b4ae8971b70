/*
 * Runs one ANAT algorithm on the server and turns its result graph into a Cytoscape network with a
 * laid-out, styled view. The constructor resolves the base network of the given network's root and
 * creates a constraints network, which run always destroys in its finally block. run creates the
 * server client and tags algParams with a random session id. It starts the calculation and polls
 * for the result until it arrives or cancel sets the interrupted flag. processResult shows server
 * errors or warnings, picks or creates the target network, names it, registers it with its
 * parameters and builds it. refreshNetworkView then merges expanded nodes back when asked, creates
 * the view, runs the layout and applies the ANAT style.
 */
package anat.task;

import anat.AnatPlugin;
import anat.GlobalConstants;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.AttributeHelper;
import anat.network.NetworkHelper;
import anat.view.TextAreaPanel;
import anat.view.alg.AlgorithmParamsWrapper;
import anat.view.alg.NeighboursAlgorithmParamsWrapper;
import anat.vizstyles.VizStyles;
import anat.ws.AnatServerService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import network.AlgorithmType;
import network.AnatNetworkGraph;
import network.ws.AnatServerIfc;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;

/**
 * Retrieves a network subgraph from the ANAT server based on specified
 * algorithm parameters and builds it into a Cytoscape network with a view.
 * This task is intended to be performed asynchronously (using the Cytoscape TaskManager).
 */
public class NetworkTask implements Task {

    private static final String TITLE = "Retrieving subnetwork...";
    private static final String CONNECTING_STATUS = "Connecting to server, requesting network...";
    private static final String BUILDING_STATUS = "Building network...";
    private static final String RENDERING_STATUS = "Rendering network view...";
    /**
     * Layout names are looked up through the layout manager; neighbours results use this one and
     * all other algorithms use the default.
     */
    private static final String NEAREST_NEIGHBOURS_LAYOUT_ALGORITHM = "kamada-kawai";
    private static final String DEFAULT_LAYOUT_ALGORITHM = "force-directed";
    private static final String ERROR_MESSAGE = "An error has occured. Unable to build network.";
    private static final String WARNING_MESSAGE = "A warning has occured.";

    private final  AlgorithmParamsWrapper algParams;

    private TaskMonitor taskMonitor;

    private CySubNetwork network = null;
    
    /**
     * Set by cancel while run is polling; volatile so the polling loop sees the change.
     */
    private volatile boolean interrupted;

    /**
     * When true, the result is built in a new subnetwork and merged into originalNetwork, and
     * algParams must be a NeighboursAlgorithmParamsWrapper.
     */
    private final boolean expandNodesFlag;

    /**
     * Keeps the base network so refreshNetworkView can return to it after network has been pointed
     * at a temporary subnetwork.
     */
    private CySubNetwork originalNetwork;
  
    private CySubNetwork constraintsNetwork = null;
       
    private AnatServerIfc service = null;
    
    private final String  serverURL = GlobalConstants.SERVER_URL;

    public NetworkTask( CyNetwork network, AlgorithmParamsWrapper algParams) {
        // Without the flag, the result replaces the nodes of the given network.
        this( network, algParams, false );
    }

    public NetworkTask( CyNetwork network, AlgorithmParamsWrapper algParams, boolean expandNodesFlag) {
        // A null network leaves network null, so processResult creates a fresh network.
        if (network != null ) {
          this.network = AnatPlugin.rootNetworkManager.getRootNetwork( network ).getBaseNetwork();
          originalNetwork = this.network;
          constraintsNetwork  = NetworkHelper.createConstraintsNetwork(this.network);
        }
        this.algParams = algParams;
        this.expandNodesFlag = expandNodesFlag;
    }

    @Override
    public void cancel() {
        interrupted = true;
        taskMonitor.setStatusMessage("Canceling task...");
    }

    @Override
    public void run(TaskMonitor tm) throws Exception {
        this.taskMonitor = tm;

        taskMonitor.setTitle(TITLE);

        try {
            taskMonitor.setStatusMessage(CONNECTING_STATUS);
            taskMonitor.setProgress(-1.0);
            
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
            
            UUID uuid = UUID.randomUUID();
            // Each run sets a new random session id on algParams before the server is asked to
            // calculate.
            algParams.setSessionId(uuid.toString());
            algParams.calculateNetwork(service);
            
            AnatNetworkGraph resultedSubNetwork = null;
            // A null result means the calculation is not finished; the first 60 polls wait 1
            // second each, and later polls wait 60 seconds.
            int i = 0;
            while (resultedSubNetwork == null && !interrupted ) {
                Thread.sleep(i<60?1000:60000);
                resultedSubNetwork = algParams.getResult(service);
                i++;
            }
            
            if (interrupted) {
                // If the server accepts the cancel, nothing is built; otherwise one more fetch is
                // tried, and a still missing result ends the run.
                if (algParams.cancel(service)) {
                    return; //if task been removed we don't process the result.
                }
                else {
                    if (resultedSubNetwork == null) { // Task was canceled and Graph not yet retrieved
                        resultedSubNetwork = algParams.getResult(service);
                    }
                    if (resultedSubNetwork == null) {
                        return; // nothing to build yet
                    }
                }
            }
         
            System.out.println("Graph:\n "+resultedSubNetwork);
            processResult(resultedSubNetwork, algParams);
          
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            // Released whether the network was built or not: a cancel, an error or a failure.
            if(constraintsNetwork!=null)
               NetworkHelper.destroyConstraintsNetwork(constraintsNetwork);
        }
        // Reached only when run finishes without returning early or throwing.
        taskMonitor.setProgress(1.0);
    }
    
    
   

    private void processResult(AnatNetworkGraph subNetwork, final AlgorithmParamsWrapper algParams) throws Exception {
        
        taskMonitor.setProgress(0.3);
        taskMonitor.setStatusMessage(BUILDING_STATUS);

        // Server errors are shown on the Swing event thread and nothing is built; warnings are
        // shown, but building continues.
        if(subNetwork.getErrors()!=null && !subNetwork.getErrors().isEmpty()) {
            Runnable showErrorDialog = () -> {
                JOptionPane.showMessageDialog(null,new TextAreaPanel(ERROR_MESSAGE,
                        subNetwork.getErrors().toArray()),"Error",JOptionPane.ERROR_MESSAGE);
            };
            SwingUtilities.invokeLater(showErrorDialog);
            return ;
        }
        
        if(subNetwork.getWarnings()!=null && !subNetwork.getWarnings().isEmpty()) {
            Runnable showWarningDialog = () -> {
                JOptionPane.showMessageDialog(null,new TextAreaPanel(WARNING_MESSAGE,
                        subNetwork.getWarnings().toArray()),"Warning",JOptionPane.WARNING_MESSAGE);
            };
            SwingUtilities.invokeLater(showWarningDialog);
        }
        
        String networkTitle  = algParams.getTitle();
        // A missing title is replaced by a suggestion built from the base file name, algorithm
        // type and return set, and stored back on algParams.
        if (networkTitle == null || networkTitle.trim().isEmpty()) {
            networkTitle  = AnatPlugin.networkNamer.getSuggestedNetworkTitle(algParams.getBaseNetworkFileName()+", "+algParams.getAlgorithmType()+", "+algParams.getReturnSetAsString());
            algParams.setTitle(networkTitle);
        }
         
        if (network == null) { // Make new network
       
            // A new network gets the ANAT attributes before it is named.
            network = AnatPlugin.rootNetworkManager.getRootNetwork(AnatPlugin.networkFactory.createNetwork()).getBaseNetwork();
            AttributeHelper.initializeAttributes( network );
        }
        else {
            // A reused network loses its views; the expand case then builds into a new subnetwork
            // of the same root, and otherwise all nodes are removed.
            NetworkHelper.clearNetworkViews(network);
            if (expandNodesFlag) {
                network= network.getRootNetwork().addSubNetwork();
            }
            else {
            network.removeNodes(network.getNodeList());

           
            }
        }

        AttributeHelper.setAttribute(network, network, CyNetwork.NAME, networkTitle);

        // Add network:
        if(!AnatPlugin.networkManager.networkExists(network.getSUID())) {
                // Only a new network is registered, so a network that is already managed is not
                // added twice.
                AnatPlugin.networkManager.addNetwork( network);
        }
        // Stores algParams with the network; BuildReportTask later reads the base network file
        // name from this context.
        AlgorithmParamsNetworkContext.setContext( network, algParams);
        
        // Apply Layout:
        AlgorithmType algType = algParams.getAlgorithmType();
        String layoutAlgorithm = DEFAULT_LAYOUT_ALGORITHM;
        if(AlgorithmType.NEIGHBOURS == algType) {
            layoutAlgorithm = NEAREST_NEIGHBOURS_LAYOUT_ALGORITHM;
        }
       
        // Building happens after the network is registered and its parameters are stored.
        NetworkHelper.buildNetwork(network, subNetwork, algParams);
        
        taskMonitor.setProgress(0.6);
        taskMonitor.setStatusMessage(RENDERING_STATUS);
        refreshNetworkView(layoutAlgorithm);
    }

    private void refreshNetworkView(String layoutAlgorithm) {
        // Add network View
        if(expandNodesFlag){
             // In the expand case the first entry of the set is the node being expanded.
             NeighboursAlgorithmParamsWrapper neighboursAlgorithmParams = (NeighboursAlgorithmParamsWrapper)algParams;
             List<String> sourceIdList = neighboursAlgorithmParams.getSet();
             String sourceId = sourceIdList.get(0);
             
            NetworkHelper.setExpandedNodes(network, sourceId);
            // The expanded nodes are merged into the original network, the temporary subnetwork is
            // destroyed, and the view is built for the original.
            NetworkHelper.appendNetworks(originalNetwork, network);
            AnatPlugin.networkManager.destroyNetwork(network);
            
            network = originalNetwork;
        }

        CyNetworkView networkView = AnatPlugin.networkViewFactory.createNetworkView( network);
        AnatPlugin.networkViewManager.addNetworkView( networkView );
        
        // apply default layout
        CyLayoutAlgorithm layout = AnatPlugin.layoutManager.getLayout( layoutAlgorithm ); 
        // The layout runs on all node views through the task manager.
        AnatPlugin.taskManager.execute(layout.createTaskIterator(networkView, layout.getDefaultLayoutContext(), 
                CyLayoutAlgorithm.ALL_NODE_VIEWS, null));
        // Apply Styles:
        VizStyles.applyAnatStyle(network);
        // Makes the new view the current one.
        AnatPlugin.cytoscape.setCurrentNetworkView(networkView);
    }
           
   
  
  
}
