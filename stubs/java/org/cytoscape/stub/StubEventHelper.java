// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Hands an event, on the calling thread, to the handleEvent method of every service registered
 * under the event's listener interface. A listener's failure is printed and the others still hear
 * the event.
 */
public class StubEventHelper implements CyEventHelper {

    private final BundleContext context;

    public StubEventHelper(BundleContext context) {
        this.context = context;
    }

    @Override
    public void fireEvent(CyEvent<?> event) {
        Class<?> listenerClass = event.getListenerClass();
        ServiceReference<?>[] refs;
        try {
            refs = context.getServiceReferences(listenerClass.getName(), null);
        } catch (InvalidSyntaxException e) {
            throw new IllegalStateException(e);
        }
        if (refs == null) {
            return;
        }
        for (ServiceReference<?> ref : refs) {
            Object listener = context.getService(ref);
            if (listener == null) {
                continue;
            }
            try {
                for (Method method : listenerClass.getMethods()) {
                    if (method.getName().equals("handleEvent") && method.getParameterCount() == 1
                            && method.getParameterTypes()[0].isInstance(event)) {
                        method.invoke(listener, event);
                    }
                }
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } finally {
                context.ungetService(ref);
            }
        }
    }
}
