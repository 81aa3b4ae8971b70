// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class AnatNetworkNode {

    private String id;
    private NodeStatus status;
    private Double redundancy;
    private Double significance;
    private List<String> associatedNodes = new ArrayList<>();

    public AnatNetworkNode() {
    }

    public AnatNetworkNode(String id, NodeStatus status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public NodeStatus getStatus() {
        return status;
    }

    public Double getRedundancy() {
        return redundancy;
    }

    public void setRedundancy(Double redundancy) {
        this.redundancy = redundancy;
    }

    public Double getSignificance() {
        return significance;
    }

    public void setSignificance(Double significance) {
        this.significance = significance;
    }

    public List<String> getAssociatedNodes() {
        return associatedNodes;
    }

    @Override
    public String toString() {
        return id + ":" + status;
    }
}
