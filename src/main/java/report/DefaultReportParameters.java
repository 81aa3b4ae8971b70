/*
 * Holds the inputs for an enrichment report: reference, annotation and ontology file names, a
 * significance threshold and a report name. It also holds a set of node names taken from the
 * network once, at construction. buildNodeSet reads each node's status attribute and keeps the
 * names of nodes whose status is NODE. getNodes returns that same set each time.
 */
package report;

import anat.network.AttributeHelper;
import anat.view.alg.NodeAttributes;

import java.util.HashSet;
import java.util.Set;

import network.NodeStatus;

import org.cytoscape.model.CyNetwork;

public class DefaultReportParameters implements EnrichmentReportParameters {

	private final CyNetwork cyNetwork;

	/**
	 * This field is not final because buildNodeSet assigns it after the constructor starts.
	 */
	private Set<String> nodes;
	private final String referenceSetFilename;
	private final double significanceThreshold;
	private final String annotationFilename;
	private final String ontologyFilename;
	private final String name;

	public DefaultReportParameters(CyNetwork cyNetwork, String referenceSetFilename,
			String annotationFilename, String ontologyFile, String name) {
		super();
		this.cyNetwork = cyNetwork;
		// This must follow the cyNetwork assignment, because buildNodeSet reads that field.
		buildNodeSet();
		this.referenceSetFilename = referenceSetFilename;
		this.annotationFilename = annotationFilename;
		this.ontologyFilename = ontologyFile;
		// This constructor applies a default threshold of 0.05.
		this.significanceThreshold = 0.05;
		this.name = name;
	}

	public DefaultReportParameters(CyNetwork cyNetwork, double significanceThreshold,
			String referenceSetFilename, String annotationFilename, String ontologyFile,
			String name) {
		super();
		this.cyNetwork = cyNetwork;
		buildNodeSet();
		this.referenceSetFilename = referenceSetFilename;
		this.annotationFilename = annotationFilename;
		this.ontologyFilename = ontologyFile;
		this.significanceThreshold = significanceThreshold;
		this.name = name;
	}

	@Override
	public Set<String> getNodes() {
		return nodes;
	}

	@Override
	public String getReferenceSetFilename() {
		return referenceSetFilename;
	}

	@Override
	public String getAnnotationFilename() {
		return annotationFilename;
	}

	@Override
	public double getSignificanceThreshold() {
		return significanceThreshold;
	}

	@Override
	public String getOntologyFile() {
		return ontologyFilename;
	}

	@Override
	public String getName() {
		return name;
	}

	private void buildNodeSet() {
		// The initial capacity is 125% of the node count, e.g. 40 nodes gives 50. Multiplying
		// before dividing keeps small counts exact, e.g. 3 gives 3.
		this.nodes = new HashSet<String>((cyNetwork.getNodeCount() * 125) / 100);
		cyNetwork.getNodeList().forEach(n -> {
			// If a node's status value is null or is not a NodeStatus constant name, valueOf
			// throws, and the constructor fails.
			NodeStatus s = NodeStatus.valueOf(AttributeHelper.getAttribute(cyNetwork,
					n, NodeAttributes.STATUS.toString(), String.class));
			if (s == NodeStatus.NODE) {
				// Nodes with the same name produce a single entry.
				nodes.add(AttributeHelper.getAttribute(cyNetwork, n,
						CyNetwork.NAME, String.class));
			}
		});
	}
}
