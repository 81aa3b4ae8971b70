// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class AnatNetworkEdge {

    private String id1;
    private String id2;
    private Double probability;
    private Double frequency;
    private boolean directed;
    private String pubMedIDs;

    public AnatNetworkEdge() {
    }

    public AnatNetworkEdge(String id1, String id2, Double probability, boolean directed, String pubMedIDs) {
        this.id1 = id1;
        this.id2 = id2;
        this.probability = probability;
        this.directed = directed;
        this.pubMedIDs = pubMedIDs;
    }

    public String getId1() {
        return id1;
    }

    public String getId2() {
        return id2;
    }

    public Double getProbability() {
        return probability;
    }

    public Double getFrequency() {
        return frequency;
    }

    public void setFrequency(Double frequency) {
        this.frequency = frequency;
    }

    public boolean isDirected() {
        return directed;
    }

    public String getPubMedIDs() {
        return pubMedIDs;
    }

    @Override
    public String toString() {
        return id1 + (directed ? "->" : "-") + id2;
    }
}
