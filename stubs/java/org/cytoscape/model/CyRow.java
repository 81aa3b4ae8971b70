// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.model;

import java.util.List;

/** The attribute values of one network, node or edge. */
public interface CyRow {

    <T> T get(String columnName, Class<? extends T> type);

    <T> List<T> getList(String columnName, Class<T> listElementType);

    <T> void set(String columnName, T value);
}
