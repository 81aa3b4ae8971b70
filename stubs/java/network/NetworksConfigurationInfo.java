// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class NetworksConfigurationInfo {

    private List<NetworkConfigurationInfo> networks = new ArrayList<>();

    public List<NetworkConfigurationInfo> getNetworks() {
        return networks;
    }

    @Override
    public String toString() {
        return networks.toString();
    }
}
