// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * What every analysis request carries: the base network, the user's background network, the
 * constraints of an earlier result and the session the result is kept under.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class AlgorithmParams {

    private AlgorithmType algorithmType;
    private String sessionId;
    private String baseNetworkFileName;
    private BGNetworkEntity backGroundNetwork;
    private Double homogeneousWeight;
    private String title;
    private HashMap<String, NodeStatus> nodeConstraints = new HashMap<>();
    private HashMap<EdgeKey, EdgeStatus> edgeConstraints = new HashMap<>();

    protected AlgorithmParams(AlgorithmType algorithmType) {
        this.algorithmType = algorithmType;
    }

    protected AlgorithmParams(AlgorithmType algorithmType, String baseNetworkFileName, BGNetworkEntity backGroundNetwork,
            Double homogeneousWeight, String title) {
        this(algorithmType);
        this.baseNetworkFileName = baseNetworkFileName;
        this.backGroundNetwork = backGroundNetwork;
        this.homogeneousWeight = homogeneousWeight;
        this.title = title;
    }

    public AlgorithmType getAlgorithmType() {
        return algorithmType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getBaseNetworkFileName() {
        return baseNetworkFileName;
    }

    public void setBaseNetworkFileName(String baseNetworkFileName) {
        this.baseNetworkFileName = baseNetworkFileName;
    }

    public BGNetworkEntity getBackGroundNetwork() {
        return backGroundNetwork;
    }

    public void setBackGroundNetwork(BGNetworkEntity backGroundNetwork) {
        this.backGroundNetwork = backGroundNetwork;
    }

    public Double getHomogeneousWeight() {
        return homogeneousWeight;
    }

    public void setHomogeneousWeight(Double homogeneousWeight) {
        this.homogeneousWeight = homogeneousWeight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map<String, NodeStatus> getNodeConstraints() {
        return nodeConstraints;
    }

    public void setNodeConstraints(Map<String, NodeStatus> nodeConstraints) {
        this.nodeConstraints = new HashMap<>(nodeConstraints);
    }

    public Map<EdgeKey, EdgeStatus> getEdgeConstraints() {
        return edgeConstraints;
    }

    public void setEdgeConstraints(Map<EdgeKey, EdgeStatus> edgeConstraints) {
        this.edgeConstraints = new HashMap<>(edgeConstraints);
    }
}
