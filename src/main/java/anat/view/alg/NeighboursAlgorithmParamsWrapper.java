/*
 * Adapts a NeighboursAlgorithmParams, which holds a source id list and a degree, to the
 * AlgorithmParamsWrapper contract. It adds DEGREE and SET rows to the inherited table view, and it
 * stores both values as network attributes after the base class has stored its own. load reads
 * them back into the same params object, and calculateNetwork hands that object to the server's
 * neighbours sub-network call.
 */
package anat.view.alg;

import anat.network.AttributeHelper;

import java.util.ArrayList;
import java.util.List;

import network.AlgorithmParams;
import network.BGNetworkEntity;
import network.NeighboursAlgorithmParams;
import network.ws.AnatServerIfc;

import org.cytoscape.model.CyNetwork;

/**
 * Wraps NeighboursAlgorithmParams: the sources and the degree of the local search.
 */
public class NeighboursAlgorithmParamsWrapper extends AlgorithmParamsWrapper {

    /**
     * One backing object per wrapper. load changes it through its setters instead of replacing it,
     * so getParams, getSet and getDegree all see the loaded values.
     */
    private final NeighboursAlgorithmParams params;

    protected NeighboursAlgorithmParamsWrapper() {
        this.params = new NeighboursAlgorithmParams();
    }

    public NeighboursAlgorithmParamsWrapper(String baseNetworkFileName, BGNetworkEntity backGroundNetwork, List<String> set, Integer degree, String title) {
        this.params = new NeighboursAlgorithmParams(baseNetworkFileName, backGroundNetwork, set, degree, title);
    }

    @Override
    public String getReturnSetAsString() {
        return this.params.getSet().toString();
    }

    @Override
    protected List<String> getSetIds() {
        return this.params.getSet();
    }

    @Override
    public List<String[]> toTableView() {
        // Copies the base rows into a new list, so the additions below leave the superclass's list
        // alone. DEGREE comes first, then one SET row per source; for example, degree 1 with
        // [CDC28] adds two rows.
        List<String[]> result = new ArrayList<>(super.toTableView());
        if (this.params.getDegree() != null)
            result.add(new String[] {NetworkAttributes.DEGREE.toString(), String.valueOf(this.params.getDegree())});
        if (this.params.getSet() != null) {
            this.params.getSet().forEach(item -> result.add(new String[] {NetworkAttributes.SET.toString(), item}));
        }
        return result;
    }

    @Override
    public void store(CyNetwork network) {
        super.store(network);
        // values and attNames pair up by index: values[0] goes to DEGREE and values[1] to SET, so
        // the two arrays must stay in the same order.
        Object values[] = {this.params.getDegree(), this.params.getSet()};
        NetworkAttributes attNames[] = {NetworkAttributes.DEGREE, NetworkAttributes.SET};
        resetAttributes(values, attNames, network);
    }

    @Override
    public void load(CyNetwork network) {
        super.load(network);
        // SET is read as a list of String and DEGREE as an Integer, the same types that store
        // wrote.
        this.params.setSet(AttributeHelper.getListAttribute(network, network, NetworkAttributes.SET.toString(), String.class));
        this.params.setDegree(AttributeHelper.getAttribute(network, network, NetworkAttributes.DEGREE.toString(), Integer.class));
    }

    @Override
    public AlgorithmParams getParams() {
        return this.params;
    }

    public List<String> getSet() {
        return this.params.getSet();
    }

    public Integer getDegree() {
        return this.params.getDegree();
    }

    @Override
    public void calculateNetwork(AnatServerIfc service) {
        // Passes the same params object that the constructors and load fill, so a loaded wrapper
        // sends the stored sources and degree.
        service.calculateNeighboursSubNetwork(this.params);
    }
}
