/*
 * Carries a list of protein id strings as an XML root element, read and written through its getter
 * and setter; the no-argument constructor starts it with an empty list.
 */
package anat.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root element holding a list of protein ids.
 */
@XmlRootElement(name="ProteinList")
public class ProteinList
{
	private List<String> proteinIds = new ArrayList<String>();

	public ProteinList()
	{
	}

	public ProteinList(List<String> proteinIds)
	{
		// Holds the caller's list itself, so later changes to it show here.
		this.proteinIds = proteinIds;
	}

	@XmlElement
	public List<String> getProteinIds()
	{
		return proteinIds;
	}

	public void setProteinIds(List<String> proteinIds)
	{
		this.proteinIds = proteinIds;
	}
}
