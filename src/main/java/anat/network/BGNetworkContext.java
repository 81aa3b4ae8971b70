/*
 * Keeps two process-wide caches keyed by base network file name: the background networks
 * registered for each base network, and the cross-reference data computed for each background
 * network. Background networks enter the first cache only through the map returned by
 * getBgNetworksForBaseNetwork, which callers fill. The lookup methods read that cache and return
 * null or empty results when nothing is registered. Xref entries are loaded from XrefDownloadUtil
 * on first request or written by computeNewXrefWithBackGround, and only the two xref accessors are
 * synchronized.
 */
package anat.network;

import anat.util.XrefDownloadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import network.BGNetworkEntity;
import network.BGNodesAction;
import network.XrefData;

/**
 * Helper class that wraps methods to store and retrieve BGNetworkEntity entries from a map. The map is keyed by base
 * network file name. This class keeps a map of the background networks and their corresponding merged Xref entries.
 * 
 * @see BGNetworkEntity
 */
public class BGNetworkContext {

    /**
     * Used as the xref cache key when no background name is given, so the base network's own xref
     * data gets a slot of its own.
     */
    private static final String EMPTY_BACKGROUND_ENTRY = "@@@EMPTY_BACKGROUND_ENTRY@@@";

	/**
	 * The outer key is the base network file name and the inner key is the background network
	 * name.
	 */
	private static final HashMap<String, HashMap<String, BGNetworkEntity>> bgNetworksMap = new HashMap<>();

	private static final Map<String, Map<String, XrefData>> bgXrefMap = new HashMap<>();
    
    public static BGNetworkEntity getBgNetwork(String baseNet, String bgnName) {
        
        if (bgnName == null || bgnName.isEmpty()) {
            return null;
        }
        
        HashMap<String, BGNetworkEntity> bkGroundsForOrganism = bgNetworksMap.get(baseNet);
        if (bkGroundsForOrganism == null) {
            return null;
        } 
        return bkGroundsForOrganism.get(bgnName);
    }
    
	public static List<String> getBGNetworksNames(String baseNetworkFileName) {
		List<String> bgNetworkNames = new ArrayList<>();
    	HashMap<String, BGNetworkEntity> bgSpeciesNetworkMap = bgNetworksMap.get(baseNetworkFileName);
		if (bgSpeciesNetworkMap != null) {
    		Set<String> bgNetworkSet = bgSpeciesNetworkMap.keySet();
    		// Copies the keys into a new list, so callers can change the result without touching
    		// the cache. The order is whatever HashMap iteration gives.
    		bgNetworkSet.forEach(bgNetwork -> {
    			bgNetworkNames.add(bgNetwork);
    		});
    	}
    	return bgNetworkNames;
    }
	
	public static boolean existsBGNetwork(String name, String baseNetworkFileName) {
		List<String> bgNetworkNames = getBGNetworksNames(baseNetworkFileName);
		return bgNetworkNames.indexOf(name) != - 1;
	}
	
	/**
	 * Creates the per-base-network map when it is missing, and maps a null or blank background
	 * name to the sentinel key. On a miss it loads and caches the base network's default xref
	 * data, so a background network with no computed merge gets the base network's data.
	 */
	public static synchronized XrefData getXrefForBackgroundNetwork(String baseNetworkFileName, String bgnName) {
    	Map<String, XrefData> map = bgXrefMap.get(baseNetworkFileName);
		if (map == null) {
			map = new HashMap<>();
			bgXrefMap.put(baseNetworkFileName, map);
		}

		if (bgnName == null || bgnName.trim().isEmpty()) {
			bgnName = EMPTY_BACKGROUND_ENTRY;
		}

		XrefData xrefData = map.get(bgnName);
		if (xrefData == null) {
			xrefData = loadDefaultXrefData(baseNetworkFileName);
			map.put(bgnName, xrefData);
		}
		return xrefData;
	}
	
	/**
	 * Overwrites any cached entry for this pair, for example after computeNewXrefWithBackGround
	 * has merged in new names.
	 */
	public static synchronized void saveXrefForBackgroundNetwork(String baseNetworkFileName, String bgnName,
	                                                             XrefData xrefData) {

		Map<String, XrefData> map = bgXrefMap.get(baseNetworkFileName);
		if (map == null) {
			map = new HashMap<>();
			bgXrefMap.put(baseNetworkFileName, map);
		}

		if (bgnName != null) {
			map.put(bgnName, xrefData);
		} else {
			map.put(EMPTY_BACKGROUND_ENTRY, xrefData);
		}
	}
	
    /**
     * Computes and stores the xref data for the union of the background network and the base network.
     * @param baseNetworkName The name of the base network.
     * @param bgNetworkEntity The corresponding background network.
     * @return The merged xref data.
     */
    public static XrefData computeNewXrefWithBackGround(String baseNetworkName, BGNetworkEntity bgNetworkEntity) {
        
    	// Starts from the base network's xref data and adds names: first each node whose action is
    	// ADD, then each edge endpoint that is not yet present. For an edge from A to B where only
    	// A is known, only B is added.
    	XrefData xrefData = XrefDownloadUtil.getXref(baseNetworkName); 
        List<BGNetworkEntity.NodeData> nodesData = bgNetworkEntity.getNodesData();
        nodesData.forEach(nodeData -> {
            BGNodesAction action = nodeData.getAction();
            if (BGNodesAction.ADD == action) {
            	xrefData.addName(nodeData.getNodeId());
            }
        });
        
        List<BGNetworkEntity.EdgeData> edges = bgNetworkEntity.getEdgesData();
        for (BGNetworkEntity.EdgeData edge : edges) {
            String sourceId = edge.getFromNodeId();
            if (!xrefData.existsName(sourceId)) {
            	xrefData.addName(sourceId);
            }
            String targetId = edge.getToNodeId();
            if (!xrefData.existsName(targetId)) {
            	xrefData.addName(targetId);
            }
        }
        
        // Caches the result under the background network's name, so later
        // getXrefForBackgroundNetwork calls return the merged data instead of loading the base
        // data again.
        saveXrefForBackgroundNetwork(baseNetworkName, bgNetworkEntity.getNetworkName(), xrefData);
        
		return xrefData;
    }
    
    private static XrefData loadDefaultXrefData(String baseNetworkName) {
		return XrefDownloadUtil.getXref(baseNetworkName);
	}

    /**
     * Returns the live inner map, creating and registering an empty one when it is absent. Entries
     * put into it become visible to getBgNetwork, getBGNetworksNames and existsBGNetwork.
     */
    public static HashMap<String, BGNetworkEntity> getBgNetworksForBaseNetwork(String baseNetworkName) {
    	HashMap<String, BGNetworkEntity> backGroundNetworks = bgNetworksMap.get(baseNetworkName);
    	if (backGroundNetworks == null) {
    		backGroundNetworks = new HashMap<>();
			bgNetworksMap.put(baseNetworkName, backGroundNetworks);
		}
    	return backGroundNetworks;
	}
}
