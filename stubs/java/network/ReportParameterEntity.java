// Stand-in for the analysis server's shared `network` library, which no registry serves.
package network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Where the enrichment report takes its annotation file per species and its ontology file from,
 * and the significance threshold it uses.
 */
@XmlRootElement(name = "ReportParameterEntity")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReportParameterEntity {

    private static final String DEFAULT_FILES_URL = "http://annotations.example/go/";

    private List<AnnotationFiles> annotationsDataFiles = new ArrayList<>();
    private String ontologyFileName = DEFAULT_FILES_URL + "gene_ontology_edit.obo_2021-04-12.gz";
    private double threshold = 0.05;

    public ReportParameterEntity() {
    }

    public ReportParameterEntity(List<AnnotationFiles> annotationsDataFiles) {
        this.annotationsDataFiles = annotationsDataFiles;
    }

    public static List<AnnotationFiles> defaultFilesList() {
        return new ArrayList<>(Arrays.asList(
                new AnnotationFiles("yeast", DEFAULT_FILES_URL + "gene_association.sgd.gz"),
                new AnnotationFiles("human", DEFAULT_FILES_URL + "gene_association.goa_human.gz")));
    }

    public List<AnnotationFiles> getAnnotationsDataFiles() {
        return annotationsDataFiles;
    }

    public String getOntologyFileName() {
        return ontologyFileName;
    }

    public double getThreshold() {
        return threshold;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class AnnotationFiles {

        private String species;
        private String fileName;

        public AnnotationFiles() {
        }

        public AnnotationFiles(String species, String fileName) {
            this.species = species;
            this.fileName = fileName;
        }

        public String getSpecies() {
            return species;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
