/*
 * Records user constraints on nodes and edges as table attributes and turns them into maps for an
 * algorithm run. User actions set a pending status: a node stores a NodeStatus name in CONSTRAINT,
 * and an edge stores "source:target:STATUS" built from its endpoints' names in the direction the
 * constraint applies. processNodeConstraintMap and processEdgeConstraintMap promote pending
 * entries to their final status, rewrite the attribute and return the constraints keyed by node
 * name or EdgeKey. getConstrainedNodes and getConstrainedEdges match only final statuses, so they
 * see an item marked by the remove or direct methods only after the matching process method has
 * run.
 */
package anat.network;

import anat.view.DirectionalityView;
import anat.view.alg.EdgeAttributes;
import anat.view.alg.NodeAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.EdgeKey;
import network.EdgeStatus;
import network.NodeStatus;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

public class ConstraintsAttributeHelper {

	/**
	 * Joins the parts of an edge constraint. Parsing splits on it and reads index 0 and 1 as the
	 * endpoint names and index 2 as the status.
	 */
	public static final String SEPARATOR = ":";

	/**
	 * Sets both STATUS and CONSTRAINT to REMOVED_PENDING. CONSTRAINT is the attribute that later
	 * processing reads.
	 */
	public static void removeNode(CyNetwork network, CyNode node) {
		AttributeHelper.setAttribute(network, node, NodeAttributes.STATUS.toString(), NodeStatus.REMOVED_PENDING.name());
		AttributeHelper.setAttribute(network, node, NodeAttributes.CONSTRAINT.toString(), NodeStatus.REMOVED_PENDING.name());
	}

	public static void removeEdge(CyNetwork network, CyEdge edge) {

		AttributeHelper.setAttribute(network, edge, EdgeAttributes.STATUS.toString(), EdgeStatus.REMOVED_PENDING.name());
		String sourceId = AttributeHelper.getAttribute(network, edge.getSource(), CyNetwork.NAME, String.class);
		String targetId = AttributeHelper.getAttribute(network, edge.getTarget(), CyNetwork.NAME, String.class);
		// For example, an edge from A to B gets "A:B:REMOVED_PENDING".
		AttributeHelper.setAttribute(network, edge, EdgeAttributes.CONSTRAINT.toString(),
				sourceId + SEPARATOR + targetId + SEPARATOR + EdgeStatus.REMOVED_PENDING.name());
	}

	/**
	 * Applies a direction constraint: oppositeDirection false means source to target, and true
	 * means target to source. IS_DIRECTED must hold a DirectionalityView name, or valueOf throws.
	 */
	public static void directEdge(CyNetwork network, CyEdge edge, boolean oppositeDirection) {

		DirectionalityView nextDirectionality;

		DirectionalityView isDirected = DirectionalityView.valueOf(AttributeHelper.getAttribute(network, edge, EdgeAttributes.IS_DIRECTED.toString(), String.class));
		boolean directed = isDirected == DirectionalityView.DIRECTED;
		boolean inverseDirected = isDirected == DirectionalityView.INVERSE_DIRECTED;
		boolean undirected = isDirected == DirectionalityView.UNDIRECTED;

		// An undirected edge becomes DIRECTED or INVERSE_DIRECTED according to oppositeDirection,
		// and a directed edge can be flipped either way. Asking for the direction an edge already
		// has returns without writing anything.
		if (directed && oppositeDirection) {
			nextDirectionality = DirectionalityView.INVERSE_DIRECTED;
		} else if (inverseDirected && !oppositeDirection) {
			nextDirectionality = DirectionalityView.DIRECTED;
		} else if (undirected && oppositeDirection) {
			nextDirectionality = DirectionalityView.INVERSE_DIRECTED;
		} else if (undirected && !oppositeDirection) {
			nextDirectionality = DirectionalityView.DIRECTED;
		} else {
			return; //nop
		}
		AttributeHelper.setAttribute(network, edge, EdgeAttributes.IS_DIRECTED.toString(), nextDirectionality.toString());
		AttributeHelper.setAttribute(network, edge, EdgeAttributes.STATUS.toString(), EdgeStatus.DIRECTED_PENDING.name());

		String sourceId = AttributeHelper.getAttribute(network, edge.getSource(), CyNetwork.NAME, String.class);
		String targetId = AttributeHelper.getAttribute(network, edge.getTarget(), CyNetwork.NAME, String.class);

		// The constraint names the endpoints in the requested direction. For example, an A to B
		// edge with oppositeDirection true gets "B:A:DIRECTED_PENDING", so the EdgeKey built later
		// runs from B to A.
		if (oppositeDirection) {
			AttributeHelper.setAttribute(network, edge, EdgeAttributes.CONSTRAINT.toString(),
					targetId + SEPARATOR + sourceId + SEPARATOR + EdgeStatus.DIRECTED_PENDING.name());
		} else {
			AttributeHelper.setAttribute(network, edge, EdgeAttributes.CONSTRAINT.toString(),
					sourceId + SEPARATOR + targetId + SEPARATOR + EdgeStatus.DIRECTED_PENDING.name());
		}
	}


	/**
	 * Clears the constraint so that the process methods and getConstrainedNodes skip the node, and
	 * resets STATUS to plain NODE.
	 */
	public static void removeNodeConstraint(CyNetwork network, CyNode node) {

		AttributeHelper.setAttribute(network, node, NodeAttributes.CONSTRAINT.toString(), null);
		AttributeHelper.setAttribute(network, node, NodeAttributes.STATUS.toString(), NodeStatus.NODE.name());
	}


	public static void removeEdgeConstraint(CyNetwork network, CyEdge edge) {

		AttributeHelper.setAttribute(network, edge, EdgeAttributes.CONSTRAINT.toString(), null);
		AttributeHelper.setAttribute(network, edge, EdgeAttributes.STATUS.toString(), EdgeStatus.EDGE.name());

		// Restores the direction saved in WAS_DIRECTED, undoing any change directEdge made to
		// IS_DIRECTED. WAS_DIRECTED must hold a DirectionalityView name.
		DirectionalityView wasDirected = DirectionalityView.valueOf(AttributeHelper.getAttribute(network, edge, EdgeAttributes.WAS_DIRECTED.toString(), String.class));
		AttributeHelper.setAttribute(network, edge, EdgeAttributes.IS_DIRECTED.toString(), wasDirected.toString());
	}

	/**
	 * Collects only removal constraints. A CONSTRAINT of REMOVED_PENDING or REMOVED is rewritten
	 * to REMOVED and the node name is mapped to REMOVED; any other status name is left as it is
	 * and not returned. A null or empty constraint is skipped, while text that is not a NodeStatus
	 * name makes valueOf throw.
	 */
	public static Map<String,NodeStatus> processNodeConstraintMap(CyNetwork network) {

		Map<String, NodeStatus> nodeConstraints = new HashMap<>();

		List<CyNode> nodeList = network.getNodeList();
		nodeList.forEach(node -> {
			String nodeId = AttributeHelper.getAttribute(network, node, CyNetwork.NAME, String.class);
			String constraint = AttributeHelper.getAttribute(network, node, NodeAttributes.CONSTRAINT.toString(), String.class);
			NodeStatus status;
			if (constraint != null && !constraint.isEmpty()) {
				status = NodeStatus.valueOf(constraint);
				if (status == NodeStatus.REMOVED_PENDING || status == NodeStatus.REMOVED) {
					//removed nodes remain removed
					AttributeHelper.setAttribute(network, node, NodeAttributes.CONSTRAINT.toString(), NodeStatus.REMOVED.name());
					nodeConstraints.put(nodeId, NodeStatus.REMOVED);
				}
			}
		});
		return nodeConstraints;
	}


	/**
	 * Promotes pending edge constraints: removals become REMOVED and directions become DIRECTED.
	 * Each is written back to the attribute and returned keyed by the endpoint names in the
	 * string, not by the edge's current source and target.
	 */
	public static Map<EdgeKey, EdgeStatus> processEdgeConstraintMap(CyNetwork network) {

		Map<EdgeKey, EdgeStatus> edgeConstraints = new HashMap<>();
		List<CyEdge> edgeList = network.getEdgeList();

		edgeList.forEach(edge -> {
			String constraint = AttributeHelper.getAttribute(network, edge, EdgeAttributes.CONSTRAINT.toString(), String.class);

			if (constraint != null && !constraint.isEmpty()) {
				// For example, "A:B:DIRECTED_PENDING" splits into A, B and DIRECTED_PENDING; the
				// attribute becomes "A:B:DIRECTED" and EdgeKey(A, B) maps to DIRECTED.
				String[] edgeData = constraint.split(SEPARATOR);
				EdgeStatus status = EdgeStatus.valueOf(edgeData[2]);
				if (status == EdgeStatus.REMOVED_PENDING || status == EdgeStatus.REMOVED) {
					//removed edges remain removed
					AttributeHelper.setAttribute(network, edge, EdgeAttributes.CONSTRAINT.toString(),
							edgeData[0] + SEPARATOR + edgeData[1] + SEPARATOR + EdgeStatus.REMOVED.name());
					edgeConstraints.put(new EdgeKey(edgeData[0], edgeData[1]), EdgeStatus.REMOVED);

				} else if (status == EdgeStatus.DIRECTED_PENDING || status == EdgeStatus.DIRECTED) {
					//directed edges remain directed
					AttributeHelper.setAttribute(network, edge, EdgeAttributes.CONSTRAINT.toString(), 
							edgeData[0] + SEPARATOR + edgeData[1] + SEPARATOR + EdgeStatus.DIRECTED.name());
					edgeConstraints.put(new EdgeKey(edgeData[0], edgeData[1]), EdgeStatus.DIRECTED);
				}
			}
		});
		return edgeConstraints;
	}

	/**
	 * Returns the nodes whose CONSTRAINT is exactly REMOVED. A REMOVED_PENDING node is left out
	 * until processNodeConstraintMap has run.
	 */
	public static List<CyNode> getConstrainedNodes(CyNetwork network) {

		List<CyNode> constrainedNodes = new ArrayList<>();

		List<CyNode> nodes = network.getNodeList();

		nodes.forEach(node -> {

			String constraint = AttributeHelper.getAttribute(network, node, NodeAttributes.CONSTRAINT.toString(), String.class);
			NodeStatus status;
			if (constraint != null && !constraint.isEmpty()) {
				status = NodeStatus.valueOf(constraint);
				if (status == NodeStatus.REMOVED) {
					constrainedNodes.add(node);
				}
			}
		});
		return constrainedNodes;
	}


	/**
	 * Returns the edges whose constraint status is REMOVED or DIRECTED. Pending ones are left out
	 * until processEdgeConstraintMap has promoted them.
	 */
	public static List<CyEdge> getConstrainedEdges(CyNetwork network) {

		List<CyEdge> constrainedEdges = new ArrayList<>();
		List<CyEdge> edges = network.getEdgeList();

		edges.forEach(edge -> {
			String constraint = AttributeHelper.getAttribute(network, edge, EdgeAttributes.CONSTRAINT.toString(), String.class);

			if (constraint != null && !constraint.isEmpty()) {

				String[] edgeData = constraint.split(SEPARATOR);
				EdgeStatus status = EdgeStatus.valueOf(edgeData[2]);
				if (status == EdgeStatus.REMOVED || status == EdgeStatus.DIRECTED) {
					constrainedEdges.add(edge);
				}
			}
		});
		return constrainedEdges;
	}
}
