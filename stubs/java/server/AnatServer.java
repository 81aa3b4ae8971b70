// Part of the stand-in for the analysis server, which can't be had here: the SOAP service itself.
package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.jws.WebService;

import network.AlgorithmParams;
import network.AnatNetworkEdge;
import network.AnatNetworkGraph;
import network.AnatNetworkNode;
import network.BGEdgesAction;
import network.BGNetworkEntity;
import network.BGNodesAction;
import network.EdgeKey;
import network.EdgeStatus;
import network.ExplanatoryPathwaysAlgorithmParams;
import network.NeighboursAlgorithmParams;
import network.NetworkConfigurationInfo;
import network.NetworksConfigurationInfo;
import network.NodeStatus;
import network.Pair;
import network.ProjectionAnalysisAlgorithmParams;
import network.ShortestPathsAlgorithmParams;
import network.XrefData;
import network.ws.AnatServerIfc;

/**
 * Computes subnetworks of the base networks in a data folder. The folder holds {@code networks.tsv}
 * (network file, PDNA flag, xref file a line), the networks (see {@link Graph#read}) and the xrefs
 * (name, external id a line). Each calculate call runs as a job under the params' session id.
 */
@WebService(serviceName = "AnatServerService", portName = "AnatServerPort", targetNamespace = "network",
        endpointInterface = "network.ws.AnatServerIfc")
public class AnatServer implements AnatServerIfc {

    private static final String INDEX_FILE = "networks.tsv";
    private static final double DEFAULT_CONFIDENCE = 0.5;

    private final Path dataFolder;
    private final Map<String, Future<AnatNetworkGraph>> jobs = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "anat-server-job");
        thread.setDaemon(true);
        return thread;
    });

    public AnatServer(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    // ---- base networks

    /** Each line of the index: network file name, PDNA flag, xref file name. */
    private List<String[]> readIndex() {
        List<String[]> index = new ArrayList<>();
        for (String line : readLines(dataFolder.resolve(INDEX_FILE))) {
            index.add(line.split("\t"));
        }
        return index;
    }

    private String[] indexEntry(String baseNetworkFileName) {
        for (String[] entry : readIndex()) {
            if (entry[0].equals(baseNetworkFileName)) {
                return entry;
            }
        }
        throw new IllegalArgumentException("Unknown base network: " + baseNetworkFileName);
    }

    private Graph readNetwork(String baseNetworkFileName) {
        indexEntry(baseNetworkFileName);
        try {
            return Graph.read(dataFolder.resolve(baseNetworkFileName));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file's lines without blank and '#' lines. */
    private static List<String> readLines(Path file) {
        List<String> lines = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }

    @Override
    public NetworksConfigurationInfo getAvailableNetworks() {
        NetworksConfigurationInfo info = new NetworksConfigurationInfo();
        for (String[] entry : readIndex()) {
            int interactions = readNetwork(entry[0]).edges().size();
            info.getNetworks().add(new NetworkConfigurationInfo(entry[0], interactions, Boolean.parseBoolean(entry[1])));
        }
        return info;
    }

    @Override
    public String[] getReferenceSet(String baseNetworkFileName) {
        return readNetwork(baseNetworkFileName).nodes().toArray(new String[0]);
    }

    @Override
    public XrefData getXref(String baseNetworkFileName) {
        Map<String, String> namesToIds = new LinkedHashMap<>();
        for (String line : readLines(dataFolder.resolve(indexEntry(baseNetworkFileName)[2]))) {
            String[] cols = line.split("\t");
            namesToIds.put(cols[0].trim(), cols[1].trim());
        }
        return new XrefData(namesToIds);
    }

    // ---- jobs

    private void start(AlgorithmParams params, Callable<AnatNetworkGraph> computation) {
        if (params.getSessionId() == null) {
            throw new IllegalArgumentException("The request has no session id");
        }
        jobs.put(params.getSessionId(), executor.submit(() -> {
            try {
                return computation.call();
            } catch (RuntimeException e) {
                return failed(e.getMessage() == null ? e.toString() : e.getMessage());
            }
        }));
    }

    @Override
    public AnatNetworkGraph getResult(String sessionId) {
        Future<AnatNetworkGraph> job = sessionId == null ? null : jobs.get(sessionId);
        if (job == null || !job.isDone()) {
            return null;
        }
        try {
            return job.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            return failed(String.valueOf(e.getCause()));
        }
    }

    @Override
    public boolean cancel(String sessionId) {
        Future<AnatNetworkGraph> job = sessionId == null ? null : jobs.get(sessionId);
        if (job == null || job.isDone()) {
            return false;
        }
        job.cancel(true);
        jobs.remove(sessionId);
        return true;
    }

    @Override
    public void calculateNeighboursSubNetwork(NeighboursAlgorithmParams params) {
        start(params, () -> neighbours(params));
    }

    @Override
    public void calculateExplanatoryPathwaysSubNetwork(ExplanatoryPathwaysAlgorithmParams params) {
        start(params, () -> explanatoryPathways(params));
    }

    @Override
    public void calculateProjectionSubNetwork(ProjectionAnalysisAlgorithmParams params) {
        start(params, () -> projection(params));
    }

    @Override
    public void calculateShortestPathsSubNetwork(ShortestPathsAlgorithmParams params) {
        start(params, () -> shortestPaths(params));
    }

    // ---- algorithms

    /** The base network with the background network and the constraints applied. */
    private Graph networkFor(AlgorithmParams params) {
        Graph graph = readNetwork(params.getBaseNetworkFileName());
        BGNetworkEntity background = params.getBackGroundNetwork();
        if (background != null) {
            if (background.getNodesData() != null) {
                for (BGNetworkEntity.NodeData node : background.getNodesData()) {
                    if (node.getAction() == BGNodesAction.ADD) {
                        graph.addNode(node.getNodeId());
                    } else if (node.getAction() == BGNodesAction.REMOVE) {
                        graph.removeNode(node.getNodeId());
                    }
                }
            }
            if (background.getEdgesData() != null) {
                for (BGNetworkEntity.EdgeData edge : background.getEdgesData()) {
                    if (edge.getAction() == BGEdgesAction.ADD) {
                        Double confidence = edge.getConfidence() != null ? edge.getConfidence()
                                : background.getDefaultConfidence() != null ? background.getDefaultConfidence()
                                : DEFAULT_CONFIDENCE;
                        graph.addEdge(new Graph.Edge(edge.getFromNodeId(), edge.getToNodeId(), confidence, false, ""));
                    } else if (edge.getAction() == BGEdgesAction.REMOVE) {
                        graph.removeEdge(edge.getFromNodeId(), edge.getToNodeId());
                    }
                }
            }
        }
        if (params.getNodeConstraints() != null) {
            params.getNodeConstraints().forEach((node, status) -> {
                if (status == NodeStatus.REMOVED) {
                    graph.removeNode(node);
                }
            });
        }
        if (params.getEdgeConstraints() != null) {
            for (Map.Entry<EdgeKey, EdgeStatus> constraint : params.getEdgeConstraints().entrySet()) {
                String source = constraint.getKey().getSourceId();
                String target = constraint.getKey().getTargetId();
                Graph.Edge edge = graph.edge(source, target);
                if (edge == null) {
                    continue;
                }
                if (constraint.getValue() == EdgeStatus.REMOVED) {
                    graph.removeEdge(source, target);
                } else if (constraint.getValue() == EdgeStatus.DIRECTED) {
                    graph.addEdge(new Graph.Edge(source, target, edge.probability, true, edge.pubMedIds));
                }
            }
        }
        return graph;
    }

    /** The ids the graph knows, in order and once each; the others become warnings. */
    private static List<String> known(Graph graph, Collection<String> ids, AnatNetworkGraph result) {
        Set<String> known = new LinkedHashSet<>();
        if (ids != null) {
            for (String id : ids) {
                if (graph.hasNode(id)) {
                    known.add(id);
                } else {
                    result.getWarnings().add("Unknown id " + id + ": not in the network, left out");
                }
            }
        }
        return new ArrayList<>(known);
    }

    private static AnatNetworkGraph failed(String error) {
        AnatNetworkGraph result = new AnatNetworkGraph();
        result.getErrors().add(error);
        return result;
    }

    /** The result for an error: the warnings so far, the error, and no nodes or edges. */
    private static AnatNetworkGraph failed(AnatNetworkGraph result, String error) {
        result.getNodes().clear();
        result.getEdges().clear();
        result.getErrors().add(error);
        return result;
    }

    private static void addEdge(AnatNetworkGraph result, Graph.Edge edge) {
        result.getEdges().add(new AnatNetworkEdge(edge.id1, edge.id2, edge.probability, edge.directed, edge.pubMedIds));
    }

    /** Adds the edges along the path (consecutive nodes) to {@code edges}. */
    private static void collectPath(Graph graph, List<String> path, Set<String> nodes, Set<Graph.Edge> edges) {
        nodes.addAll(path);
        for (int i = 1; i < path.size(); i++) {
            edges.add(graph.edge(path.get(i - 1), path.get(i)));
        }
    }

    private static boolean homogeneous(AlgorithmParams params) {
        return params.getHomogeneousWeight() != null;
    }

    private AnatNetworkGraph neighbours(NeighboursAlgorithmParams params) {
        AnatNetworkGraph result = new AnatNetworkGraph();
        Graph graph = networkFor(params);
        List<String> set = known(graph, params.getSet(), result);
        if (set.isEmpty()) {
            return failed(result, "No id of the set is in the network: nothing to compute");
        }
        int degree = params.getDegree() == null ? 1 : params.getDegree();
        Set<String> nodes = graph.withinHops(set, degree);
        for (String node : nodes) {
            result.getNodes().add(new AnatNetworkNode(node, set.contains(node) ? NodeStatus.SOURCE : NodeStatus.NODE));
        }
        for (Graph.Edge edge : graph.edges()) {
            if (nodes.contains(edge.id1) && nodes.contains(edge.id2)) {
                addEdge(result, edge);
            }
        }
        return result;
    }

    private AnatNetworkGraph explanatoryPathways(ExplanatoryPathwaysAlgorithmParams params) {
        AnatNetworkGraph result = new AnatNetworkGraph();
        Graph graph = networkFor(params);
        List<String> anchors = known(graph, params.getAnchors(), result);
        List<String> terminals = known(graph, params.getTerminals(), result);
        if (anchors.isEmpty() || terminals.isEmpty()) {
            return failed(result, "No anchor or no terminal is in the network: nothing to compute");
        }
        // From the anchors forward; or, terminals to anchors, from the anchors against the edges.
        boolean terminalsToAnchors = Boolean.TRUE.equals(params.getTerminalsToAnchors());
        Map<String, String> previous = graph.cheapestPaths(anchors, terminalsToAnchors, homogeneous(params));
        Set<String> nodes = new LinkedHashSet<>();
        Set<Graph.Edge> edges = new LinkedHashSet<>();
        for (String terminal : terminals) {
            List<String> path = Graph.pathBack(previous, terminal);
            if (path.isEmpty()) {
                result.getWarnings().add("No path between terminal " + terminal + " and an anchor");
            } else {
                collectPath(graph, path, nodes, edges);
            }
        }
        if (nodes.isEmpty()) {
            return failed(result, "No terminal is connected to an anchor: nothing to compute");
        }
        for (String node : nodes) {
            NodeStatus status = anchors.contains(node) ? NodeStatus.ANCHOR
                    : terminals.contains(node) ? NodeStatus.TERMINAL : NodeStatus.NODE;
            result.getNodes().add(new AnatNetworkNode(node, status));
        }
        edges.forEach(edge -> addEdge(result, edge));
        return result;
    }

    private AnatNetworkGraph projection(ProjectionAnalysisAlgorithmParams params) {
        AnatNetworkGraph result = new AnatNetworkGraph();
        Graph graph = networkFor(params);
        List<String> set = known(graph, params.getSet(), result);
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (int i = 0; i < set.size(); i++) {
            for (int j = i + 1; j < set.size(); j++) {
                pairs.add(new Pair<>(set.get(i), set.get(j)));
            }
        }
        Set<String> nodes = new LinkedHashSet<>();
        Set<Graph.Edge> edges = new LinkedHashSet<>();
        if (!joinPairs(graph, pairs, true, homogeneous(params), nodes, edges, result)) {
            return failed(result, "No two ids of the set are joined in the network: nothing to compute");
        }
        for (String node : nodes) {
            result.getNodes().add(new AnatNetworkNode(node, set.contains(node) ? NodeStatus.TERMINAL : NodeStatus.NODE));
        }
        edges.forEach(edge -> addEdge(result, edge));
        return result;
    }

    private AnatNetworkGraph shortestPaths(ShortestPathsAlgorithmParams params) {
        AnatNetworkGraph result = new AnatNetworkGraph();
        Graph graph = networkFor(params);
        List<Pair<String, String>> pairs = new ArrayList<>();
        if (params.getSet() != null) {
            for (Pair<String, String> pair : params.getSet()) {
                List<String> both = new ArrayList<>();
                both.add(pair.getFirst());
                both.add(pair.getSecond());
                if (known(graph, both, result).size() == 2) {
                    pairs.add(pair);
                }
            }
        }
        Set<String> nodes = new LinkedHashSet<>();
        Set<Graph.Edge> edges = new LinkedHashSet<>();
        if (!joinPairs(graph, pairs, false, homogeneous(params), nodes, edges, result)) {
            return failed(result, "No pair is joined in the network: nothing to compute");
        }
        Set<String> sources = new LinkedHashSet<>();
        Set<String> targets = new LinkedHashSet<>();
        for (Pair<String, String> pair : pairs) {
            sources.add(pair.getFirst());
            targets.add(pair.getSecond());
        }
        for (String node : nodes) {
            NodeStatus status = sources.contains(node) ? NodeStatus.SOURCE
                    : targets.contains(node) ? NodeStatus.TARGET : NodeStatus.NODE;
            result.getNodes().add(new AnatNetworkNode(node, status));
        }
        edges.forEach(edge -> addEdge(result, edge));
        return result;
    }

    /**
     * Collects a cheapest path first -> second for each pair (or, when {@code eitherWay}, second ->
     * first when there is none); a pair with no path is a warning.
     *
     * @return whether any pair was joined
     */
    private static boolean joinPairs(Graph graph, List<Pair<String, String>> pairs, boolean eitherWay,
            boolean homogeneous, Set<String> nodes, Set<Graph.Edge> edges, AnatNetworkGraph result) {
        boolean joined = false;
        for (Pair<String, String> pair : pairs) {
            // Searched backwards from the target, the path comes out source first.
            List<String> path = Graph.pathBack(graph.cheapestPaths(List.of(pair.getSecond()), true, homogeneous),
                    pair.getFirst());
            if (path.isEmpty() && eitherWay) {
                path = Graph.pathBack(graph.cheapestPaths(List.of(pair.getFirst()), true, homogeneous),
                        pair.getSecond());
            }
            if (path.isEmpty()) {
                result.getWarnings().add("No path from " + pair.getFirst() + " to " + pair.getSecond());
            } else {
                collectPath(graph, path, nodes, edges);
                joined = true;
            }
        }
        return joined;
    }
}
