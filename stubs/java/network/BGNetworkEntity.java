// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user's background network: nodes and edges added to or removed from a base network.
 */
@XmlRootElement(name = "BGNetworkEntity")
@XmlAccessorType(XmlAccessType.FIELD)
public class BGNetworkEntity {

    private String networkName;
    private List<NodeData> nodesData = new ArrayList<>();
    private Double defaultConfidence;
    private List<EdgeData> edgesData = new ArrayList<>();

    public BGNetworkEntity() {
    }

    public BGNetworkEntity(String networkName, List<NodeData> nodesData, Double defaultConfidence, List<EdgeData> edgesData) {
        this.networkName = networkName;
        this.nodesData = nodesData;
        this.defaultConfidence = defaultConfidence;
        this.edgesData = edgesData;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public List<NodeData> getNodesData() {
        return nodesData;
    }

    public void setNodesData(List<NodeData> nodesData) {
        this.nodesData = nodesData;
    }

    public Double getDefaultConfidence() {
        return defaultConfidence;
    }

    public void setDefaultConfidence(Double defaultConfidence) {
        this.defaultConfidence = defaultConfidence;
    }

    public List<EdgeData> getEdgesData() {
        return edgesData;
    }

    public void setEdgesData(List<EdgeData> edgesData) {
        this.edgesData = edgesData;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class NodeData {

        private String nodeId;
        private BGNodesAction action;
        private Double confidence;
        private String info;

        public NodeData() {
        }

        public NodeData(String nodeId, BGNodesAction action, Double confidence, String info) {
            this.nodeId = nodeId;
            this.action = action;
            this.confidence = confidence;
            this.info = info;
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public BGNodesAction getAction() {
            return action;
        }

        public void setAction(BGNodesAction action) {
            this.action = action;
        }

        public Double getConfidence() {
            return confidence;
        }

        public void setConfidence(Double confidence) {
            this.confidence = confidence;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NodeData && Objects.equals(nodeId, ((NodeData) o).nodeId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(nodeId);
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class EdgeData {

        private String fromNodeId;
        private String toNodeId;
        private BGEdgesAction action;
        private Double confidence;
        private String additionalInfo;

        public EdgeData() {
        }

        public EdgeData(String fromNodeId, String toNodeId, BGEdgesAction action, Double confidence, String additionalInfo) {
            this.fromNodeId = fromNodeId;
            this.toNodeId = toNodeId;
            this.action = action;
            this.confidence = confidence;
            this.additionalInfo = additionalInfo;
        }

        public String getFromNodeId() {
            return fromNodeId;
        }

        public void setFromNodeId(String fromNodeId) {
            this.fromNodeId = fromNodeId;
        }

        public String getToNodeId() {
            return toNodeId;
        }

        public void setToNodeId(String toNodeId) {
            this.toNodeId = toNodeId;
        }

        public BGEdgesAction getAction() {
            return action;
        }

        public void setAction(BGEdgesAction action) {
            this.action = action;
        }

        public Double getConfidence() {
            return confidence;
        }

        public void setConfidence(Double confidence) {
            this.confidence = confidence;
        }

        public String getAdditionalInfo() {
            return additionalInfo;
        }

        public void setAdditionalInfo(String additionalInfo) {
            this.additionalInfo = additionalInfo;
        }
    }
}
