/*
 * JAXB root for saved session state: the id of the current network and the background networks
 * grouped by species.
 */
package anat.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="Session")
public class Session
{
	private String currentNetworkId;
	/**
	 * Starts as an empty list, so the getter returns a list rather than null until
	 * setSessionBackGroundNetworks replaces it.
	 */
	private List<SessionBackGroundNetworksForSpecies> sessionBackGroundNetworks = 
			new ArrayList<SessionBackGroundNetworksForSpecies>();

	@XmlElement
	public String getCurrentNetworkId()
	{
		return currentNetworkId;
	}
	
	public void setCurrentNetworkId(String currentNetworkId)
	{
		this.currentNetworkId = currentNetworkId;
	}

	@XmlElement
	public List<SessionBackGroundNetworksForSpecies> getSessionBackGroundNetworks()
	{
		return sessionBackGroundNetworks;
	}
	
	public void setSessionBackGroundNetworks(List<SessionBackGroundNetworksForSpecies> sessionBackGroundNetworks)
	{
		this.sessionBackGroundNetworks = sessionBackGroundNetworks;
	}
}
