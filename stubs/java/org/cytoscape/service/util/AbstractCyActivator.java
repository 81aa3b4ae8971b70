// Part of the stand-in of the Cytoscape 3 API, written here because Cytoscape is not served by any registry.
package org.cytoscape.service.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/** Base of an app's activator: gets and registers services through the OSGi registry. */
public abstract class AbstractCyActivator {

    /**
     * Unlike Cytoscape's, this class is no BundleActivator and has no stop, so services it
     * registers are never unregistered.
     */
    public abstract void start(BundleContext context);

    /** Registers the service under every interface that its class and superclasses implement. */
    protected void registerAllServices(BundleContext context, Object service, Properties props) {
        List<String> names = new ArrayList<>();
        for (Class<?> c = service.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (!names.contains(i.getName())) {
                    names.add(i.getName());
                }
            }
        }
        if (names.isEmpty()) {
            throw new IllegalArgumentException(service.getClass().getName() + " implements no interface");
        }
        Hashtable<String, Object> dict = new Hashtable<>();
        for (String key : props.stringPropertyNames()) {
            dict.put(key, props.getProperty(key));
        }
        context.registerService(names.toArray(new String[0]), service, dict);
    }

    protected <S> S getService(BundleContext context, Class<S> serviceClass) {
        return getService(context, serviceClass, null);
    }

    /** The service of that class matching the filter, such as "(mapping.type=discrete)". */
    protected <S> S getService(BundleContext context, Class<S> serviceClass, String filter) {
        Collection<ServiceReference<S>> refs;
        try {
            refs = context.getServiceReferences(serviceClass, filter);
        } catch (InvalidSyntaxException e) {
            throw new IllegalArgumentException("Bad filter: " + filter, e);
        }
        for (ServiceReference<S> ref : refs) {
            S service = context.getService(ref);
            if (service != null) {
                return service;
            }
        }
        throw new IllegalStateException("No service " + serviceClass.getName() + (filter == null ? "" : " " + filter));
    }
}
