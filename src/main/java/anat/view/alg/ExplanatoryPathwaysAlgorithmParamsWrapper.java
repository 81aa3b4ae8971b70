/*
 * Holds the parameters of an explanatory-pathways run in one ExplanatoryPathwaysAlgorithmParams:
 * the terminals and anchors, the direction between them, and the sub-algorithm's numeric and
 * boolean options. The base class reaches this object through getParams, so its common parameters,
 * session id and constraints are written into the same object this class fills. store and load add
 * this algorithm's values to the network attributes the base class writes and reads, and
 * toTableView adds matching rows. calculateNetwork hands the whole object to the server.
 */
package anat.view.alg;

import anat.network.AttributeHelper;

import java.util.ArrayList;
import java.util.List;

import network.AlgorithmParams;
import network.BGNetworkEntity;
import network.ExplanatoryPathwaysAlgorithmParams;
import network.SubAlgorithmType;
import network.ws.AnatServerIfc;

import org.cytoscape.model.CyNetwork;

/**
 * Wraps ExplanatoryPathwaysAlgorithmParams: the terminals and anchors of the anchored network,
 * the direction between them and the sub-algorithm's options.
 */
public class ExplanatoryPathwaysAlgorithmParamsWrapper extends AlgorithmParamsWrapper {

    /**
     * The single parameter object that both this class and its base read and write.
     */
    private final ExplanatoryPathwaysAlgorithmParams params;

    /**
     * Leaves every value unset; createAlgorithmParams builds wrappers this way so that load can
     * fill them from a network.
     */
    protected ExplanatoryPathwaysAlgorithmParamsWrapper() {
        this.params = new ExplanatoryPathwaysAlgorithmParams();
    }

    public ExplanatoryPathwaysAlgorithmParamsWrapper(String baseNetworkFileName, BGNetworkEntity backGroundNetwork, Double homogeneousWeight,
            List<String> terminals, List<String> anchors, boolean terminalsToAnchors, Double alpha, Integer lengthPenalty, Integer margin,
            Integer curvature, Integer dominance, boolean completion, boolean propagate, boolean predictTF, SubAlgorithmType subAlgorithm,
            Double pdnaWeight, String title) {
        // Every argument goes to the parameter object unchanged.
        this.params = new ExplanatoryPathwaysAlgorithmParams(baseNetworkFileName, backGroundNetwork, homogeneousWeight, terminals, anchors,
                terminalsToAnchors, alpha, lengthPenalty, margin, curvature, dominance, completion, propagate, predictTF, subAlgorithm,
                pdnaWeight, title);
    }

    @Override
    public String getReturnSetAsString() {
        // Only the terminals are shown, in List.toString form such as "[A, B]".
        return this.params.getTerminals().toString();
    }

    @Override
    protected List<String> getSetIds() {
        // Terminals come first, then anchors. An id in both lists appears twice here, but the
        // base's getSetItems keys its map by id, so it yields one entry.
        List<String> ids = new ArrayList<>(this.params.getTerminals());
        ids.addAll(this.params.getAnchors());
        return ids;
    }

    @Override
    public List<String[]> toTableView() {
        // The base rows come first: algorithm, base network file and, when set, background network
        // and homogeneous weight.
        List<String[]> result = new ArrayList<>(super.toTableView());
        result.add(new String[] {NetworkAttributes.SUB_ALGORITHM.toString(), String.valueOf(this.params.getSubAlgorithm())});
        // Sub-algorithm and direction always get a row; the optional numbers below get one only
        // when set.
        result.add(new String[] {NetworkAttributes.DIRECTIONALITY.toString(), String.valueOf(this.params.getTerminalsToAnchors())});
        if (this.params.getAlpha() != null)
            result.add(new String[] {NetworkAttributes.ALPHA.toString(), String.valueOf(this.params.getAlpha())});
        if (this.params.getLengthPenalty() != null)
            result.add(new String[] {NetworkAttributes.LENGTH_PENALTY.toString(), String.valueOf(this.params.getLengthPenalty())});
        if (this.params.getMargin() != null)
            result.add(new String[] {NetworkAttributes.MARGIN.toString(), String.valueOf(this.params.getMargin())});
        if (this.params.getCurvature() != null)
            result.add(new String[] {NetworkAttributes.CURVATURE.toString(), String.valueOf(this.params.getCurvature())});
        if (this.params.getDominance() != null)
            result.add(new String[] {NetworkAttributes.DOMINANCE.toString(), String.valueOf(this.params.getDominance())});
        result.add(new String[] {NetworkAttributes.COMPLETION.toString(), String.valueOf(this.params.getCompletion())});
        result.add(new String[] {NetworkAttributes.PROPAGATE.toString(), String.valueOf(this.params.getPropagate())});
        result.add(new String[] {NetworkAttributes.PREDICT_TF.toString(), String.valueOf(this.params.getPredictTF())});
        if (this.params.getPdnaWeight() != null)
            result.add(new String[] {NetworkAttributes.PDNA_WEIGHT.toString(), String.valueOf(this.params.getPdnaWeight())});
        // One row per member: terminals [A, B] add two TERMINALS rows, and the anchors follow.
        if (this.params.getTerminals() != null)
            this.params.getTerminals().forEach(item -> result.add(new String[] {NetworkAttributes.TERMINALS.toString(), item}));
        if (this.params.getAnchors() != null)
            this.params.getAnchors().forEach(item -> result.add(new String[] {NetworkAttributes.ANCHORS.toString(), item}));
        return result;
    }

    @Override
    public void store(CyNetwork network) {
        // The common attributes are written first.
        super.store(network);
        // values[i] is stored under attNames[i].
        Object values[] = {this.params.getSubAlgorithm().toString(), this.params.getTerminalsToAnchors(), this.params.getAlpha(),
            this.params.getLengthPenalty(), this.params.getMargin(), this.params.getCurvature(), this.params.getDominance(),
            this.params.getCompletion(), this.params.getPropagate(), this.params.getPredictTF(), this.params.getPdnaWeight(),
            this.params.getTerminals(), this.params.getAnchors()};
        // Must keep the same order and length as values, since resetAttributes pairs them by index
        // and clears an attribute whose value is null.
        NetworkAttributes attNames[] = {NetworkAttributes.SUB_ALGORITHM, NetworkAttributes.DIRECTIONALITY, NetworkAttributes.ALPHA,
            NetworkAttributes.LENGTH_PENALTY, NetworkAttributes.MARGIN, NetworkAttributes.CURVATURE, NetworkAttributes.DOMINANCE,
            NetworkAttributes.COMPLETION, NetworkAttributes.PROPAGATE, NetworkAttributes.PREDICT_TF, NetworkAttributes.PDNA_WEIGHT,
            NetworkAttributes.TERMINALS, NetworkAttributes.ANCHORS};
        resetAttributes(values, attNames, network);
    }

    @Override
    public void load(CyNetwork network) {
        super.load(network);
        // The stored name must be a SubAlgorithmType constant; valueOf throws
        // IllegalArgumentException for any other name.
        this.params.setSubAlgorithm(SubAlgorithmType.valueOf(AttributeHelper.getAttribute(network, network, NetworkAttributes.SUB_ALGORITHM.toString(), String.class)));
        this.params.setTerminalsToAnchors(AttributeHelper.getAttribute(network, network, NetworkAttributes.DIRECTIONALITY.toString(), Boolean.class));
        this.params.setAlpha(AttributeHelper.getAttribute(network, network, NetworkAttributes.ALPHA.toString(), Double.class));
        this.params.setLengthPenalty(AttributeHelper.getAttribute(network, network, NetworkAttributes.LENGTH_PENALTY.toString(), Integer.class));
        this.params.setMargin(AttributeHelper.getAttribute(network, network, NetworkAttributes.MARGIN.toString(), Integer.class));
        this.params.setCurvature(AttributeHelper.getAttribute(network, network, NetworkAttributes.CURVATURE.toString(), Integer.class));
        this.params.setDominance(AttributeHelper.getAttribute(network, network, NetworkAttributes.DOMINANCE.toString(), Integer.class));
        this.params.setCompletion(AttributeHelper.getAttribute(network, network, NetworkAttributes.COMPLETION.toString(), Boolean.class));
        this.params.setPropagate(AttributeHelper.getAttribute(network, network, NetworkAttributes.PROPAGATE.toString(), Boolean.class));
        this.params.setPredictTF(AttributeHelper.getAttribute(network, network, NetworkAttributes.PREDICT_TF.toString(), Boolean.class));
        this.params.setPdnaWeight(AttributeHelper.getAttribute(network, network, NetworkAttributes.PDNA_WEIGHT.toString(), Double.class));
        // The lists are read back with getListAttribute, since store wrote them as list values.
        this.params.setTerminals(AttributeHelper.getListAttribute(network, network, NetworkAttributes.TERMINALS.toString(), String.class));
        this.params.setAnchors(AttributeHelper.getListAttribute(network, network, NetworkAttributes.ANCHORS.toString(), String.class));
    }

    @Override
    public AlgorithmParams getParams() {
        // The same object is returned every time, so base methods such as setSessionId and
        // loadConstraints change this wrapper's parameters.
        return this.params;
    }

    public List<String> getTerminals() {
        return this.params.getTerminals();
    }

    public List<String> getAnchors() {
        return this.params.getAnchors();
    }

    public boolean isTerminalsToAnchors() {
        return this.params.getTerminalsToAnchors();
    }

    public SubAlgorithmType getSubAlgorithm() {
        return this.params.getSubAlgorithm();
    }

    public Double getAlpha() {
        return this.params.getAlpha();
    }

    public Integer getLengthPenalty() {
        return this.params.getLengthPenalty();
    }

    public Integer getMargin() {
        return this.params.getMargin();
    }

    public Integer getCurvature() {
        return this.params.getCurvature();
    }

    public Integer getDominance() {
        return this.params.getDominance();
    }

    public boolean getCompletion() {
        return this.params.getCompletion();
    }

    public boolean getPropagate() {
        return this.params.getPropagate();
    }

    public boolean getPredictTF() {
        return this.params.getPredictTF();
    }

    public Double getPdnaWeight() {
        return this.params.getPdnaWeight();
    }

    /**
     * Comes from the common parameters that the base class stores and loads.
     */
    public Double getHomogeneousWeight() {
        return this.params.getHomogeneousWeight();
    }

    @Override
    public void calculateNetwork(AnatServerIfc service) {
        // Sends the whole parameter object, including whatever session id and constraints the base
        // methods set on it earlier.
        service.calculateExplanatoryPathwaysSubNetwork(this.params);
    }
}
