/*
 * Gathers shared constants: confidence bounds and defaults, and the analysis server address chosen
 * once at class load.
 */
package anat;

public class GlobalConstants
{
	public final static double MIN_CONFIDENCE = 0.0;
	public final static double MAX_CONFIDENCE = 1.0;

	public final static String DEFAULT_VALUE_CONFIDENCE = "";
	public final static double INITAL_DEFAULT_CONFIDENCE = 0.5;
	
	private final static String SERVER_URL_LOCAL = "http://localhost:8080/AnatWeb/AnatServer?wsdl";
	private final static String SERVER_URL_REMOTE = "http://analysis-server.example/AnatWeb/AnatServer?wsdl";
	
	/**
	 * The local address is used only when the system property anat.local is set to true, ignoring
	 * case.
	 */
	public static String SERVER_URL = Boolean.getBoolean("anat.local") ? SERVER_URL_LOCAL : SERVER_URL_REMOTE;
	
	public static String getANATReportURL(String sessionId)
	{
		// Cuts the 15-character AnatServer?wsdl suffix off SERVER_URL and appends the report path,
		// so a base ending in /AnatWeb/AnatServer?wsdl gives
		// /AnatWeb/temp/reports/<sessionId>.html. This assumes SERVER_URL still ends with that
		// suffix.
		return SERVER_URL.substring(0, SERVER_URL.length()-"AnatServer?wsdl".length()) +
				"temp/reports/" + sessionId + ".html";
	}	
	
	public final static double ZERO_VALUE_CONFIDENCE = 0.0;
	public final static String NO_CONFIDENCE_VALUE =null;
	
	private static final String USER = "demo-user";
}
