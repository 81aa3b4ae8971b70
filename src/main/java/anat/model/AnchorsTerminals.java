/*
 * JAXB-bound holder for two protein lists, anchors and terminals, plus a fromTerminalsToAnchors
 * flag. It only stores and returns what it is given, and it does not check the values.
 */
package anat.model;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="AnchorsTerminals")
public class AnchorsTerminals
{
	private ProteinList anchors;
	private ProteinList terminals;
	private boolean fromTerminalsToAnchors;

	/**
	 * JAXB needs this no-argument constructor to create the object before filling it through the
	 * setters.
	 */
	public AnchorsTerminals()
	{
	}
	
	public AnchorsTerminals(ProteinList anchors, ProteinList terminals, boolean isFromTerminalsToAnchors)
	{
		this.anchors = anchors;
		this.terminals = terminals;
		this.fromTerminalsToAnchors = isFromTerminalsToAnchors;
	}
	
	@XmlElement
	public ProteinList getAnchors()
	{
		return anchors;
	}

	@XmlElement
	public ProteinList getTerminals()
	{
		return terminals;
	}

	@XmlElement
	public boolean isFromTerminalsToAnchors()
	{
		return fromTerminalsToAnchors;
	}

	public void setFromTerminalsToAnchors(boolean fromTerminalsToAnchors)
	{
		this.fromTerminalsToAnchors = fromTerminalsToAnchors;
	}
	
	public void setAnchors(ProteinList anchors)
	{
		this.anchors = anchors;
	}

	public void setTerminals(ProteinList terminals)
	{
		this.terminals = terminals;
	}
}
