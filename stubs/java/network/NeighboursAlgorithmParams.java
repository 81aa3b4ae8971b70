// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class NeighboursAlgorithmParams extends AlgorithmParams {

    private List<String> set;
    private Integer degree;

    public NeighboursAlgorithmParams() {
        super(AlgorithmType.NEIGHBOURS);
    }

    public NeighboursAlgorithmParams(String baseNetworkFileName, BGNetworkEntity backGroundNetwork, List<String> set,
            Integer degree, String title) {
        super(AlgorithmType.NEIGHBOURS, baseNetworkFileName, backGroundNetwork, null, title);
        this.set = set;
        this.degree = degree;
    }

    public List<String> getSet() {
        return set;
    }

    public void setSet(List<String> set) {
        this.set = set;
    }

    public Integer getDegree() {
        return degree;
    }

    public void setDegree(Integer degree) {
        this.degree = degree;
    }
}
