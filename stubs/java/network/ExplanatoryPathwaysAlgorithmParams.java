// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ExplanatoryPathwaysAlgorithmParams extends AlgorithmParams {

    private List<String> terminals;
    private List<String> anchors;
    private Boolean terminalsToAnchors;
    private Double alpha;
    private Integer lengthPenalty;
    private Integer margin;
    private Integer curvature;
    private Integer dominance;
    private Boolean completion;
    private Boolean propagate;
    private Boolean predictTF;
    private SubAlgorithmType subAlgorithm;
    private Double pdnaWeight;

    public ExplanatoryPathwaysAlgorithmParams() {
        super(AlgorithmType.EXPLANATORYPATHWAYS);
    }

    public ExplanatoryPathwaysAlgorithmParams(String baseNetworkFileName, BGNetworkEntity backGroundNetwork,
            Double homogeneousWeight, List<String> terminals, List<String> anchors, Boolean terminalsToAnchors,
            Double alpha, Integer lengthPenalty, Integer margin, Integer curvature, Integer dominance,
            Boolean completion, Boolean propagate, Boolean predictTF, SubAlgorithmType subAlgorithm,
            Double pdnaWeight, String title) {
        super(AlgorithmType.EXPLANATORYPATHWAYS, baseNetworkFileName, backGroundNetwork, homogeneousWeight, title);
        this.terminals = terminals;
        this.anchors = anchors;
        this.terminalsToAnchors = terminalsToAnchors;
        this.alpha = alpha;
        this.lengthPenalty = lengthPenalty;
        this.margin = margin;
        this.curvature = curvature;
        this.dominance = dominance;
        this.completion = completion;
        this.propagate = propagate;
        this.predictTF = predictTF;
        this.subAlgorithm = subAlgorithm;
        this.pdnaWeight = pdnaWeight;
    }

    public List<String> getTerminals() {
        return terminals;
    }

    public void setTerminals(List<String> terminals) {
        this.terminals = terminals;
    }

    public List<String> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<String> anchors) {
        this.anchors = anchors;
    }

    public Boolean getTerminalsToAnchors() {
        return terminalsToAnchors;
    }

    public void setTerminalsToAnchors(Boolean terminalsToAnchors) {
        this.terminalsToAnchors = terminalsToAnchors;
    }

    public Double getAlpha() {
        return alpha;
    }

    public void setAlpha(Double alpha) {
        this.alpha = alpha;
    }

    public Integer getLengthPenalty() {
        return lengthPenalty;
    }

    public void setLengthPenalty(Integer lengthPenalty) {
        this.lengthPenalty = lengthPenalty;
    }

    public Integer getMargin() {
        return margin;
    }

    public void setMargin(Integer margin) {
        this.margin = margin;
    }

    public Integer getCurvature() {
        return curvature;
    }

    public void setCurvature(Integer curvature) {
        this.curvature = curvature;
    }

    public Integer getDominance() {
        return dominance;
    }

    public void setDominance(Integer dominance) {
        this.dominance = dominance;
    }

    public Boolean getCompletion() {
        return completion;
    }

    public void setCompletion(Boolean completion) {
        this.completion = completion;
    }

    public Boolean getPropagate() {
        return propagate;
    }

    public void setPropagate(Boolean propagate) {
        this.propagate = propagate;
    }

    public Boolean getPredictTF() {
        return predictTF;
    }

    public void setPredictTF(Boolean predictTF) {
        this.predictTF = predictTF;
    }

    public SubAlgorithmType getSubAlgorithm() {
        return subAlgorithm;
    }

    public void setSubAlgorithm(SubAlgorithmType subAlgorithm) {
        this.subAlgorithm = subAlgorithm;
    }

    public Double getPdnaWeight() {
        return pdnaWeight;
    }

    public void setPdnaWeight(Double pdnaWeight) {
        this.pdnaWeight = pdnaWeight;
    }
}
