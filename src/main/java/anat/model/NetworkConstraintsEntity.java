/*
 * JAXB root that bundles the node constraints and edge constraints of a network into one document.
 */
package anat.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="NetworkConstraintsEntity")
public class NetworkConstraintsEntity 
{
	/**
	 * Final and without setters: JAXB fills these lists by adding to what the getters return, and
	 * callers likewise change them in place. The two-argument constructor stores the caller's
	 * lists themselves.
	 */
	private final List<NodeConstraint> nodeConstraints;
	private final List<EdgeConstraint> edgeConstraints;
	
	public NetworkConstraintsEntity()
	{
		nodeConstraints = new ArrayList<NodeConstraint>();
		edgeConstraints = new ArrayList<EdgeConstraint>();
	}
	
	@XmlElement
	public List<EdgeConstraint> getEdgeConstraints()
	{
		return edgeConstraints;
	}
	
	@XmlElement
	public List<NodeConstraint> getNodeConstraints()
	{
		return nodeConstraints;
	}

	public NetworkConstraintsEntity(List<NodeConstraint> nodeConstraints,
			List<EdgeConstraint > edgeConstraints) 
	{
		this.nodeConstraints = nodeConstraints;
		this.edgeConstraints = edgeConstraints;
	}
}
