// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Names an edge by its source and target ids, in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EdgeKey {

    private String sourceId;
    private String targetId;

    public EdgeKey() {
    }

    public EdgeKey(String sourceId, String targetId) {
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EdgeKey && Objects.equals(sourceId, ((EdgeKey) o).sourceId)
                && Objects.equals(targetId, ((EdgeKey) o).targetId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sourceId, targetId);
    }

    @Override
    public String toString() {
        return sourceId + "->" + targetId;
    }
}
