/*
 * Wraps a ProjectionAnalysisAlgorithmParams object so the view layer can show it as a table,
 * persist its fields as network attributes, read them back and send it to the server. The
 * constructors build the wrapped params. toTableView, store and load each run the superclass
 * version first and then add the projection-specific fields. store and load use the same attribute
 * names and value types, so a network written by store can be read by load, and calculateNetwork
 * hands the same wrapped object to the service.
 */
package anat.view.alg;

import anat.network.AttributeHelper;

import java.util.ArrayList;
import java.util.List;

import network.AlgorithmParams;
import network.BGNetworkEntity;
import network.ProjectionAnalysisAlgorithmParams;
import network.SubAlgorithmType;
import network.ws.AnatServerIfc;

import org.cytoscape.model.CyNetwork;

public class ProjectionAnalysisAlgorithmParamsWrapper extends AlgorithmParamsWrapper{

    /**
     * The one object that every getter, store, load and calculateNetwork reads; load changes its
     * fields in place rather than replacing it.
     */
    private final ProjectionAnalysisAlgorithmParams params;

    /**
     * Starts with empty params, leaving the fields to be filled later, for instance by load.
     */
    protected ProjectionAnalysisAlgorithmParamsWrapper() {
         this.params = new ProjectionAnalysisAlgorithmParams();
    }
    
    public ProjectionAnalysisAlgorithmParamsWrapper(String baseNetworkFileName, BGNetworkEntity backGroundNetwork, Double homogeneousWeight, List<String> set, Integer lengthPenalty, Integer margin, Integer granularity, SubAlgorithmType subAlgorithm, Double pdnaWeight, String title) {       
        this.params = new ProjectionAnalysisAlgorithmParams(baseNetworkFileName, backGroundNetwork, homogeneousWeight, set, lengthPenalty, margin, granularity, subAlgorithm, pdnaWeight, title);
    }

    @Override
    public String getReturnSetAsString() {
        // Needs a non-null set; the result is the List's own text form, e.g. [A, B].
        return this.params.getSet().toString();
    }
    
    @Override
    protected List<String> getSetIds() {
        return this.params.getSet();
    }

    @Override
    public List<String[]> toTableView() {
        // The superclass rows are copied into a new list, so appending here never changes whatever
        // list the superclass returned.
        List<String[]> result = new ArrayList<>(super.toTableView());
        // Each optional field adds a name/value row only when it is set, so unset fields are left
        // out rather than shown as "null".
        if(this.params.getLengthPenalty() != null)
            result.add(new String[] {NetworkAttributes.LENGTH_PENALTY.toString(), String.valueOf(this.params.getLengthPenalty())});
        if(this.params.getMargin() != null)
            result.add(new String[] { NetworkAttributes.MARGIN.toString(), String.valueOf(this.params.getMargin())});
        if(this.params.getGranularity()!= null)
            result.add(new String[] {NetworkAttributes.GRANULARITY.toString(), String.valueOf(this.params.getGranularity())});
        if(this.params.getSubAlgorithm()!= null)
            result.add(new String[] {NetworkAttributes.SUB_ALGORITHM.toString(), this.params.getSubAlgorithm().toString()});
        if(this.params.getPdnaWeight()!= null)
            result.add(new String[] {NetworkAttributes.PDNA_WEIGHT.toString(), String.valueOf(this.params.getPdnaWeight())});
        // One SET row per item, e.g. the set [A, B] gives the rows (SET, A) and (SET, B).
        if(this.params.getSet() != null && !this.params.getSet().isEmpty()) {
            this.params.getSet().forEach(item -> result.add(new String[] {NetworkAttributes.SET.toString(), item}));
        }
        return result;
    }
    @Override
    public void store(CyNetwork network){
        super.store(network);
        
        // values and attNames are parallel arrays: values[i] is written under attNames[i], so
        // reordering one without the other stores values under the wrong names. The sub-algorithm
        // is turned into a string, and null stays null.
        Object values[] = { this.params.getLengthPenalty(), this.params.getMargin(), this.params.getGranularity(),
            this.params.getSubAlgorithm() == null ? null : this.params.getSubAlgorithm().toString(), this.params.getPdnaWeight(), this.params.getSet()};
        NetworkAttributes attNames[] = {
            NetworkAttributes.LENGTH_PENALTY, NetworkAttributes.MARGIN,
            NetworkAttributes.GRANULARITY, NetworkAttributes.SUB_ALGORITHM,
            NetworkAttributes.PDNA_WEIGHT, NetworkAttributes.SET};
        resetAttributes(values, attNames, network);
    }
    @Override
    public void load(CyNetwork network) {
        super.load(network);
        // Each attribute is read back with the type it was stored with: a String list for the set,
        // Integer for the penalty, margin and granularity, and Double for the weight.
        this.params.setSet(AttributeHelper.getListAttribute(network, network, NetworkAttributes.SET.toString(), String.class));
        this.params.setLengthPenalty(AttributeHelper.getAttribute(network, network, NetworkAttributes.LENGTH_PENALTY.toString(), Integer.class));
        this.params.setMargin(AttributeHelper.getAttribute(network, network, NetworkAttributes.MARGIN.toString(), Integer.class));
        this.params.setGranularity(AttributeHelper.getAttribute(network, network, NetworkAttributes.GRANULARITY.toString(), Integer.class));
        // The sub-algorithm is stored as a string, and valueOf throws if that string names no
        // SubAlgorithmType constant. None stored gives null.
        String subAlgorithm = AttributeHelper.getAttribute(network, network, NetworkAttributes.SUB_ALGORITHM.toString(), String.class);
        this.params.setSubAlgorithm(subAlgorithm == null ? null : SubAlgorithmType.valueOf(subAlgorithm));
        this.params.setPdnaWeight(AttributeHelper.getAttribute(network, network, NetworkAttributes.PDNA_WEIGHT.toString(), Double.class));
    }
    

    /**
     * Returns the live wrapped object, so changes made through it show in this wrapper.
     */
    @Override
    public AlgorithmParams getParams() {
        return this.params;
    }
    
    public List<String> getSet(){
        return this.params.getSet();
    }

    public SubAlgorithmType getSubAlgorithm() {
        return this.params.getSubAlgorithm();
    }
    
    public Integer getLengthPenalty() {
        return this.params.getLengthPenalty();
    }

    public Integer getMargin() {
        return this.params.getMargin();
    }

    public Integer getGranularity() {
        return this.params.getGranularity();
    }
    
    public Double getPdnaWeight() {
        return this.params.getPdnaWeight();
    }
    
     public Double getHomogeneousWeight() {
        return this.params.getHomogeneousWeight();
    }

    @Override
    public void calculateNetwork(AnatServerIfc service) {
        // The service receives the wrapped params directly, including any values load has put
        // there.
        service.calculateProjectionSubNetwork(this.params);
    }

}
