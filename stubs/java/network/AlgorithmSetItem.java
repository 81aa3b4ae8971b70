// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One member of an algorithm's input set, with the id as the user gave it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AlgorithmSetItem {

    private String id;

    public AlgorithmSetItem() {
    }

    public AlgorithmSetItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
