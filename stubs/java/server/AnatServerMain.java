// Part of the stand-in for the analysis server, which can't be had here: publishes it on localhost.
package server;

import java.nio.file.Paths;

import javax.xml.ws.Endpoint;

/**
 * Publishes {@link AnatServer} with its data folder taken from the system property
 * {@code anat.server.data} (default {@code stubs/data}).
 */
public class AnatServerMain {

    public static final String DEFAULT_ADDRESS = "http://localhost:8080/AnatWeb/AnatServer";

    /** Publishes the server at the address (e.g. {@value #DEFAULT_ADDRESS}); stop it with {@code stop()}. */
    public static Endpoint publish(String address) {
        String dataFolder = System.getProperty("anat.server.data", "stubs/data");
        return Endpoint.publish(address, new AnatServer(Paths.get(dataFolder)));
    }

    public static void main(String[] args) {
        String address = args.length > 0 ? args[0] : DEFAULT_ADDRESS;
        publish(address);
        System.out.println("Analysis server stand-in published at " + address + " (WSDL at " + address + "?wsdl)");
    }
}
