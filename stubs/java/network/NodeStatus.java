// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

public enum NodeStatus {
    NODE, SOURCE, TARGET, TERMINAL, PREDICTED_TERMINAL, ANCHOR, PREDICTED_ANCHOR, EXPANDED, REMOVED_PENDING, REMOVED
}
