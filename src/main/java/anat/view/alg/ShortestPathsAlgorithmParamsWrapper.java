/*
 * Wraps a ShortestPathsAlgorithmParams object for display, persistence as network attributes and
 * submission to the server. Its set holds pairs of strings rather than plain strings. For storage
 * the pairs are flattened into a list of "first:second" strings, and load parses that list back
 * into pairs. As in the other wrappers, each of toTableView, store and load runs the superclass
 * version before handling the fields of this algorithm.
 */
package anat.view.alg;

import anat.network.AttributeHelper;

import java.util.ArrayList;
import java.util.List;

import network.AlgorithmParams;
import network.BGNetworkEntity;
import network.Pair;
import network.ShortestPathsAlgorithmParams;
import network.ws.AnatServerIfc;

import org.cytoscape.model.CyNetwork;

public class ShortestPathsAlgorithmParamsWrapper extends AlgorithmParamsWrapper {

    private final ShortestPathsAlgorithmParams params;
    /**
     * Joins the two halves of a pair into one stored string and splits them apart again;
     * String.split reads it as a regular expression, in which ':' has no special meaning.
     */
    private static final String SEPARATOR = ":";

    protected ShortestPathsAlgorithmParamsWrapper() {
        this.params = new ShortestPathsAlgorithmParams();
    }
    
    public ShortestPathsAlgorithmParamsWrapper(String baseNetworkFileName, BGNetworkEntity backGroundNetwork, Double homogeneousWeight, List<Pair<String, String>> set, Integer lengthPenalty, Integer margin, Integer curvature, Integer dominance, Double pdnaWeight, String title) {
        this.params = new ShortestPathsAlgorithmParams(baseNetworkFileName, backGroundNetwork, homogeneousWeight, set, lengthPenalty, margin, curvature, dominance, pdnaWeight, title);
    }

    @Override
    public String getReturnSetAsString() {
        // Gives the list's text form built from each Pair's own toString, so it needs a non-null
        // set.
        return this.getSet().toString();
    }

    @Override
    public List<String[]> toTableView() {
        List<String[]> result = new ArrayList<>(super.toTableView());
        if(this.params.getLengthPenalty() != null)
            result.add(new String[] {NetworkAttributes.LENGTH_PENALTY.toString(), String.valueOf(this.params.getLengthPenalty())});
        if(this.params.getMargin() != null)
            result.add(new String[] { NetworkAttributes.MARGIN.toString(), String.valueOf(this.params.getMargin())});
        if(this.params.getCurvature() != null)
            result.add(new String[] { NetworkAttributes.CURVATURE.toString(), String.valueOf(this.params.getCurvature())});
        if(this.params.getDominance()!= null)
            result.add(new String[] {NetworkAttributes.DOMINANCE.toString(), String.valueOf(this.params.getDominance())});
        if(this.params.getPdnaWeight()!= null)
            result.add(new String[] {NetworkAttributes.PDNA_WEIGHT.toString(), String.valueOf(this.params.getPdnaWeight())});
        if(this.getSet() != null && !this.getSet().isEmpty()) {
            // Table rows show each pair through Pair.toString, which is not necessarily the
            // "first:second" form used for storage.
            this.getSet().forEach(pair -> result.add(new String[] {NetworkAttributes.SET.toString(), pair.toString()}));
        }
        return result;
    }
        
    /**
     * Flattens each pair into one string, e.g. the pair (A, B) becomes "A:B"; it needs a non-null
     * set.
     */
    private List<String> getSetAsSimpleList() {
        List<String> result = new ArrayList<>();
        this.getSet().forEach(pair -> result.add(pair.getFirst()+ShortestPathsAlgorithmParamsWrapper.SEPARATOR+pair.getSecond()));
        return result;
    }
    
    /**
     * Reverses getSetAsSimpleList: "A:B" splits into ["A", "B"] and becomes Pair(A, B). Every
     * entry must contain the separator, because pair[1] must exist.
     */
    private void setSetFromSimpleList(List<String> simpleList){
        List<Pair<String, String>> result = new ArrayList<>();
        for(String pairString :simpleList){
            String[] pair = pairString.split(ShortestPathsAlgorithmParamsWrapper.SEPARATOR);
            result.add(new Pair<>(pair[0], pair[1]));
        }
        // Replaces the whole set with the newly built list.
        this.params.setSet(result);
    }
    
    @Override
    public void store(CyNetwork network){
        super.store(network);
        // Parallel arrays as in the projection wrapper; here the set is stored as the flattened
        // string list, not as Pair objects.
        Object values[] = { this.params.getLengthPenalty(), this.params.getMargin(), this.params.getCurvature(),
            this.params.getDominance(), this.params.getPdnaWeight(), this.getSetAsSimpleList()};
        NetworkAttributes attNames[] = {NetworkAttributes.LENGTH_PENALTY, NetworkAttributes.MARGIN,
            NetworkAttributes.CURVATURE, NetworkAttributes.DOMINANCE,
            NetworkAttributes.PDNA_WEIGHT, NetworkAttributes.SET};
        resetAttributes(values, attNames, network);
    }
    
    @Override
    public void load(CyNetwork network) {
        super.load(network);
        // The stored string list goes through setSetFromSimpleList, so any entry without a
        // separator stops loading at this point.
        this.setSetFromSimpleList(AttributeHelper.getListAttribute(network, network, NetworkAttributes.SET.toString(), String.class));
        this.params.setLengthPenalty(AttributeHelper.getAttribute(network, network, NetworkAttributes.LENGTH_PENALTY.toString(), Integer.class));
        this.params.setMargin(AttributeHelper.getAttribute(network, network, NetworkAttributes.MARGIN.toString(), Integer.class));
        this.params.setCurvature(AttributeHelper.getAttribute(network, network, NetworkAttributes.CURVATURE.toString(), Integer.class));
        this.params.setDominance(AttributeHelper.getAttribute(network, network, NetworkAttributes.DOMINANCE.toString(), Integer.class));
        this.params.setPdnaWeight(AttributeHelper.getAttribute(network, network, NetworkAttributes.PDNA_WEIGHT.toString(), Double.class));
    }

    @Override
    public AlgorithmParams getParams() {
        return this.params;
    }

    public List<Pair<String, String>> getSet() {
        return this.params.getSet();
    }

    public Integer getLengthPenalty() {
        return this.params.getLengthPenalty();
    }

    public Integer getMargin() {
        return this.params.getMargin();
    }

    public Integer getDominance() {
        return this.params.getDominance();
    }

    public Integer getCurvature() {
        return this.params.getCurvature();
    }

    public Double getPdnaWeight() {
        return this.params.getPdnaWeight();
    }

    public Double getHomogeneousWeight() {
        return this.params.getHomogeneousWeight();
    }

    @Override
    public void calculateNetwork(AnatServerIfc service) {
        // Sends the wrapped params, including the loaded pair set, to the shortest-paths call.
        service.calculateShortestPathsSubNetwork(this.params);
    }
}
