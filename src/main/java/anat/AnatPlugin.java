/*
 * Bootstraps the plugin when its OSGi bundle starts. It looks up the Cytoscape services the plugin
 * needs, keeps them in public static fields, prepares the plugin's visual style, registers the
 * main panel and the node and edge context menus, and then re-announces the current network view.
 * The static fields serve as a shared service registry for the plugin, so they hold null until
 * start has run.
 */
package anat;

import anat.view.AnatPanel;
import anat.view.EdgeContextMenu;
import anat.view.NodeContextMenu;
import anat.vizstyles.VizStyles;

import java.util.Properties;

import org.cytoscape.application.CyApplicationConfiguration;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkViewEvent;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.TaskManager;
import org.osgi.framework.BundleContext;

public class AnatPlugin extends AbstractCyActivator
{
	/**
	 * Each of these fields is written by initializeServices during start; being public and static,
	 * it is visible to every other class of the plugin.
	 */
	public static CyApplicationManager cytoscape;
	public static CyApplicationConfiguration cytoscapeConfig;
	public static CySwingApplication desktop;
	public static CyNetworkFactory networkFactory;
	public static CyNetworkManager networkManager;
	public static CyNetworkNaming networkNamer;
	public static CyNetworkViewFactory networkViewFactory;
	public static CyNetworkViewManager networkViewManager;
	public static CyRootNetworkManager rootNetworkManager;
	public static CyLayoutAlgorithmManager layoutManager;
	public static VisualStyleFactory visualFactory;
	public static VisualMappingManager visualManager;
	public static VisualMappingFunctionFactory discreteVisualMappingFactory;
	public static VisualMappingFunctionFactory passthroughVisualMappingFactory;
	public static CyEventHelper eventHelper;
	public static FileUtil fileUtil;
	public static TaskManager taskManager;
	
	private BundleContext context;

	
	
	
	public void start(BundleContext context)
	{
		// Must be stored before initializeServices runs, because both private getService helpers
		// pass this field to the activator's lookups.
		this.context = context;
		
		
		initializeServices(this);
		
		// Runs after initializeServices, so every static service field is already set when the
		// style is prepared.
		VizStyles.initializeAnatStyle();
		
		// Each component is registered under every interface it implements, with no extra service
		// properties.
		registerAllServices(context, new AnatPanel(), new Properties());
        registerAllServices(context, new NodeContextMenu(), new Properties());
		registerAllServices(context, new EdgeContextMenu(), new Properties());
		
		// Fires a SetCurrentNetworkViewEvent for the view that is already current, so any listener
		// for this event, including ones registered just above, learns of it at startup.
		eventHelper.fireEvent(new SetCurrentNetworkViewEvent(cytoscape, cytoscape.getCurrentNetworkView()));
	}

	private static void initializeServices(AnatPlugin activator)
	{
		cytoscape = activator.getService(CyApplicationManager.class);
		cytoscapeConfig = activator.getService(CyApplicationConfiguration.class);
		desktop = activator.getService(CySwingApplication.class);
		networkFactory = activator.getService(CyNetworkFactory.class);
		networkManager = activator.getService(CyNetworkManager.class);
		networkNamer = activator.getService(CyNetworkNaming.class);
		networkViewFactory = activator.getService(CyNetworkViewFactory.class);
		networkViewManager = activator.getService(CyNetworkViewManager.class);
		rootNetworkManager = activator.getService(CyRootNetworkManager.class);
		layoutManager = activator.getService(CyLayoutAlgorithmManager.class);
		visualFactory = activator.getService(VisualStyleFactory.class);
		visualManager = activator.getService(VisualMappingManager.class);
		// Several VisualMappingFunctionFactory services exist, so an OSGi filter on mapping.type
		// selects the discrete factory here and the passthrough factory on the next line.
		discreteVisualMappingFactory = activator.getService(VisualMappingFunctionFactory.class, "(mapping.type=discrete)");
		passthroughVisualMappingFactory = activator.getService(VisualMappingFunctionFactory.class, "(mapping.type=passthrough)");
		eventHelper = activator.getService(CyEventHelper.class);
		fileUtil = activator.getService(FileUtil.class);
		taskManager = activator.getService(TaskManager.class);
	}
	
	private <T> T getService(Class<T> serviceClass)
	{
		return getService(context, serviceClass);
	}
	
	private <T> T getService(Class<T> serviceClass, String filter)
	{
		return getService(context, serviceClass, filter);
	}
	
	private void installLookAndFeel()
	{
	}
}
