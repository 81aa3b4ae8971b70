/*
 * Helpers shared by the integration tests. publishServer starts the AnatServerMain SOAP endpoint
 * on a free local port and points GlobalConstants.SERVER_URL at its WSDL, so it must run before
 * any code reads that URL. DialogWatcher polls open windows from a daemon thread to record the
 * text of JOptionPane dialogs and dismiss them. The other static methods look up OSGi services,
 * read private fields, walk Swing component trees and collect node STATUS values. find and text
 * build on the recursive findAll, and DialogWatcher uses both to locate a pane and capture its
 * message.
 */
package anat;

import anat.network.AttributeHelper;
import anat.view.alg.NodeAttributes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.ws.Endpoint;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;

import server.AnatServerMain;

/**
 * Test helpers: the server stand-in on a free port, and a watcher that answers message boxes.
 */
public class TestSupport {

    /**
     * Publishes the server stand-in on a free port and points the app at it.
     */
    public static Endpoint publishServer() throws IOException {
        int port;
        // Binding port 0 makes the OS choose a free port. The socket is closed again straight away
        // so that the endpoint can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String address = "http://localhost:" + port + "/AnatWeb/AnatServer";
        Endpoint endpoint = AnatServerMain.publish(address);
        // SERVER_URL is a shared static, so only code that reads it after this assignment sees the
        // new port; the ?wsdl suffix addresses the service description.
        GlobalConstants.SERVER_URL = address + "?wsdl";
        return endpoint;
    }

    /**
     * Answers every option pane that shows while it runs with {@code answer} and keeps its text.
     */
    public static class DialogWatcher implements AutoCloseable {

        /**
         * Written by the watcher thread and read by the test thread, hence a copy-on-write list.
         * It holds one entry per dialog, in the order the dialogs were first seen.
         */
        private final List<String> messages = new CopyOnWriteArrayList<>();
        /**
         * Windows already recorded, compared by identity. Only the watcher thread touches this
         * set, so it has no locking.
         */
        private final Set<Window> answered = Collections.newSetFromMap(new IdentityHashMap<>());
        /**
         * Dialogs recorded but not yet answered. close() waits on another thread for this set to
         * empty, so it is synchronized.
         */
        private final Set<Window> unanswered = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
        private final Object answer;
        private final Thread thread;
        private volatile boolean running = true;

        public DialogWatcher() {
            this(JOptionPane.OK_OPTION);
        }

        public DialogWatcher(Object answer) {
            this.answer = answer;
            thread = new Thread(this::watch, "dialog watcher");
            // As a daemon, a watcher that is never closed cannot keep the JVM alive after the
            // tests.
            thread.setDaemon(true);
            thread.start();
        }

        private void watch() {
            while (running) {
                for (Window window : Window.getWindows()) {
                    // Only showing JDialogs that contain a JOptionPane count; any other window
                    // yields null and is skipped.
                    JOptionPane pane = window instanceof JDialog && window.isShowing() ? find(window, JOptionPane.class) : null;
                    // On the first sighting add returns true, so the text is captured and the
                    // dialog is queued as unanswered. The answer itself waits for the next pass,
                    // about 50 ms later.
                    if (pane != null && answered.add(window)) {
                        messages.add(text(pane));
                        unanswered.add(window);
                    } else if (pane != null) {
                        // Answered from the next look on, when its modal loop surely runs: hidden
                        // before that, a dialog shown from another thread blocks its caller for good.
                        SwingUtilities.invokeLater(() -> pane.setValue(answer));
                        // Removed as soon as the answer is queued, before the EDT has run it. A
                        // dialog still showing on the next pass is answered again.
                        unanswered.remove(window);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    // Interruption ends the loop for good, as running turning false does.
                    return;
                }
            }
        }

        public List<String> getMessages() {
            return messages;
        }

        /**
         * Waits until {@code count} boxes were answered.
         */
        public List<String> await(int count) throws InterruptedException {
            // Polls at most 200 times at 50 ms, about 10 s, and returns the list either way.
            // Callers must therefore check its size rather than assume the count was reached.
            for (int i = 0; i < 200 && messages.size() < count; i++) {
                Thread.sleep(50);
            }
            return messages;
        }

        /**
         * Stops once every box seen is answered.
         */
        @Override
        public void close() throws InterruptedException {
            // Gives pending dialogs up to about 5 s (100 x 50 ms) to be answered. The watcher
            // stops at its next check of running.
            for (int i = 0; i < 100 && !unanswered.isEmpty(); i++) {
                Thread.sleep(50);
            }
            running = false;
        }
    }

    public static <S> S service(BundleContext context, Class<S> type) throws InvalidSyntaxException {
        // Uses the first reference in the returned collection; if no service of that type is
        // registered, iterator().next() throws NoSuchElementException.
        return context.getService(context.getServiceReferences(type, null).iterator().next());
    }

    /**
     * A private field of the owner, such as a dialog's component.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /**
     * Each node's name with its STATUS.
     */
    public static Map<String, String> statuses(CyNetwork net) {
        // A TreeMap keeps names sorted, so maps compare and print in the same order whatever the
        // node order; nodes that share a name overwrite each other.
        Map<String, String> statuses = new TreeMap<>();
        for (CyNode node : net.getNodeList()) {
            statuses.put(AttributeHelper.getAttribute(net, node, CyNetwork.NAME, String.class),
                    AttributeHelper.getAttribute(net, node, NodeAttributes.STATUS.toString(), String.class));
        }
        return statuses;
    }

    public static Map<String, String> map(String... namesAndStatuses) {
        Map<String, String> map = new TreeMap<>();
        // Arguments alternate name and value: map("A", "SOURCE", "B", "NODE") gives {A=SOURCE,
        // B=NODE}. An odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < namesAndStatuses.length; i += 2) {
            map.put(namesAndStatuses[i], namesAndStatuses[i + 1]);
        }
        return map;
    }

    public static <T> T find(Component root, Class<T> type) {
        List<T> found = findAll(root, type);
        // Returns the first match in depth-first pre-order, with the root before its children, or
        // null when nothing matches.
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T> List<T> findAll(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(findAll(child, type));
            }
        }
        return found;
    }

    public static String text(Component root) {
        StringBuilder text = new StringBuilder();
        // All labels come before all text components, each followed by a newline, so the text is
        // not in screen order; callers search it with contains.
        findAll(root, JLabel.class).forEach(label -> text.append(label.getText()).append('\n'));
        findAll(root, JTextComponent.class).forEach(field -> text.append(field.getText()).append('\n'));
        return text.toString();
    }
}
