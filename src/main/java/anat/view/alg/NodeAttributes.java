package anat.view.alg;

/**
 * Node table columns; each constant's name is its column name.
 */
public enum NodeAttributes {
    /**
     * Renaming a constant renames its column in every network that stores it.
     */
    STATUS, XREF_ID, XREF_NAME, CONSTRAINT, REDUNDANCY, SIGNIFICANCE, ASSOCIATED_NODES
}
