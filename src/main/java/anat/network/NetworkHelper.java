package anat.network;

import anat.AnatPlugin;
import anat.util.CytoscapeUtil;
import anat.view.BackgroundDefinitionDialog;
import anat.view.DirectionalityView;
import anat.view.alg.AlgorithmParamsWrapper;
import anat.view.alg.EdgeAttributes;
import anat.view.alg.NodeAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import network.AlgorithmSetItem;
import network.AnatNetworkEdge;
import network.AnatNetworkGraph;
import network.BGNetworkEntity;
import network.EdgeStatus;
import network.NetworkConfigurationInfo;
import network.NodeStatus;
import network.XrefData;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.view.model.CyNetworkView;

/**
 * Provides methods to modify the CyNetwork.
 */
public class NetworkHelper {

    /**
     * Add all the edge and edge information, for every edge in the {@code subnetwork},
     * to the {@code targetNetwork}.
     * @param subNetwork graph that contains the edges
     * @param createNodesFromEdgeData boolean indicator that
     * determines If a node which is not already in the {@code targetNetwork},
     * will be added when trying to add an edge which contains it.
     * @param targetNetwork CySubNetwork to which the edges needs to be added
     * @throws IllegalArgumentException if {@code createNodesFromEdgeData==false} and
     * an edge contains nodes that do not already exist in the {@code targetNetwork}
     */
    private static void addEdgesData(AnatNetworkGraph subNetwork, boolean createNodesFromEdgeData,
            CySubNetwork targetNetwork) throws IllegalArgumentException {
        //Add the Edges
        for (AnatNetworkEdge edgeInfo : subNetwork.getEdges()) {
            // Nodes are looked up in the root network shared by all subnetworks. The flag decides
            // whether a missing node may be created; when it is false, a missing endpoint makes
            // the call fail as the method contract describes.
            CyNode sourceNode = CytoscapeUtil.getCyNode(targetNetwork.getRootNetwork(), edgeInfo.getId1(), createNodesFromEdgeData);
            CyNode targetNode = CytoscapeUtil.getCyNode(targetNetwork.getRootNetwork(), edgeInfo.getId2(), createNodesFromEdgeData);
            CyEdge edge = CytoscapeUtil.getCyEdge(targetNetwork.getRootNetwork(), sourceNode, targetNode, "shared interaction",
                    String.valueOf(edgeInfo.getProbability()), true, edgeInfo.isDirected());

            // CySubNetwork.addEdge also adds the edge's source and target to this subnetwork when
            // they are absent, so nodes created from edge data become members here.
            targetNetwork.addEdge(edge);
            //edge attributes
            AttributeHelper.setAttribute(targetNetwork, edge, EdgeAttributes.EDGE_PROBABILITY.toString(), edgeInfo.getProbability());
            AttributeHelper.setAttribute(targetNetwork, edge, EdgeAttributes.ID1.toString(), edgeInfo.getId1());
            AttributeHelper.setAttribute(targetNetwork, edge, EdgeAttributes.ID2.toString(), edgeInfo.getId2());
            AttributeHelper.setAttribute(targetNetwork, edge, EdgeAttributes.REDUNDANCY.toString(), edgeInfo.getFrequency());

            DirectionalityView direction;
            if (!edgeInfo.isDirected()) {
                direction = DirectionalityView.UNDIRECTED;
            } else {
                // The returned edge's source need not be sourceNode. When the edge is stored the
                // other way round, the direction from id1 to id2 is recorded as inverse.
                if (edge.getSource() == sourceNode) {
                    direction = DirectionalityView.DIRECTED;
                } else {
                    direction = DirectionalityView.INVERSE_DIRECTED;
                }
            }

            AttributeHelper.setAttribute(targetNetwork, edge, EdgeAttributes.IS_DIRECTED.toString(), direction.toString());
            // WAS_DIRECTED is written only while the edge has no constraint, so a constrained edge
            // keeps its earlier value even though IS_DIRECTED was just overwritten.
            String constraint = AttributeHelper.getAttribute(targetNetwork, edge, EdgeAttributes.CONSTRAINT.toString(), String.class);
            if (constraint == null || constraint.isEmpty()) {
                AttributeHelper.setAttribute(targetNetwork, edge, EdgeAttributes.WAS_DIRECTED.toString(), direction.toString());
            }
            AttributeHelper.setAttribute(targetNetwork, edge, EdgeAttributes.PUB_MED_ID.toString(), edgeInfo.getPubMedIDs());
            // Status is reset to EDGE every time, replacing whatever status the edge had before.
            AttributeHelper.setAttribute(targetNetwork, edge, EdgeAttributes.STATUS.toString(), EdgeStatus.EDGE.name());
        }
    }

    /**
     * Add all the nodes and nodes information, for every nodes in the {@code subnetwork},
     * to the {@code targetNetwork}.
     * @param xref cross reference data used to look up the node ids
     * @param subNetwork graph that contains the nodes
     * @param targetNetwork CySubNetwork to which the nodes needs to be added
     * @return {@code true} if there are no nodes in the {@code subNetwork},
     * it can be used by the function that adds edges to determine whether to add the missing nodes.
     * @throws IllegalArgumentException if a node cannot be created or added
     */
    private static boolean addNodeData(XrefData xref, AnatNetworkGraph subNetwork, CySubNetwork targetNetwork) throws IllegalArgumentException {

        // A null or empty node list returns true so that addEdgesData creates the endpoints
        // itself. Otherwise every endpoint must come from this node list.
        if (subNetwork.getNodes() == null || subNetwork.getNodes().isEmpty()) {
            return true;
        }

        //Add the Nodes
        subNetwork.getNodes().forEach((nodeInfo) -> {
            String nodeId = nodeInfo.getId();
            // With true, a node missing from the root network is always created here.
            CyNode node = CytoscapeUtil.getCyNode(targetNetwork.getRootNetwork(), nodeId, true);
            targetNetwork.addNode(node);

            // node attributes
            AttributeHelper.setAttribute(targetNetwork, node, NodeAttributes.REDUNDANCY.toString(), nodeInfo.getRedundancy());
            AttributeHelper.setAttribute(targetNetwork, node, NodeAttributes.SIGNIFICANCE.toString(), nodeInfo.getSignificance());
            // XREF_ID holds the looked-up id, while XREF_NAME holds the node id as given.
            AttributeHelper.setAttribute(targetNetwork, node, NodeAttributes.XREF_ID.toString(), xref.getId(nodeId));
            AttributeHelper.setAttribute(targetNetwork, node, NodeAttributes.XREF_NAME.toString(), nodeId);
            AttributeHelper.setAttribute(targetNetwork, node, NodeAttributes.STATUS.toString(), nodeInfo.getStatus().name());

            List<String> associatedNodes = nodeInfo.getAssociatedNodes();
            if (associatedNodes != null && !associatedNodes.isEmpty()) {
                // Sorted so the stored list attribute has a fixed order whatever the input order.
                Collections.sort(associatedNodes);
                AttributeHelper.setAttribute(targetNetwork, node, NodeAttributes.ASSOCIATED_NODES.toString(), associatedNodes);
            }
        });

        // Nodes were supplied, so edges must not create endpoints of their own.
        return false;
    }

    /**
     * Destroy the views of the network.
     * @param network to destroy it's views
     */
    public static void clearNetworkViews(CyNetwork network) {
        // Copied first so that destroying views does not alter the collection being iterated.
        List<CyNetworkView> views = new ArrayList<>(AnatPlugin.networkViewManager.getNetworkViews(network));
        views.forEach((networkView) -> {
            AnatPlugin.networkViewManager.destroyNetworkView(networkView);
        });
    }

    /**
     * Builds the network from the given data.
     *
     * @param subNetwork that contains nodes and edges information
     * @param algParams information that contains the other information needed to build the network
     * @param targetNetwork CySubnetwork to which all data will be added
     */
    public static void buildNetwork(CySubNetwork targetNetwork, AnatNetworkGraph subNetwork, AlgorithmParamsWrapper algParams) {
        BGNetworkEntity bgNetwork = algParams.getBackGroundNetwork();
        // Without a background network, the xref lookup gets a null name.
        String bgnName = bgNetwork == null ? null : bgNetwork.getNetworkName();
        String baseNetworkFileName = algParams.getBaseNetworkFileName();
        NetworkConfigurationInfo selectedNetworkInfo = BackgroundDefinitionDialog.findNetworkInfo(baseNetworkFileName);
        XrefData xref = BGNetworkContext.getXrefForBackgroundNetwork(selectedNetworkInfo.getNetworkFileName(), bgnName);

        // Nodes go first because their result decides whether edges may create missing endpoints.
        boolean createNodesFromEdgeData = NetworkHelper.addNodeData(xref, subNetwork, targetNetwork);
        NetworkHelper.addEdgesData(subNetwork, createNodesFromEdgeData, targetNetwork);

        Map<String, AlgorithmSetItem> items = algParams.getSetItems(xref);

        // Keys with no matching node in targetNetwork are skipped. Matched nodes have NAME
        // replaced by the item's id.
        items.entrySet().forEach((item) -> {
            CyNode node = CytoscapeUtil.findNode(targetNetwork, item.getKey());
            if (node != null) {
                AttributeHelper.setAttribute(targetNetwork, node, CyNetwork.NAME, item.getValue().getId());
            }
        });

    }

    /**
     * Marks all nodes in the network with the expanded status, excluding
     * the node whose id is equal to {@code sourceId}.
     * @param network CyNetwork with nodes to which status is added
     * @param sourceId id of the source node that will not be marked as expanded
     */
    public static void setExpandedNodes(CyNetwork network, String sourceId) {
        List<CyNode> expandedNodes = network.getNodeList();
        expandedNodes.forEach((node) -> {
            // sourceId must not be null. A node whose NAME is null never equals sourceId, so it is
            // marked expanded.
            String nodeId = AttributeHelper.getAttribute(network, node, CyNetwork.NAME, String.class);
            if (!sourceId.equals(nodeId)) {
                AttributeHelper.setAttribute(network, node, NodeAttributes.STATUS.toString(), NodeStatus.EXPANDED.name());
            }

        });
    }

    /**
     * Add all the nodes and edges of {@code toAddNetwork} to {@code majorNetwork}.
     *
     * @param majorNetwork network which more nodes and edges are added to.
     * @param toAddNetwork data to be added to the {@code majorNetwork}
     */
    public static void appendNetworks(CySubNetwork majorNetwork, CyNetwork toAddNetwork) {
        // toAddNetwork must share majorNetwork's root network, since a subnetwork only accepts
        // nodes and edges of its own root. Members already present are left as they are.
        List<CyNode> toAddNetworkNodes = toAddNetwork.getNodeList();
        List<CyEdge> toAddNetworkEdges = toAddNetwork.getEdgeList();

        toAddNetworkNodes.forEach((node) -> {
            majorNetwork.addNode(node);
        });

        toAddNetworkEdges.forEach((edge) -> {
            majorNetwork.addEdge(edge);
        });
    }

    /**
     * Creates Constrains-CyNetwork representation of the {@code network}.
     * (i.e. all the Constrains nodes and edges are members of it, and all other
     * nodes and edges that do not represent Constrains are excluded)
     *
     * @param network CyNetwork to be used
     * @return CySubNetwork that represents only the contstrains-data from the given {@code network}
     */
    public static CySubNetwork createConstraintsNetwork(CySubNetwork network) {

        CyRootNetwork rootNetwork = network.getRootNetwork();
        // Constraint nodes and edges are gathered from the whole root network, not only from
        // network, so constraints held by sibling subnetworks are included too.
        return rootNetwork.addSubNetwork(ConstraintsAttributeHelper.getConstrainedNodes(rootNetwork), ConstraintsAttributeHelper.getConstrainedEdges(rootNetwork));
    }

    /**
     * Destroys the {@code constraintsNetwork}, after retrieving the data that
     * composes the network, and restores that data in its rootNetwork.
     *
     * @param constraintsNetwork network to destroy.
     */
    public static void destroyConstraintsNetwork(CySubNetwork constraintsNetwork) {
        CyRootNetwork rootNetwork = constraintsNetwork.getRootNetwork();
        // Members are read before removeSubNetwork, because after that they can no longer be
        // listed through this subnetwork.
        List<CyNode> constrainedNodes = constraintsNetwork.getNodeList();
        List<CyEdge> constrainedEdges = constraintsNetwork.getEdgeList();
        rootNetwork.removeSubNetwork(constraintsNetwork);
        constrainedNodes.forEach((node) -> {
            rootNetwork.restoreNode(node);
        });

        constrainedEdges.forEach((edge) -> {
            // An edge's endpoints need not be among the constrained nodes, so they are restored
            // before the edge itself.
            rootNetwork.restoreNode(edge.getSource());
            rootNetwork.restoreNode(edge.getTarget());
            rootNetwork.restoreEdge(edge);
        });
    }
}
