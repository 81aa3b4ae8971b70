// Part of the stand-in of the Cytoscape 3 host, written here because Cytoscape is not served by any registry.
package org.cytoscape.stub;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.application.CyApplicationConfiguration;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkViewListener;
import org.cytoscape.application.swing.CyEdgeViewContextMenuFactory;
import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.TaskManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * The host: starts Felix embedded, registers the stand-in services in the system bundle's context,
 * starts the ANAT plug-in and keeps a window (shown by main) with the WEST panels, the managed
 * networks, and the current network's nodes and edges with their attributes and visual values.
 */
public final class CyHost {

    private final Framework framework;
    private final BundleContext context;
    private final StubTaskManager taskManager = new StubTaskManager();
    private final StubEventHelper eventHelper;
    private final StubApplicationManager applicationManager;
    private final StubNetworkViewManager networkViewManager;
    private final StubNetworkManager networkManager;
    private final StubNetworkViewFactory networkViewFactory = new StubNetworkViewFactory();
    private final StubVisualMappingManager visualMappingManager = new StubVisualMappingManager();

    private JFrame frame;
    private JTabbedPane westPanel;
    private JLabel statusLine;
    private DefaultListModel<CyNetwork> networkListModel;
    private JList<CyNetwork> networkList;
    private DefaultTableModel nodeModel;
    private DefaultTableModel edgeModel;
    private final List<CyNode> shownNodes = new ArrayList<>();
    private final List<CyEdge> shownEdges = new ArrayList<>();
    private CyNetworkView shownView;
    private boolean refreshing;

    private CyHost() throws Exception {
        Path storage = Files.createTempDirectory("cyhost-felix");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(storage)));
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, storage.toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        framework = new org.apache.felix.framework.FrameworkFactory().newFramework(config);
        framework.start();
        context = framework.getBundleContext();

        eventHelper = new StubEventHelper(context);
        applicationManager = new StubApplicationManager(eventHelper);
        networkViewManager = new StubNetworkViewManager(applicationManager);
        networkManager = new StubNetworkManager(networkViewManager);
        onEdt(this::buildWindow);
        taskManager.setStatusLine(text -> SwingUtilities.invokeLater(() -> statusLine.setText(text)));
        networkViewFactory.setUpdateListener(this::refreshLater);

        context.registerService(CyApplicationManager.class, applicationManager, null);
        context.registerService(CyApplicationConfiguration.class, new StubApplicationConfiguration(), null);
        context.registerService(CySwingApplication.class, new StubSwingApplication(frame), null);
        context.registerService(CyNetworkFactory.class, new StubNetworkFactory(), null);
        context.registerService(CyNetworkManager.class, networkManager, null);
        context.registerService(CyNetworkNaming.class, new StubNetworkNaming(networkManager), null);
        context.registerService(CyNetworkViewFactory.class, networkViewFactory, null);
        context.registerService(CyNetworkViewManager.class, networkViewManager, null);
        context.registerService(CyRootNetworkManager.class, new StubRootNetworkManager(), null);
        context.registerService(CyLayoutAlgorithmManager.class, new StubLayoutManager(), null);
        context.registerService(VisualStyleFactory.class, new StubVisualStyleFactory(), null);
        context.registerService(VisualMappingManager.class, visualMappingManager, null);
        // Only discrete and passthrough mapping factories are registered here, unlike Cytoscape,
        // which also offers a continuous mapping factory, so a lookup with the filter
        // (mapping.type=continuous) finds nothing and getService throws.
        context.registerService(VisualMappingFunctionFactory.class, new StubMappingFactory(true), mappingType("discrete"));
        context.registerService(VisualMappingFunctionFactory.class, new StubMappingFactory(false), mappingType("passthrough"));
        context.registerService(CyEventHelper.class, eventHelper, null);
        context.registerService(FileUtil.class, new StubFileUtil(), null);
        context.registerService(TaskManager.class, taskManager, null);

        context.registerService(SetCurrentNetworkViewListener.class, e -> refreshLater(), null);
        new ServiceTracker<>(context, CytoPanelComponent.class, new PanelTracker()).open();
    }

    /** Starts Felix, the services and the plug-in; the window exists but is not shown. */
    public static CyHost start() {
        CyHost host;
        try {
            host = new CyHost();
        } catch (Exception e) {
            throw new IllegalStateException("The host did not start", e);
        }
        // The plug-in is started directly with the system bundle's context rather than installed
        // and started as a bundle of its own, as Cytoscape does with apps, so it shares the host's
        // bundle, services and class loader.
        new anat.AnatPlugin().start(host.context);
        return host;
    }

    public static void main(String[] args) {
        CyHost host = start();
        SwingUtilities.invokeLater(() -> {
            host.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            host.frame.setLocationRelativeTo(null);
            host.frame.setVisible(true);
        });
    }

    public BundleContext getContext() {
        return context;
    }

    public StubTaskManager getTaskManager() {
        return taskManager;
    }

    public StubVisualMappingManager getVisualMappingManager() {
        return visualMappingManager;
    }

    /** The tabs of the registered WEST panels. */
    public JTabbedPane getWestPanel() {
        return westPanel;
    }

    private static Dictionary<String, Object> mappingType(String type) {
        Hashtable<String, Object> props = new Hashtable<>();
        props.put("mapping.type", type);
        return props;
    }

    private static void delete(Path folder) {
        try (Stream<Path> paths = Files.walk(folder)) {
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            // left for the system to clean
        }
    }

    private static void onEdt(Runnable action) {
        if (EventQueue.isDispatchThread()) {
            action.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(action);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /** Adds and removes the tabs of the CytoPanelComponent services whose panel is WEST. */
    private final class PanelTracker implements ServiceTrackerCustomizer<CytoPanelComponent, CytoPanelComponent> {

        @Override
        public CytoPanelComponent addingService(ServiceReference<CytoPanelComponent> ref) {
            CytoPanelComponent panel = context.getService(ref);
            // Only WEST components get a tab; a component naming EAST or SOUTH is still tracked
            // but never shown, unlike Cytoscape, which shows each CytoPanelComponent in the panel
            // it names.
            if (panel.getCytoPanelName() == CytoPanelName.WEST) {
                onEdt(() -> westPanel.addTab(panel.getTitle(), panel.getIcon(), panel.getComponent()));
            }
            return panel;
        }

        @Override
        public void modifiedService(ServiceReference<CytoPanelComponent> ref, CytoPanelComponent panel) {
        }

        @Override
        public void removedService(ServiceReference<CytoPanelComponent> ref, CytoPanelComponent panel) {
            onEdt(() -> westPanel.remove(panel.getComponent()));
            context.ungetService(ref);
        }
    }

    /**
     * The current network view is shown only as tables of node and edge rows plus a few visual
     * values, unlike Cytoscape, which draws the graph itself.
     */
    private void buildWindow() {
        frame = new JFrame("Cytoscape host stand-in");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        westPanel = new JTabbedPane();
        statusLine = new JLabel(" ");

        networkListModel = new DefaultListModel<>();
        networkList = new JList<>(networkListModel);
        networkList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                CyNetwork network = (CyNetwork) value;
                return super.getListCellRendererComponent(list, nameOf(network, network), index, selected, focus);
            }
        });
        // Selecting a network that has no view changes nothing here, whereas Cytoscape makes the
        // selected network current even without a view.
        networkList.addListSelectionListener(e -> {
            CyNetwork network = networkList.getSelectedValue();
            if (refreshing || e.getValueIsAdjusting() || network == null) {
                return;
            }
            List<CyNetworkView> views = networkViewManager.getNetworkViews(network);
            if (!views.isEmpty()) {
                applicationManager.setCurrentNetworkView(views.get(0));
            }
        });

        nodeModel = new ReadOnlyModel();
        edgeModel = new ReadOnlyModel();
        JTable nodeTable = new JTable(nodeModel);
        JTable edgeTable = new JTable(edgeModel);
        nodeTable.addMouseListener(new PopupOpener(true));
        edgeTable.addMouseListener(new PopupOpener(false));

        JSplitPane tables = new JSplitPane(JSplitPane.VERTICAL_SPLIT, titled(new JScrollPane(nodeTable), "Nodes"),
                titled(new JScrollPane(edgeTable), "Edges"));
        tables.setResizeWeight(0.5);
        JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, titled(new JScrollPane(networkList), "Networks"), tables);
        right.setResizeWeight(0.2);
        JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, westPanel, right);
        main.setResizeWeight(0.3);
        frame.getContentPane().add(main, BorderLayout.CENTER);
        frame.getContentPane().add(statusLine, BorderLayout.SOUTH);
        frame.setSize(1200, 800);
    }

    private static JComponent titled(JComponent component, String title) {
        component.setBorder(BorderFactory.createTitledBorder(title));
        return component;
    }

    private static final class ReadOnlyModel extends DefaultTableModel {

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    private void refreshLater() {
        SwingUtilities.invokeLater(this::refresh);
    }

    /** Shows the managed networks, and the nodes and edges of the current view. */
    private void refresh() {
        refreshing = true;
        try {
            CyNetworkView view = applicationManager.getCurrentNetworkView();
            networkListModel.clear();
            for (CyNetwork network : networkManager.getNetworkSet()) {
                networkListModel.addElement(network);
            }
            if (view == null) {
                networkList.clearSelection();
            } else {
                networkList.setSelectedValue(view.getModel(), true);
            }
            showNodes(view);
            showEdges(view);
        } finally {
            refreshing = false;
        }
    }

    /**
     * Only the fill colour and label of each node view are read, so no other visual property a
     * style sets on nodes can be seen in this window.
     */
    private void showNodes(CyNetworkView view) {
        shownView = view;
        shownNodes.clear();
        List<String> header = new ArrayList<>();
        List<Object[]> rows = new ArrayList<>();
        if (view != null) {
            CyNetwork network = view.getModel();
            List<String> columns = ((StubTable) network.getDefaultNodeTable()).getColumnNames();
            header.addAll(columns);
            header.add("fill colour");
            header.add("label");
            for (CyNode node : network.getNodeList()) {
                List<Object> cells = cells(network.getRow(node), columns);
                View<CyNode> nodeView = view.getNodeView(node);
                cells.add(format(nodeView.getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR)));
                cells.add(format(nodeView.getVisualProperty(BasicVisualLexicon.NODE_LABEL)));
                rows.add(cells.toArray());
                shownNodes.add(node);
            }
        }
        nodeModel.setDataVector(rows.toArray(new Object[0][]), header.toArray());
    }

    /**
     * Only the edge colour and the two arrow shapes are read from each edge view; other edge
     * visual properties are not shown.
     */
    private void showEdges(CyNetworkView view) {
        shownEdges.clear();
        List<String> header = new ArrayList<>();
        List<Object[]> rows = new ArrayList<>();
        if (view != null) {
            CyNetwork network = view.getModel();
            List<String> columns = ((StubTable) network.getDefaultEdgeTable()).getColumnNames();
            header.add("source");
            header.add("target");
            header.addAll(columns);
            header.add("colour");
            header.add("source arrow");
            header.add("target arrow");
            for (CyEdge edge : network.getEdgeList()) {
                List<Object> cells = new ArrayList<>();
                cells.add(nameOf(network, edge.getSource()));
                cells.add(nameOf(network, edge.getTarget()));
                cells.addAll(cells(network.getRow(edge), columns));
                View<CyEdge> edgeView = view.getEdgeView(edge);
                cells.add(format(edgeView.getVisualProperty(BasicVisualLexicon.EDGE_UNSELECTED_PAINT)));
                cells.add(format(edgeView.getVisualProperty(BasicVisualLexicon.EDGE_SOURCE_ARROW_SHAPE)));
                cells.add(format(edgeView.getVisualProperty(BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE)));
                rows.add(cells.toArray());
                shownEdges.add(edge);
            }
        }
        edgeModel.setDataVector(rows.toArray(new Object[0][]), header.toArray());
    }

    private static List<Object> cells(CyRow row, List<String> columns) {
        List<Object> cells = new ArrayList<>();
        for (String column : columns) {
            cells.add(format(row.get(column, Object.class)));
        }
        return cells;
    }

    private static String nameOf(CyNetwork network, CyIdentifiable entry) {
        String name = network.getRow(entry).get(CyNetwork.NAME, String.class);
        return name != null ? name : "(" + entry.getSUID() + ")";
    }

    private static String format(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Color) {
            Color color = (Color) value;
            return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
        }
        return String.valueOf(value);
    }

    /** On a right-click on a node or edge row, opens the menu the registered factories build for it. */
    private final class PopupOpener extends MouseAdapter {

        private final boolean nodes;

        PopupOpener(boolean nodes) {
            this.nodes = nodes;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            open(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            open(e);
        }

        private void open(MouseEvent e) {
            JTable table = (JTable) e.getSource();
            int row = table.rowAtPoint(e.getPoint());
            if (!e.isPopupTrigger() || row < 0 || shownView == null) {
                return;
            }
            table.setRowSelectionInterval(row, row);
            int index = table.convertRowIndexToModel(row);
            JPopupMenu menu = new JPopupMenu();
            if (nodes) {
                View<CyNode> nodeView = shownView.getNodeView(shownNodes.get(index));
                // Items go into the menu in the order the registry returns the factories, and
                // their gravity and service properties are ignored, unlike Cytoscape, which orders
                // them by gravity and places them by their preferred menu.
                for (CyNodeViewContextMenuFactory factory : services(CyNodeViewContextMenuFactory.class)) {
                    add(menu, factory.createMenuItem(shownView, nodeView));
                }
            } else {
                View<CyEdge> edgeView = shownView.getEdgeView(shownEdges.get(index));
                for (CyEdgeViewContextMenuFactory factory : services(CyEdgeViewContextMenuFactory.class)) {
                    add(menu, factory.createMenuItem(shownView, edgeView));
                }
            }
            if (menu.getComponentCount() > 0) {
                menu.show(table, e.getX(), e.getY());
            }
        }

        private void add(JPopupMenu menu, CyMenuItem item) {
            if (item != null && item.getMenuItem() != null) {
                menu.add(item.getMenuItem());
            }
        }
    }

    private <S> List<S> services(Class<S> type) {
        List<S> services = new ArrayList<>();
        try {
            for (ServiceReference<S> ref : context.getServiceReferences(type, null)) {
                S service = context.getService(ref);
                if (service != null) {
                    services.add(service);
                }
            }
        } catch (InvalidSyntaxException e) {
            throw new IllegalStateException(e);
        }
        return services;
    }
}
