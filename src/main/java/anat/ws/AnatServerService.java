/*
 * Builds a JAX-WS client proxy for the server interface from a WSDL URL. The constructor strips
 * the "?wsdl" query from that URL to get the endpoint path, and getServerPort sets that path as
 * the proxy's endpoint address. newInstance creates the service and port with this class's loader
 * as the thread context class loader, then restores the caller's loader.
 */
package anat.ws;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

import network.ws.AnatServerIfc;

@WebServiceClient(name = "AnatServerService", targetNamespace = "network", wsdlLocation = "http://localhost:8080/AnatWeb/AnatServer?wsdl")
public class AnatServerService extends Service {
	final private String WSDL_STRING = "?wsdl";

	final private String path;

	private AnatServerService(URL wsdlDocumentLocation) {
		super(wsdlDocumentLocation, new QName("network", "AnatServerService"));
		String location = wsdlDocumentLocation.toString();
		int end = location.toLowerCase().indexOf(WSDL_STRING);
		path = end < 0 ? location : location.substring(0, end);
	}

	@WebEndpoint(name = "AnatServerPort")
	private AnatServerIfc getServerPort() {
		AnatServerIfc port = super.getPort(new QName("network", "AnatServerPort"),
				AnatServerIfc.class);
		BindingProvider bp = (BindingProvider) port;
		// This replaces the address declared in the WSDL, so calls go to the host the WSDL was
		// fetched from.
		bp.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, path);
		return port;
	}

	public static AnatServerIfc newInstance(URL wsdlDocumentLocation) {

		ClassLoader oldTccl = Thread.currentThread().getContextClassLoader();
		// This lets the JAX-WS runtime resolve classes through this class's loader while the proxy
		// is built.
		Thread.currentThread().setContextClassLoader(AnatServerService.class.getClassLoader());
		try {
			return new AnatServerService(wsdlDocumentLocation).getServerPort();
		} finally {
			// The finally block restores the caller's loader even if creating the service throws.
			Thread.currentThread().setContextClassLoader(oldTccl);
		}

	}

	// For testing
	public static void main(String[] argv) throws MalformedURLException {
		AnatServerService s = new AnatServerService(new URL(
				"http://anat.example/AnatWeb/AnatServer?wsdl"));
		System.out.println(s.getServerPort().getAvailableNetworks().getNetworks());
	}

}
