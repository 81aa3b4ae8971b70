// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectionAnalysisAlgorithmParams extends AlgorithmParams {

    private List<String> set;
    private Integer lengthPenalty;
    private Integer margin;
    private Integer granularity;
    private SubAlgorithmType subAlgorithm;
    private Double pdnaWeight;

    public ProjectionAnalysisAlgorithmParams() {
        super(AlgorithmType.PROJECTIONANALYSIS);
    }

    public ProjectionAnalysisAlgorithmParams(String baseNetworkFileName, BGNetworkEntity backGroundNetwork,
            Double homogeneousWeight, List<String> set, Integer lengthPenalty, Integer margin, Integer granularity,
            SubAlgorithmType subAlgorithm, Double pdnaWeight, String title) {
        super(AlgorithmType.PROJECTIONANALYSIS, baseNetworkFileName, backGroundNetwork, homogeneousWeight, title);
        this.set = set;
        this.lengthPenalty = lengthPenalty;
        this.margin = margin;
        this.granularity = granularity;
        this.subAlgorithm = subAlgorithm;
        this.pdnaWeight = pdnaWeight;
    }

    public List<String> getSet() {
        return set;
    }

    public void setSet(List<String> set) {
        this.set = set;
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

    public Integer getGranularity() {
        return granularity;
    }

    public void setGranularity(Integer granularity) {
        this.granularity = granularity;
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
