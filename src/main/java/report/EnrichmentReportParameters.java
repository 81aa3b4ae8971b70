/*
 * A read-only view of the inputs an enrichment report needs: node names, file names, threshold and
 * name.
 */
package report;

import java.util.Set;

public interface EnrichmentReportParameters {

	Set<String> getNodes();

	String getReferenceSetFilename();

	String getAnnotationFilename();

	double getSignificanceThreshold();

	String getOntologyFile();

	String getName();
}
