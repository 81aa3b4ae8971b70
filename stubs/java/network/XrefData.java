// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Cross references of a base network: each known node name with its external id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XrefData {

    private HashMap<String, String> namesToIds = new HashMap<>();

    public XrefData() {
    }

    public XrefData(Map<String, String> namesToIds) {
        this.namesToIds.putAll(namesToIds);
    }

    public String getId(String name) {
        return namesToIds.get(name);
    }

    public Set<String> getNames() {
        return namesToIds.keySet();
    }

    public boolean existsName(String name) {
        return namesToIds.containsKey(name);
    }

    /**
     * A name with no external id of its own is its own id.
     */
    public void addName(String name) {
        namesToIds.put(name, name);
    }
}
