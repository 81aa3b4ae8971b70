// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One base network the server offers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class NetworkConfigurationInfo {

    private String networkFileName;
    private int numInteractions;
    private Boolean pdna;

    public NetworkConfigurationInfo() {
    }

    public NetworkConfigurationInfo(String networkFileName, int numInteractions, Boolean pdna) {
        this.networkFileName = networkFileName;
        this.numInteractions = numInteractions;
        this.pdna = pdna;
    }

    public String getNetworkFileName() {
        return networkFileName;
    }

    public int getNumInteractions() {
        return numInteractions;
    }

    public Boolean isPDNA() {
        return pdna;
    }

    @Override
    public String toString() {
        return networkFileName;
    }
}
