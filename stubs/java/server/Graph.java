// Part of the stand-in for the analysis server, which can't be had here: one base network as a graph.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Nodes by name and at most one edge per pair of nodes. An edge keeps the base network's order
 * (id1, id2); a directed edge may only be walked id1 -> id2.
 */
final class Graph {

    static final class Edge {

        final String id1;
        final String id2;
        final double probability;
        final boolean directed;
        final String pubMedIds;

        Edge(String id1, String id2, double probability, boolean directed, String pubMedIds) {
            this.id1 = id1;
            this.id2 = id2;
            this.probability = probability;
            this.directed = directed;
            this.pubMedIds = pubMedIds;
        }

        String other(String node) {
            return node.equals(id1) ? id2 : id1;
        }

        /** Whether the edge may be walked from {@code node} to its other end. */
        boolean walkableFrom(String node) {
            return !directed || node.equals(id1);
        }
    }

    /** A node reached at a cost, waiting in Dijkstra's queue (ties go by name). */
    private record Step(double cost, String node) {
    }

    /** Node name -> neighbour name -> the edge joining them (the same edge is under both ends). */
    private final Map<String, Map<String, Edge>> adjacency = new LinkedHashMap<>();

    /** Reads lines name1, name2, probability, directed, PubMed ids; '#' lines and blank lines are skipped. */
    static Graph read(Path file) throws IOException {
        Graph graph = new Graph();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cols = line.split("\t");
            String pubMedIds = cols.length > 4 ? cols[4].trim() : "";
            graph.addEdge(new Edge(cols[0].trim(), cols[1].trim(), Double.parseDouble(cols[2].trim()),
                    Boolean.parseBoolean(cols[3].trim()), pubMedIds));
        }
        return graph;
    }

    Set<String> nodes() {
        return adjacency.keySet();
    }

    boolean hasNode(String name) {
        return adjacency.containsKey(name);
    }

    void addNode(String name) {
        adjacency.computeIfAbsent(name, n -> new LinkedHashMap<>());
    }

    void removeNode(String name) {
        Map<String, Edge> neighbours = adjacency.remove(name);
        if (neighbours != null) {
            for (String neighbour : neighbours.keySet()) {
                adjacency.get(neighbour).remove(name);
            }
        }
    }

    /** Adds the edge and its missing ends; an edge already joining the two nodes is replaced. */
    void addEdge(Edge edge) {
        addNode(edge.id1);
        addNode(edge.id2);
        adjacency.get(edge.id1).put(edge.id2, edge);
        adjacency.get(edge.id2).put(edge.id1, edge);
    }

    /** The edge joining the two nodes in either order, or null. */
    Edge edge(String a, String b) {
        Map<String, Edge> neighbours = adjacency.get(a);
        return neighbours == null ? null : neighbours.get(b);
    }

    void removeEdge(String a, String b) {
        if (edge(a, b) != null) {
            adjacency.get(a).remove(b);
            adjacency.get(b).remove(a);
        }
    }

    /** Every edge once, in the order the nodes were added. */
    List<Edge> edges() {
        Set<Edge> edges = new LinkedHashSet<>();
        for (Map<String, Edge> neighbours : adjacency.values()) {
            edges.addAll(neighbours.values());
        }
        return new ArrayList<>(edges);
    }

    /** Nodes within {@code degree} hops of the sources (breadth first, whatever the edges' direction). */
    Set<String> withinHops(Collection<String> sources, int degree) {
        Map<String, Integer> hops = new LinkedHashMap<>();
        Deque<String> queue = new ArrayDeque<>();
        for (String source : sources) {
            if (hops.putIfAbsent(source, 0) == null) {
                queue.add(source);
            }
        }
        while (!queue.isEmpty()) {
            String node = queue.poll();
            int next = hops.get(node) + 1;
            if (next > degree) {
                continue;
            }
            for (String neighbour : adjacency.get(node).keySet()) {
                if (hops.putIfAbsent(neighbour, next) == null) {
                    queue.add(neighbour);
                }
            }
        }
        return hops.keySet();
    }

    /**
     * Dijkstra from all sources at once. Walks edges forward, or, when {@code backwards}, against
     * their direction (so the paths found lead from a reached node to a source). An edge costs 1
     * when {@code homogeneous}, else -log(probability).
     *
     * @return every reached node with the node before it on its cheapest path (null for a source)
     */
    Map<String, String> cheapestPaths(Collection<String> sources, boolean backwards, boolean homogeneous) {
        Map<String, Double> cost = new HashMap<>();
        Map<String, String> previous = new LinkedHashMap<>();
        Set<String> done = new LinkedHashSet<>();
        PriorityQueue<Step> queue = new PriorityQueue<>(Comparator.comparingDouble(Step::cost).thenComparing(Step::node));
        for (String source : sources) {
            cost.put(source, 0.0);
            previous.put(source, null);
            queue.add(new Step(0.0, source));
        }
        while (!queue.isEmpty()) {
            String node = queue.poll().node();
            if (!done.add(node)) {
                continue;
            }
            for (Edge edge : adjacency.get(node).values()) {
                String neighbour = edge.other(node);
                boolean walkable = backwards ? edge.walkableFrom(neighbour) : edge.walkableFrom(node);
                if (!walkable || done.contains(neighbour)) {
                    continue;
                }
                double next = cost.get(node) + (homogeneous ? 1.0 : -Math.log(edge.probability));
                Double known = cost.get(neighbour);
                if (known == null || next < known) {
                    cost.put(neighbour, next);
                    previous.put(neighbour, node);
                    queue.add(new Step(next, neighbour));
                }
            }
        }
        return previous;
    }

    /** The path from {@code node} back to its source in a result of cheapestPaths, node first. */
    static List<String> pathBack(Map<String, String> previous, String node) {
        if (!previous.containsKey(node)) {
            return Collections.emptyList();
        }
        List<String> path = new ArrayList<>();
        for (String n = node; n != null; n = previous.get(n)) {
            path.add(n);
        }
        return path;
    }
}
