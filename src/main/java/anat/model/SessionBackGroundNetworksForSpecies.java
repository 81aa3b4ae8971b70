/*
 * JAXB type pairing a species name with its list of background networks; Session holds a list of
 * these.
 */
package anat.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import network.BGNetworkEntity;

@XmlType
public class SessionBackGroundNetworksForSpecies
{
	private String speciesName;
	/**
	 * Initialised empty, so a new instance has no networks rather than a null list.
	 */
	private List<BGNetworkEntity> speciesNetworks = new ArrayList<BGNetworkEntity>();
	
	@XmlElement
	public List<BGNetworkEntity> getSpeciesNetworks()
	{
		return speciesNetworks;
	}

	public void setSpeciesNetworks(List<BGNetworkEntity> speciesNetworks)
	{
		this.speciesNetworks = speciesNetworks;
	}

	@XmlElement
	public String getSpeciesName()
	{
		return speciesName;
	}

	public void setSpeciesName(String speciesName)
	{
		this.speciesName = speciesName;
	}
}
