/*
 * Creates the ANAT columns on a network's default network, node and edge tables, and offers typed
 * getters and setters that read or write one row of those tables. initializeAttributes must run on
 * a network before the accessors are used with these column names, because the accessors only look
 * columns up by name. Every accessor finds its row through network.getRow(entry), so the same
 * methods work for the network itself, its nodes and its edges.
 */
package anat.network;

import anat.view.alg.EdgeAttributes;
import anat.view.alg.NetworkAttributes;
import anat.view.alg.NodeAttributes;

import java.util.List;

import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

public class AttributeHelper {

	/**
	 * Adds every column that this code reads or writes. Each column is created immutable (third
	 * argument true), so Cytoscape will not allow it to be deleted later. Cytoscape rejects a
	 * column name that already exists in a table, so a second call on the same network fails at
	 * the first column.
	 */
	public static void initializeAttributes(CyNetwork network) {

		CyTable networkTable = network.getDefaultNetworkTable();
		CyTable nodeTable = network.getDefaultNodeTable();
		CyTable edgeTable = network.getDefaultEdgeTable();

		// Network attributes
		networkTable.createColumn(NetworkAttributes.ALGORITHM.toString(), String.class, true);
		networkTable.createColumn(NetworkAttributes.SESSION_ID.toString(), String.class, true);
		// The name of the network file used as the base network in the algorithm run.
		networkTable.createColumn(NetworkAttributes.BASE_NETWORK_FILE.toString(), String.class, true);
		
		networkTable.createColumn(NetworkAttributes.BG_NETWORK.toString(), String.class, true);
		// common algorithm params
		networkTable.createColumn(NetworkAttributes.SUB_ALGORITHM.toString(), String.class, true);
        
		// Column types here must match the Java types later passed to setAttribute and
		// getAttribute. For example, DIRECTIONALITY is Boolean, while the edge IS_DIRECTED column
		// below is a String holding a DirectionalityView name.
		networkTable.createColumn(NetworkAttributes.DIRECTIONALITY.toString(), Boolean.class, true);
        networkTable.createColumn(NetworkAttributes.LENGTH_PENALTY.toString(), Integer.class, true);
        networkTable.createColumn(NetworkAttributes.MARGIN.toString(), Integer.class, true);
        networkTable.createColumn(NetworkAttributes.CURVATURE.toString(), Integer.class, true);
        networkTable.createColumn(NetworkAttributes.DOMINANCE.toString(), Integer.class, true);
        networkTable.createColumn(NetworkAttributes.COMPLETION.toString(), Boolean.class, true);
        networkTable.createColumn(NetworkAttributes.PROPAGATE.toString(), Boolean.class, true);
		//Traversal Params.
        networkTable.createColumn(NetworkAttributes.PREDICT_TF.toString(), Boolean.class, true);
        networkTable.createColumn(NetworkAttributes.DEGREE.toString(), Integer.class, true);
        networkTable.createColumn(NetworkAttributes.GRANULARITY.toString(), Integer.class, true);
        networkTable.createColumn(NetworkAttributes.HOMOGENEOUS_WEIGHT.toString(), Double.class, true);
        networkTable.createColumn(NetworkAttributes.ALPHA.toString(), Double.class, true); 
        networkTable.createColumn(NetworkAttributes.PDNA_WEIGHT.toString(), Double.class, true);
        
        // TERMINALS, ANCHORS and SET are list columns of strings, so read them with
        // getListAttribute, not getAttribute.
        networkTable.createListColumn(NetworkAttributes.TERMINALS.toString(), String.class, true);
		networkTable.createListColumn(NetworkAttributes.ANCHORS.toString(), String.class, true);
		
		// Other network attributes
		networkTable.createListColumn(NetworkAttributes.SET.toString(), String.class, true);


		// Node attributes
		//Status of the node in the subnetwork
		nodeTable.createColumn(NodeAttributes.STATUS.toString(), String.class, true);
		nodeTable.createColumn(NodeAttributes.XREF_ID.toString(), String.class, true);
		nodeTable.createColumn(NodeAttributes.XREF_NAME.toString(), String.class, true);
		nodeTable.createColumn(NodeAttributes.CONSTRAINT.toString(), String.class, true);
        nodeTable.createColumn(NodeAttributes.REDUNDANCY.toString(), Double.class, true);
        nodeTable.createColumn(NodeAttributes.SIGNIFICANCE.toString(), Double.class, true);
        nodeTable.createListColumn(NodeAttributes.ASSOCIATED_NODES.toString(), String.class, true);


		// Edge attributes
		edgeTable.createColumn(EdgeAttributes.STATUS.toString(), String.class, true);
		// IS_DIRECTED and WAS_DIRECTED hold enum names as text. ConstraintsAttributeHelper parses
		// them with DirectionalityView.valueOf and restores an edge's direction from WAS_DIRECTED.
		edgeTable.createColumn(EdgeAttributes.IS_DIRECTED.toString(), String.class, true);
		edgeTable.createColumn(EdgeAttributes.WAS_DIRECTED.toString(), String.class, true);
		edgeTable.createColumn(EdgeAttributes.ID1.toString(), String.class, true);
		edgeTable.createColumn(EdgeAttributes.ID2.toString(), String.class, true);
		edgeTable.createColumn(EdgeAttributes.PUB_MED_ID.toString(), String.class, true);
		edgeTable.createColumn(EdgeAttributes.CONSTRAINT.toString(), String.class, true);
        edgeTable.createColumn(EdgeAttributes.EDGE_PROBABILITY.toString(), Double.class, true);
        edgeTable.createColumn(EdgeAttributes.REDUNDANCY.toString(), Double.class, true);
	}


	/**
	 * Reads one cell of the entry's row. Passing the network itself as entry reads the network
	 * table, which is how AlgorithmParamsNetworkContext gets the algorithm name. Cytoscape returns
	 * null for an unset cell, and type must match the column's declared type.
	 */
	public static <T> T getAttribute(CyNetwork network, CyIdentifiable entry, String columnName, Class<? extends T> type) {

		CyRow attributes = network.getRow(entry);
		return attributes.get(columnName, type);
	}

	/**
	 * Returns the value of a list column. listElementType must be the element type given to
	 * createListColumn, for example String for TERMINALS.
	 */
	public static <T> List<T> getListAttribute(CyNetwork network, CyIdentifiable entry, String columnName, Class<T> listElementType) {

		CyRow attributes =  network.getRow(entry);
		return attributes.getList(columnName, listElementType);		
	}

	/**
	 * Writes value into the entry's row. Passing null clears the cell, and
	 * ConstraintsAttributeHelper relies on this to drop constraints. The value's class must match
	 * the column type.
	 */
	public static <T> void setAttribute(CyNetwork network, CyIdentifiable entry, String columnName, T value) {

		CyRow attributes =  network.getRow(entry);
		attributes.set(columnName, value);
	}
}
