package anat.view;

/**
 * How an edge is drawn: without an arrow, from its source to its target, or the other way round.
 * The names are stored in the IS_DIRECTED and WAS_DIRECTED edge attributes.
 */
public enum DirectionalityView {
    /**
     * Renaming a constant changes the value written to the edge attributes.
     */
    UNDIRECTED, DIRECTED, INVERSE_DIRECTED
}
