package anat.view.alg;

import anat.network.AttributeHelper;
import anat.network.BGNetworkContext;
import anat.network.ConstraintsAttributeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.AlgorithmParams;
import network.AlgorithmSetItem;
import network.AlgorithmType;
import network.AnatNetworkGraph;
import network.BGNetworkEntity;
import network.XrefData;
import network.ws.AnatServerIfc;

import org.cytoscape.model.CyNetwork;

/**
 * Base of the wrappers of the server's algorithm parameters: the parameters common to every
 * algorithm are shown as table rows, stored on a CyNetwork as attributes and read back here.
 */
public abstract class AlgorithmParamsWrapper {

    public static AlgorithmParamsWrapper createAlgorithmParams(AlgorithmType algorithmType) {
        // Each wrapper starts with empty parameters, to be filled by load.
        switch (algorithmType) {
            case NEIGHBOURS:
                return new NeighboursAlgorithmParamsWrapper();
            case EXPLANATORYPATHWAYS:
                return new ExplanatoryPathwaysAlgorithmParamsWrapper();
            case PROJECTIONANALYSIS:
                return new ProjectionAnalysisAlgorithmParamsWrapper();
            case SHORTESTPATHS:
                return new ShortestPathsAlgorithmParamsWrapper();
            default:
                throw new IllegalArgumentException("Unknown algorithm " + algorithmType);
        }
    }

    public abstract AlgorithmParams getParams();

    /**
     * Starts the computation on the server under the session id.
     */
    public abstract void calculateNetwork(AnatServerIfc service);

    public abstract String getReturnSetAsString();

    /**
     * @return the ids of the input set as the user gave them
     */
    protected List<String> getSetIds() {
        // Wrappers that don't override this get an empty set, so getSetItems returns an empty map.
        return new ArrayList<>();
    }

    public List<String[]> toTableView() {
        List<String[]> result = new ArrayList<>();
        // Rows are name/value pairs. Optional values are left out when null rather than shown as
        // "null".
        result.add(new String[] {NetworkAttributes.ALGORITHM.toString(), getAlgorithmType().name()});
        result.add(new String[] {NetworkAttributes.BASE_NETWORK_FILE.toString(), getBaseNetworkFileName()});
        if (getBackGroundNetwork() != null)
            result.add(new String[] {NetworkAttributes.BG_NETWORK.toString(), getBackGroundNetwork().getNetworkName()});
        if (getParams().getHomogeneousWeight() != null)
            result.add(new String[] {NetworkAttributes.HOMOGENEOUS_WEIGHT.toString(), String.valueOf(getParams().getHomogeneousWeight())});
        return result;
    }

    public void store(CyNetwork network) {
        BGNetworkEntity backGroundNetwork = getBackGroundNetwork();
        // values[i] is stored under attNames[i], so both arrays must keep the same order and
        // length. A null background network clears its attribute.
        Object values[] = {getAlgorithmType().name(), getParams().getSessionId(), getBaseNetworkFileName(),
            backGroundNetwork == null ? null : backGroundNetwork.getNetworkName(), getParams().getHomogeneousWeight()};
        NetworkAttributes attNames[] = {NetworkAttributes.ALGORITHM, NetworkAttributes.SESSION_ID,
            NetworkAttributes.BASE_NETWORK_FILE, NetworkAttributes.BG_NETWORK, NetworkAttributes.HOMOGENEOUS_WEIGHT};
        resetAttributes(values, attNames, network);
    }

    /**
     * The background network is looked up by its stored name among those known in this session.
     */
    public void load(CyNetwork network) {
        AlgorithmParams params = getParams();
        // The algorithm type is not read back here; it comes from the params object of the
        // subclass.
        params.setSessionId(AttributeHelper.getAttribute(network, network, NetworkAttributes.SESSION_ID.toString(), String.class));
        params.setBaseNetworkFileName(AttributeHelper.getAttribute(network, network, NetworkAttributes.BASE_NETWORK_FILE.toString(), String.class));
        // The base network file name is set first because the background network lookup uses it.
        params.setBackGroundNetwork(BGNetworkContext.getBgNetwork(params.getBaseNetworkFileName(),
                AttributeHelper.getAttribute(network, network, NetworkAttributes.BG_NETWORK.toString(), String.class)));
        params.setHomogeneousWeight(AttributeHelper.getAttribute(network, network, NetworkAttributes.HOMOGENEOUS_WEIGHT.toString(), Double.class));
        // The title is the network's name, so renaming the network changes the title that is
        // loaded.
        params.setTitle(AttributeHelper.getAttribute(network, network, CyNetwork.NAME, String.class));
    }

    /**
     * Stores values[i] under attNames[i]; a null value clears the attribute.
     */
    protected void resetAttributes(Object[] values, NetworkAttributes[] attNames, CyNetwork network) {
        // The loop runs over attNames; a shorter values array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < attNames.length; i++) {
            AttributeHelper.setAttribute(network, network, attNames[i].toString(), values[i]);
        }
    }

    /**
     * A null network has no constraints to load.
     */
    public void loadConstraints(CyNetwork network) {
        if (network == null) {
            return;
        }
        getParams().setNodeConstraints(ConstraintsAttributeHelper.processNodeConstraintMap(network));
        getParams().setEdgeConstraints(ConstraintsAttributeHelper.processEdgeConstraintMap(network));
    }

    /**
     * @return the server's node id of each known set member, mapped to the member as the user gave it
     */
    public Map<String, AlgorithmSetItem> getSetItems(XrefData xref) {
        Map<String, AlgorithmSetItem> items = new HashMap<>();
        // Ids the xref doesn't know are left out, and a repeated id yields one entry.
        getSetIds().stream().filter(xref::existsName).forEach(id -> items.put(id, new AlgorithmSetItem(id)));
        return items;
    }

    /**
     * @return null while the server is still computing
     */
    public AnatNetworkGraph getResult(AnatServerIfc service) {
        // Needs the session id set by load or setSessionId.
        return service.getResult(getParams().getSessionId());
    }

    /**
     * @return true when the server removed the job before it finished
     */
    public boolean cancel(AnatServerIfc service) {
        return service.cancel(getParams().getSessionId());
    }

    public void setSessionId(String sessionId) {
        getParams().setSessionId(sessionId);
    }

    public String getTitle() {
        return getParams().getTitle();
    }

    public void setTitle(String title) {
        getParams().setTitle(title);
    }

    public String getBaseNetworkFileName() {
        return getParams().getBaseNetworkFileName();
    }

    public AlgorithmType getAlgorithmType() {
        return getParams().getAlgorithmType();
    }

    public BGNetworkEntity getBackGroundNetwork() {
        return getParams().getBackGroundNetwork();
    }
}
