/*
 * Builds a single Cytoscape visual style titled ANAT_VISUAL_STYLE and applies it to network views.
 * initializeAnatStyle must run before applyAnatStyle, because applyAnatStyle uses the static
 * instance that initialization sets. If a style with that title is already registered,
 * initialization reuses it. Otherwise it creates one with discrete mappings from edge
 * directionality to arrow shapes and from node and edge status to colours, plus a passthrough from
 * node name to label, and then registers it. All access goes through the managers and factories
 * held statically on AnatPlugin.
 */
package anat.vizstyles;

import anat.AnatPlugin;
import anat.view.DirectionalityView;
import anat.view.alg.EdgeAttributes;
import anat.view.alg.NodeAttributes;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.List;

import network.EdgeStatus;
import network.NodeStatus;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.ArrowShapeVisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.presentation.property.values.ArrowShape;
import org.cytoscape.view.vizmap.VisualPropertyDependency;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.cytoscape.view.vizmap.mappings.PassthroughMapping;

/* 
 *  Sub Network visual styles definition
 */
public class VizStyles {
    
    private final static String STYLE_NAME = "ANAT_VISUAL_STYLE"; //our defined style name
    /**
     * Set by initializeAnatStyle; until then it is null, and applyAnatStyle would pass null to the
     * manager.
     */
    private static VisualStyle ANAT_VISUAL_STYLE_INSTANCE;
    private static Color LIGHT_GREEN = new Color(175,255,175);
    
    /* 
    * Creates the ANAT defined visual mapping style
    */
    
    public static void initializeAnatStyle(){
        
        //Let's avoid multiple instances of the same style as a CY3 VizStyle
        for(VisualStyle visualStyle: AnatPlugin.visualManager.getAllVisualStyles()){
            // Returning early on a title match skips rebuilding the mappings and registering the
            // style a second time.
            if(visualStyle.getTitle().equals(STYLE_NAME)){
                ANAT_VISUAL_STYLE_INSTANCE = visualStyle;
                return;
            }
        }
        // We did not find our style, create new one...
        ANAT_VISUAL_STYLE_INSTANCE = AnatPlugin.visualFactory.createVisualStyle(STYLE_NAME);
        

        /*
         * Discrete Mapping - using every possible value from enum to denote different visual look for edge class.
         */	

        //Directed Edges
		DiscreteMapping<String, ArrowShape> tgtArrowShapeMapping =  
            (DiscreteMapping<String, ArrowShape>)AnatPlugin.discreteVisualMappingFactory.createVisualMappingFunction(EdgeAttributes.IS_DIRECTED.toString(),
								String.class,
								BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE);
		 
	   // Only DIRECTED draws a target arrow; with the source mapping below, INVERSE_DIRECTED draws
	   // its arrow at the source end instead, and UNDIRECTED draws none.
	   tgtArrowShapeMapping.putMapValue(DirectionalityView.UNDIRECTED.toString(), ArrowShapeVisualProperty.NONE);
	   tgtArrowShapeMapping.putMapValue(DirectionalityView.DIRECTED.toString(), ArrowShapeVisualProperty.ARROW);
       tgtArrowShapeMapping.putMapValue(DirectionalityView.INVERSE_DIRECTED.toString(), ArrowShapeVisualProperty.NONE);
       // Edges whose IS_DIRECTED value matches no key fall back to no arrow.
       ANAT_VISUAL_STYLE_INSTANCE.setDefaultValue(BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE, ArrowShapeVisualProperty.NONE);
	   ANAT_VISUAL_STYLE_INSTANCE.addVisualMappingFunction(tgtArrowShapeMapping);
		 
	   // src arrow shape
	   DiscreteMapping<String, ArrowShape> srcArrowShapeMapping =  
                (DiscreteMapping<String, ArrowShape>) AnatPlugin.discreteVisualMappingFactory.createVisualMappingFunction(EdgeAttributes.IS_DIRECTED.toString(), 
								String.class,
								BasicVisualLexicon.EDGE_SOURCE_ARROW_SHAPE);
		 
	   srcArrowShapeMapping.putMapValue(DirectionalityView.UNDIRECTED.toString(), ArrowShapeVisualProperty.NONE);
	   srcArrowShapeMapping.putMapValue(DirectionalityView.DIRECTED.toString(), ArrowShapeVisualProperty.NONE);
	   // The mirror of the target mapping: the source arrow appears only for INVERSE_DIRECTED.
	   srcArrowShapeMapping.putMapValue(DirectionalityView.INVERSE_DIRECTED.toString(), ArrowShapeVisualProperty.ARROW);
	   ANAT_VISUAL_STYLE_INSTANCE.setDefaultValue(BasicVisualLexicon.EDGE_SOURCE_ARROW_SHAPE, ArrowShapeVisualProperty.NONE);
	   ANAT_VISUAL_STYLE_INSTANCE.addVisualMappingFunction(srcArrowShapeMapping);
		 
	   // node color
	   DiscreteMapping<String, Paint> nodeFillColorMapping =  
                (DiscreteMapping<String, Paint>)AnatPlugin.discreteVisualMappingFactory.createVisualMappingFunction(NodeAttributes.STATUS.toString(), 
								String.class,
								BasicVisualLexicon.NODE_FILL_COLOR);
		 
	   // Keys are enum name() strings, so a node's STATUS attribute must hold the exact constant
	   // name to match. TARGET and TERMINAL share red, and SOURCE and ANCHOR share green. Any
	   // other value falls back to the white default set below.
	   nodeFillColorMapping.putMapValue(NodeStatus.NODE.name(), Color.MAGENTA);
	   nodeFillColorMapping.putMapValue(NodeStatus.SOURCE.name(), Color.GREEN);
	   nodeFillColorMapping.putMapValue(NodeStatus.TARGET.name(), Color.RED);
	   nodeFillColorMapping.putMapValue(NodeStatus.TERMINAL.name(), Color.RED);
	   nodeFillColorMapping.putMapValue(NodeStatus.PREDICTED_TERMINAL.name(), Color.PINK);
	   nodeFillColorMapping.putMapValue(NodeStatus.ANCHOR.name(), Color.GREEN);
	   nodeFillColorMapping.putMapValue(NodeStatus.PREDICTED_ANCHOR.name(), LIGHT_GREEN);
       nodeFillColorMapping.putMapValue(NodeStatus.REMOVED_PENDING.name(), Color.GRAY);
       nodeFillColorMapping.putMapValue(NodeStatus.EXPANDED.name(), Color.CYAN);
	   ANAT_VISUAL_STYLE_INSTANCE.setDefaultValue(BasicVisualLexicon.NODE_FILL_COLOR, Color.WHITE); 
	   ANAT_VISUAL_STYLE_INSTANCE.addVisualMappingFunction(nodeFillColorMapping);
		 
	   // edge color
	   DiscreteMapping<String, Paint> edgeColorMapping =  
                (DiscreteMapping<String, Paint>)AnatPlugin.discreteVisualMappingFactory.createVisualMappingFunction(EdgeAttributes.STATUS.toString(), 
								String.class,
								BasicVisualLexicon.EDGE_UNSELECTED_PAINT);
		 
	   // Only three edge statuses are mapped; any other status value is painted with the white
	   // default.
	   edgeColorMapping.putMapValue(EdgeStatus.EDGE.name(), Color.BLACK);
       edgeColorMapping.putMapValue(EdgeStatus.REMOVED_PENDING.name(), Color.GRAY);
       edgeColorMapping.putMapValue(EdgeStatus.DIRECTED_PENDING.name(), Color.GREEN);

	   ANAT_VISUAL_STYLE_INSTANCE.setDefaultValue(BasicVisualLexicon.EDGE_UNSELECTED_PAINT, Color.WHITE); 
	   ANAT_VISUAL_STYLE_INSTANCE.addVisualMappingFunction(edgeColorMapping);
                        
        //arrows are the same color as their edge
        for(VisualPropertyDependency visualDependency: ANAT_VISUAL_STYLE_INSTANCE.getAllVisualPropertyDependencies())
            if(visualDependency.getIdString().equals("arrowColorMatchesEdge"))
                visualDependency.setDependency(true);
        
         /*
         * Passthrough Mapping - linking attribute value to label (works just like single value string attribute)
         */
		PassthroughMapping<String, String> nodeLabelMapping =  
                (PassthroughMapping<String, String>) AnatPlugin.passthroughVisualMappingFactory.createVisualMappingFunction(CyNetwork.NAME,
								String.class,
								BasicVisualLexicon.NODE_LABEL);
		
		// The passthrough copies each node's CyNetwork.NAME value into its label unchanged.
		ANAT_VISUAL_STYLE_INSTANCE.addVisualMappingFunction(nodeLabelMapping);
        
        // The style is registered only on the create path, after all mappings and the arrow-colour
        // dependency are in place; the reuse path returned earlier without registering again.
        AnatPlugin.visualManager.addVisualStyle(ANAT_VISUAL_STYLE_INSTANCE);
        
	}
    
    /**
     * Override the current visual style and apply ANAT_VISUAL_STYLE style to 
     * an existing network.
     * @param network to apply style to
     */
    public static void applyAnatStyle(final CyNetwork network){
        
       //Apply the visual style to all network views of the network
               
        List<CyNetworkView> viewList = new ArrayList<>(AnatPlugin.networkViewManager.getNetworkViews(network));
        // The loop runs over a copy of the manager's view collection; with no views for the
        // network, nothing happens.
        for(CyNetworkView networkView :viewList) {
                        
            // The order matters: the style first becomes the view's current style, apply then
            // pushes the mapped values onto the view, and updateView redraws it so the new values
            // show.
            AnatPlugin.visualManager.setVisualStyle(ANAT_VISUAL_STYLE_INSTANCE, networkView);
            ANAT_VISUAL_STYLE_INSTANCE.apply(networkView);
            networkView.updateView();
        }
    }
}
