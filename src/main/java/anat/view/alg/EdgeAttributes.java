package anat.view.alg;

/**
 * Edge table columns; each constant's name is its column name.
 */
public enum EdgeAttributes {
    /**
     * Renaming a constant changes the column name it reads and writes.
     */
    STATUS, IS_DIRECTED, WAS_DIRECTED, ID1, ID2, PUB_MED_ID, CONSTRAINT, EDGE_PROBABILITY, REDUNDANCY
}
