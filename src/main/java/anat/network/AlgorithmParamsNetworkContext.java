package anat.network;

import anat.view.alg.AlgorithmParamsWrapper;
import anat.view.alg.NetworkAttributes;

import network.AlgorithmType;

import org.cytoscape.model.CyNetwork;

/**
 * Helper class that wraps methods to store and retrieve AlgorithmParamsWrapper entries from network attributes for a 
 * given CyNetwork.
 * 
 * @see AlgorithmParamsWrapper
 */
public class AlgorithmParamsNetworkContext {

	public static void setContext(CyNetwork network, AlgorithmParamsWrapper data) {
		data.store(network);
	}

	public static AlgorithmParamsWrapper getContext(CyNetwork network) {
		String algorithmName = AttributeHelper.getAttribute(network, network, NetworkAttributes.ALGORITHM.toString(), String.class);
		// The ALGORITHM attribute must hold the exact name of an AlgorithmType constant. valueOf
		// throws if it is unset or unknown, and that name picks the wrapper class before its
		// values are loaded.
		AlgorithmParamsWrapper params = AlgorithmParamsWrapper.createAlgorithmParams(AlgorithmType.valueOf(algorithmName));
		params.load(network);
		return params;
	}

}
