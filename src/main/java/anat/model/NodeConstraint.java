/*
 * JAXB-mapped pair of a node id and its status. The status is kept as a free string, with no check
 * on its value.
 */
package anat.model;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType
public class NodeConstraint 
{
	private String nodeId;
	private String nodeStatus;
	
	/**
	 * Needed by JAXB; both fields start null.
	 */
	public NodeConstraint() 
	{	
	}

	public NodeConstraint(String nodeId, String nodeStatus)
	{
		this.nodeId = nodeId;
		this.nodeStatus = nodeStatus;
	}

	@XmlElement
	public String getNodeId()
	{
		return nodeId;
	}

	public void setNodeId(String nodeId)
	{
		this.nodeId = nodeId;
	}

	@XmlElement
	public String getNodeStatus()
	{
		return nodeStatus;
	}

	public void setNodeStatus(String status)
	{
		this.nodeStatus = status;
	}
}
