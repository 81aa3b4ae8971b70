// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

public enum BGNodesAction {
    ADD, REMOVE
}
