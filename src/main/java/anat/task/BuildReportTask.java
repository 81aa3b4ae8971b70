/*
 * Builds an enrichment report for a network produced by an ANAT run, after making sure its input
 * files are cached in an ANAT folder under the Cytoscape configuration directory. run reads the
 * base network file name stored with the network and derives the species from it. When no cached
 * copy exists, it fetches that species' reference set from the server. It then loads anat.xml or
 * writes a default one, and downloads the ontology and the species annotation file when they are
 * absent. The local paths, the threshold and the title go to DefaultReportParameters. Downloads go
 * through downloadfileFromWeb, which unpacks gzip input and reports progress to the task monitor
 * that run keeps.
 */
package anat.task;

import anat.AnatPlugin;
import anat.GlobalConstants;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.AttributeHelper;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.view.alg.AlgorithmParamsWrapper;
import anat.ws.AnatServerService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import network.ReportParameterEntity;
import network.ws.AnatServerIfc;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;

import report.DefaultReportParameters;

public class BuildReportTask implements Task {
        
    /**
     * Set once in the constructor from the network name and also used as the task monitor title.
     */
    public String title = "";
    
    File basedir = AnatPlugin.cytoscapeConfig.getConfigurationDirectoryLocation();
    /**
     * Cache folder for the refset, anat.xml, the ontology and the annotation files; run creates it
     * when it is missing.
     */
    File anatFolder = new File(basedir, "ANAT");
    boolean created = true;
   
   
    /**
     * Assigned at the start of run; downloadfileFromWeb reports progress through it, so it is only
     * usable during run.
     */
    TaskMonitor taskMonitor = null;
  
    CyNetwork network;
    private static URL serverUrl = null;
    static {
        try {
            // Parsed once per class; a malformed SERVER_URL is logged and leaves serverUrl null
            // for getService.
            serverUrl = new URL(GlobalConstants.SERVER_URL);
        } catch (MalformedURLException ex) {
            Logger.getLogger(BuildReportTask.class.getName()).log(Level.SEVERE, null, ex);
        }  
    }

    public BuildReportTask(CyNetwork network) {
        this.network = network;
        // The check runs before getTitle, which reads the name attribute of the network.
        if(network==null) {
            throw new RuntimeException("network cannot be null");
        }
        title = getTitle();
    }

  
    @Override
    public void run(TaskMonitor tm) throws Exception {
         this.taskMonitor = tm;

        taskMonitor.setTitle(title);
         
        String baseName = getBaseNetworkName();
             
        // build  refset
        String ontologyFile=null;
        String fileName=null;
        // The species is the base file name without its last four characters, e.g. "yeast.net"
        // gives "yeast" and the cache file yeast.refset.
        String species = baseName.substring(0, baseName.length()-4);
        File refsetFile = new File(anatFolder, species+".refset");
        File anatXmlFile = new File(anatFolder, "anat.xml");
        ReportParameterEntity ent;
     

           if(!anatFolder.exists()){
           taskMonitor.setStatusMessage("Checking for files");
           created = anatFolder.mkdir();
           
        
           }
           // The refset is requested from the server only when no cached file exists, and it is
           // written one gene per line. A write failure removes the partial file and fails the run.
           if(!refsetFile.exists ())
           {
              System.out.println("there is no refset.");
              AnatServerIfc service = getService();

              // The reference set is requested by the full base network name, not by the derived
              // species.
              String[] refset = service.getReferenceSet(baseName);
       try (Writer writer = new BufferedWriter(new FileWriter(refsetFile))) {
        
        for(String gene : refset) {
           writer.write(gene);
           writer.write("\n");
        }
    } catch (IOException ex) {
        Logger.getLogger(BuildReportTask.class.getName()).log(Level.SEVERE, null, ex);
        refsetFile.delete();
        throw ex;
    }
       
           }
        
           // get annot
            if(anatXmlFile.exists()){
            // An existing anat.xml takes precedence; otherwise the default annotation list is
            // written to it, so later runs read the same settings from disk.
            ent = ImportHelper.importFromXML(ReportParameterEntity.class, anatXmlFile);
            }
            else{
            List<ReportParameterEntity.AnnotationFiles> annotationsDataFiles = ReportParameterEntity.defaultFilesList();  
            ent = new ReportParameterEntity(annotationsDataFiles);
            ExportHelper.exportToXML(ent, anatXmlFile);
            System.out.println("not found: !!!!!");
            } 
            // download missing ontology and annotation files
            if(ent!=null){
                
                // The ontology entry in anat.xml may be a URL; only its last path segment names
                // the local copy.
                if( !ent.getOntologyFileName().isEmpty())
                {
             ontologyFile = getOnlyFileName(ent.getOntologyFileName());
             ontologyFile = ontologyFile.endsWith(".gz")? 
	        				ontologyFile.substring(0, ontologyFile.length()-14):
	        					ontologyFile;
	         File ontologyname = new File(anatFolder, ontologyFile);
           if(!ontologyname.exists()){
               System.out.println("ont doesnt exist");
               taskMonitor.setStatusMessage("ONTOLOGY file doesnt exist, Downloading from web. This may take few "
                       + " minuets...");
              
                // The full entry from anat.xml is used as the download URL.
                downloadfileFromWeb(ent.getOntologyFileName(), ontologyFile);
           }
                }
                List<ReportParameterEntity.AnnotationFiles> annotFiles = ent.getAnnotationsDataFiles();
                String annotUrl = getAnnotationUrl( annotFiles, species );
                // A species with no matching annotation entry stops the run here, before any
                // report is built.
                if (annotUrl.isEmpty()) {
                    throw new Exception("No annotation file is listed for " + species + " in " + anatXmlFile);
                }
                
                 fileName = getOnlyFileName(annotUrl);
            // The cached annotation name drops the last three characters, e.g. "genes.gaf.gz"
            // gives "genes.gaf", which is the name downloadfileFromWeb writes for a target ending
            // in ".gz".
            File annotationFilename = new File(anatFolder, fileName.substring(0,fileName.length()-3));
           if(!annotationFilename.exists()){
               System.out.println("annot doesnt exist");
                  taskMonitor.setStatusMessage("ANNOTATION file doesnt exist, Downloading from web. This may take few minuets...");
           
              String name = getOnlyFileName(annotUrl);
           
            // Passing the name with its ".gz" makes the download unpack the data and write it
            // without the suffix.
            downloadfileFromWeb(annotUrl, name);  
           }
           
            }
          
        System.out.println("species : " + baseName);
    
        // An empty ontology file name in anat.xml gives the report no ontology file.
        File ontologyFilename = ontologyFile == null ? null : new File(anatFolder, ontologyFile);
        // Rebuilt with the same rule as the existence check, so it points at the cached or just
        // downloaded file.
        File annotationFilename = new File(anatFolder, fileName.substring(0,fileName.length()-3));
        // The threshold comes from anat.xml or from the default entity.
        double threshold = ent.getThreshold();
        
        new DefaultReportParameters( network, threshold,  refsetFile.getPath(), annotationFilename.getPath(), ontologyFilename == null ? null : ontologyFilename.getPath(), title);
            
        taskMonitor.setStatusMessage("calculating BiNGO Report");
       
        taskMonitor.setStatusMessage("Done!");
    }
    
          
    /**
     * Creates a new client on each call; any Throwable, errors included, is wrapped in an
     * Exception that keeps the cause.
     */
    private AnatServerIfc getService() throws Exception {
        try {
            return AnatServerService.newInstance(serverUrl);
        } catch (Throwable ex) {
            ex.printStackTrace();
            throw new Exception("Cannot connect to server", ex);
        }

    }
    
  
 

    private String getBaseNetworkName() {
        // Reads the parameters that NetworkTask stored with the network; their base network file
        // name drives the species and the refset request.
        AlgorithmParamsWrapper params = AlgorithmParamsNetworkContext.getContext(network);
         System.out.println("params: "+params.getBaseNetworkFileName());
        return params.getBaseNetworkFileName();
    }

   
    
    @Override
    public void cancel() {
       throw new UnsupportedOperationException("Not supported yet."); 
    }

    private String getTitle() {
          
        // Keeps the network name up to the first comma, e.g. "yeast.net, PATHWAY, a" gives
        // "yeast.net - Report"; a name without a comma is used whole.
        String networkName  = AttributeHelper.getAttribute(network, network, CyNetwork.NAME, String.class);
        String reportTitle;
        int commaIndex = networkName.indexOf(",");
        if( commaIndex == -1 ){
        reportTitle =  networkName + " - Report";
        }
        else{
       reportTitle =  networkName.substring(0, commaIndex) + " - Report";
           }
      return reportTitle;
   }   
    
  /**
   * Counts the bytes pulled from the wrapped stream so download progress can be measured against
   * Content-Length; all other calls are passed through.
   */
  public static class TrackerStream extends InputStream {
	  InputStream is;
	  long bytesRead = 0;
	 
	  TrackerStream( InputStream is ) {
	    this.is = is;
	  }
	  public long getBytesRead() { return bytesRead; }
	 
	  public int read() throws IOException {
	    bytesRead++;
	    return is.read();
	  }
	 
	  public int read(byte[] b) throws IOException {
	    int currentRead = is.read(b);
	    bytesRead += currentRead;
	    return currentRead;
	  }
	 
	  public int read(byte[] b, int off, int len) throws IOException {
	    int currentRead = is.read(b,off,len);
	    bytesRead += currentRead;
	    return currentRead;
	  }
	 
	  public long skip(long n) throws IOException {
	    long skipped = is.skip(n);
	    bytesRead += skipped;
	    return skipped;
	  }
	  public int available() throws IOException { 
                     return is.available(); }
	  public void close() throws IOException { is.close(); }
	  public synchronized void mark(int readlimit) { is.mark(readlimit); }
	  public boolean markSupported() { return is.markSupported(); }
	  public synchronized void reset() throws IOException { is.reset(); }
	}   
   
   /**
    * Input is unpacked when either the URL or the target name ends in ".gz". The ".gz" is stripped
    * from the output name only when the target name ends in ".gz". Errors are printed and thrown,
    * and a partly written file is removed, so a later run fetches it again.
    */
   private void downloadfileFromWeb(String fullUrl, String name) throws IOException {
  // E.g. the name "genes.gaf.gz" writes genes.gaf in the ANAT folder; a name without ".gz" is kept
  // as is.
  File target = new File(anatFolder, name.endsWith(".gz") ? name.substring(0,name.length()-3) : name);
  InputStream is = null;
  FileOutputStream fos = null;
  try {
			 URL url = new URL(fullUrl);
                          // The connection is used only for its headers; the bytes come from a
                          // second stream opened by openStream.
                          URLConnection urlConnect = url.openConnection();
		  // The counter sits beneath the gzip wrapper added below, so it counts the bytes
		  // received, which is what Content-Length measures.
		  TrackerStream ts = new TrackerStream(url.openStream());
		  is = ts;
                  System.out.print("Copying resource (type: " +urlConnect.getContentType());	           
                  Date date = new Date(urlConnect.getLastModified());
                  System.out.println(", modified on: " + date.toLocaleString() + ")...");
                   System.out.flush();
		 
		  // Open the output file
	          fos= new FileOutputStream(target);
		 
		  // if it's a gzipped file
		  if (fullUrl.endsWith(".gz")||name.endsWith(".gz")){
			  is = new GZIPInputStream( is, 4096);
                         
		  }
		 
                  String contentLen  = urlConnect.getHeaderField("Content-Length");
                  System.out.println("Content len="+contentLen);	           
                  long total;
                  try
                  {
                  // A missing header makes parseLong receive null and throw NumberFormatException,
                  // so total becomes -1.
                  total = Long.parseLong(urlConnect.getHeaderField("Content-Length"));
                  } 
                  catch (NumberFormatException nfe)
                  {
                      total = -1;
                  }
            System.out.println("total="+total);	           
                  // a buffer for storing data from the stream
		  byte[] buffer = new byte[10240];
		  int count;
                 while ((count = is.read(buffer)) != -1)
		  {
	            // Write to disk what we just read from the stream
	            fos.write(buffer, 0, count);
		    
                    // Update the user on number of bytes downloaded
     
                      long  downloaded = ts.getBytesRead();
                       System.out.println("downloaded=" + downloaded+ (downloaded > total?"*":""));
		      // Progress is the fraction of received bytes, e.g. 501 of 1000 gives 0.5.
		      double  pct = (double) (downloaded-1)/total;

                       // When more bytes arrive than announced, total is raised to the count so
                       // far, e.g. 1200 received against 1000 gives 1199/1200.
                       if (total > 0 && downloaded > total)
                       {
                           // adjust
                           total = downloaded;
                            pct = (double) (downloaded-1)/total;
                       }
                      else if (total == -1)
                      {
                          // A value of -1 puts the monitor into indeterminate progress when the
                          // length is unknown.
                          pct = -1.0;
                      }
                       System.out.println("pct:" + pct);
                     
                      taskMonitor.setProgress(pct);
                       
                  }
		  
		  // Close the stream
		  is.close();
		  
		  // Close the file
		  fos.close();
		 
		  } catch (MalformedURLException e) {
		  System.err.println(e.toString());
		  throw e;
		  } catch (IOException e) {
		  System.err.println(e.toString());
		  // Only a file that was actually opened is removed.
		  if (fos != null) {
		  fos.close();
		  target.delete();
		  }
		  throw e;
		  } finally {
		  if (is != null) is.close();
		  if (fos != null) fos.close();
		  }	
	}
   
     /**
      * Returns the last "/"-separated segment; when it contains "?rev=HEAD", that many characters
      * are cut from its end, e.g. "a/b/genes.gaf.gz?rev=HEAD" gives "genes.gaf.gz".
      */
     private String getOnlyFileName(String url){
    	
         String localFile=null;
         CharSequence revisionQuery = "?rev=HEAD";
    		StringTokenizer st = new StringTokenizer(url, "/");
    		     while(st.hasMoreTokens()){
    		         localFile = st.nextToken();
    		 }
                        if(localFile.contains(revisionQuery))
    		 localFile = localFile.substring(0,localFile.length() - revisionQuery.length());
         
    		 
    		 return localFile;			
    	}
     
                /**
                 * Returns the file entry of the first annotation whose species matches, ignoring
                 * case, or an empty string when none does.
                 */
                private String getAnnotationUrl(List<ReportParameterEntity.AnnotationFiles> annotFiles, String species){
    	
    		for (ReportParameterEntity.AnnotationFiles curr : annotFiles) {
                    if (curr.getSpecies().equalsIgnoreCase(species)) {
                        return curr.getFileName();
                    }
                }
               return "";  
        }  
}
