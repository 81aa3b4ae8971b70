// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A computed subnetwork with the errors and warnings of its computation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AnatNetworkGraph {

    private List<AnatNetworkNode> nodes = new ArrayList<>();
    private List<AnatNetworkEdge> edges = new ArrayList<>();
    private List<String> errors = new ArrayList<>();
    private List<String> warnings = new ArrayList<>();

    public List<AnatNetworkNode> getNodes() {
        return nodes;
    }

    public List<AnatNetworkEdge> getEdges() {
        return edges;
    }

    public List<String> getErrors() {
        return errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    @Override
    public String toString() {
        return "nodes " + nodes + ", edges " + edges + ", errors " + errors + ", warnings " + warnings;
    }
}
