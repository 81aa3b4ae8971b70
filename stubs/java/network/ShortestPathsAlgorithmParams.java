// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ShortestPathsAlgorithmParams extends AlgorithmParams {

    private List<Pair<String, String>> set;
    private Integer lengthPenalty;
    private Integer margin;
    private Integer curvature;
    private Integer dominance;
    private Double pdnaWeight;

    public ShortestPathsAlgorithmParams() {
        super(AlgorithmType.SHORTESTPATHS);
    }

    public ShortestPathsAlgorithmParams(String baseNetworkFileName, BGNetworkEntity backGroundNetwork,
            Double homogeneousWeight, List<Pair<String, String>> set, Integer lengthPenalty, Integer margin,
            Integer curvature, Integer dominance, Double pdnaWeight, String title) {
        super(AlgorithmType.SHORTESTPATHS, baseNetworkFileName, backGroundNetwork, homogeneousWeight, title);
        this.set = set;
        this.lengthPenalty = lengthPenalty;
        this.margin = margin;
        this.curvature = curvature;
        this.dominance = dominance;
        this.pdnaWeight = pdnaWeight;
    }

    public List<Pair<String, String>> getSet() {
        return set;
    }

    public void setSet(List<Pair<String, String>> set) {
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

    public Double getPdnaWeight() {
        return pdnaWeight;
    }

    public void setPdnaWeight(Double pdnaWeight) {
        this.pdnaWeight = pdnaWeight;
    }
}
