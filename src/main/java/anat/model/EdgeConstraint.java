/*
 * JAXB-mapped record of one edge constraint. The edge is named by its source and target node ids
 * and carries an EdgeStatus and a reversed flag. Nothing is validated, so null ids or a null
 * status are stored as given.
 */
package anat.model;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import network.EdgeStatus;

@XmlType
public class EdgeConstraint 
{
	private String sourceId;
	private String targetId;
	private EdgeStatus edgeStatus;
	private boolean reversed;
	
	/**
	 * Used by JAXB when unmarshalling; the fields stay null and false until the setters run.
	 */
	public EdgeConstraint() 
	{	
	}

	public EdgeConstraint(String sourceId, String targetId, EdgeStatus edgeStatus, boolean reversed)
	{
		this.sourceId = sourceId;
		this.targetId = targetId;
		this.edgeStatus = edgeStatus;
		this.reversed = reversed;
	}
	
	@XmlElement
	public EdgeStatus getEdgeStatus()
	{
		return edgeStatus;
	}
	
	public void setEdgeStatus(EdgeStatus edgeStatus)
	{
		this.edgeStatus = edgeStatus;
	}

	@XmlElement
	public boolean isReversed()
	{
		return reversed;
	}

	public void setReversed(boolean reversed)
	{
		this.reversed = reversed;
	}

	@XmlElement
	public String getSourceId()
	{
		return sourceId;
	}

	public void setSourceId(String sourceId)
	{
		this.sourceId = sourceId;
	}

	@XmlElement
	public String getTargetId()
	{
		return targetId;
	}

	public void setTargetId(String targetId)
	{
		this.targetId = targetId;
	}
}
