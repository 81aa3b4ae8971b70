// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model;

/** A table of attributes: columns with a type, rows keyed by SUID. */
public interface CyTable {

    <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable);

    <T> void createListColumn(String columnName, Class<T> listElementType, boolean isImmutable);
}
