// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network.ws;

import javax.jws.WebService;

import network.AnatNetworkGraph;
import network.ExplanatoryPathwaysAlgorithmParams;
import network.NeighboursAlgorithmParams;
import network.NetworksConfigurationInfo;
import network.ProjectionAnalysisAlgorithmParams;
import network.ShortestPathsAlgorithmParams;
import network.XrefData;

/**
 * The analysis server's SOAP interface. The calculate methods start a job under the params'
 * session id; getResult answers null until that job is done.
 */
@WebService(name = "AnatServerIfc", targetNamespace = "network")
public interface AnatServerIfc {

    NetworksConfigurationInfo getAvailableNetworks();

    void calculateNeighboursSubNetwork(NeighboursAlgorithmParams params);

    void calculateExplanatoryPathwaysSubNetwork(ExplanatoryPathwaysAlgorithmParams params);

    void calculateProjectionSubNetwork(ProjectionAnalysisAlgorithmParams params);

    void calculateShortestPathsSubNetwork(ShortestPathsAlgorithmParams params);

    AnatNetworkGraph getResult(String sessionId);

    boolean cancel(String sessionId);

    String[] getReferenceSet(String baseNetworkFileName);

    XrefData getXref(String baseNetworkFileName);
}
