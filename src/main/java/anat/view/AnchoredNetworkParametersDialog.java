/*
 * Collects terminal and anchor protein lists plus settings for one of three sub-algorithms
 * (approximate, exact or machine-learning), wraps them in an
 * ExplanatoryPathwaysAlgorithmParamsWrapper and submits a NetworkTask for the network. The
 * constructor builds the controls, refills them from parameters stored for an existing CyNetwork
 * when one is given, and then sets which controls are usable from the selected network's PDNA flag
 * and interaction count. enableAdvancedOptions ties the algorithm radio choice to the spinners,
 * check boxes and direction buttons, and the algorithm buttons, Import and the load path all call
 * it. Finish reads every control in executeExplanatoryPathwaysAlgorithm and closes the dialog only
 * after a task has been handed to the task manager; Previous closes it and reopens the background
 * definition dialog.
 */
package anat.view;

import anat.AnatPlugin;
import anat.GlobalConstants;
import anat.model.AnchorsTerminals;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.BGNetworkContext;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.task.NetworkTask;
import anat.view.alg.AlgorithmParamsWrapper;
import anat.view.alg.ExplanatoryPathwaysAlgorithmParamsWrapper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import network.AlgorithmType;
import network.BGNetworkEntity;
import network.NetworkConfigurationInfo;
import network.SubAlgorithmType;
import network.XrefData;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.TaskIterator;
import org.jdesktop.swingx.JXTable;

/**
 * 
 * The AnchoredNetworkParametersDialog class creates a dialog box which prompts the
 * user to select terminals, anchors and parameters for the anchored network
 * algorithm. Once the user presses the Finish button an algorithm task object
 * is created and executed. Parameters used by the user from the previous
 * session are loaded from the CyNetwork object's data.
 * 
 */
public class AnchoredNetworkParametersDialog extends AlgorithmParameterDialog {

  /**
   * accepts confidence values between 0 and 1
   */
  private final MinMaxVerifier confidenceVerifier = new MinMaxVerifier(GlobalConstants.MIN_CONFIDENCE, GlobalConstants.MAX_CONFIDENCE,
            GlobalConstants.DEFAULT_VALUE_CONFIDENCE);

  /**
   * True while the details panel is in the content pane, meaning the next doCollapse call removes
   * it. It starts true because initComponents adds the panel, and the constructor's first
   * doCollapse hides it and flips the flag to false.
   */
  private boolean isCollapsed = true;

  /**
   * Shown in a Yes/No confirmation each time Finish runs with Exact selected; any answer other
   * than Yes, closing the box included, makes executeExplanatoryPathwaysAlgorithm return false and
   * leaves the dialog open.
   */
  private static final String EXACT_SLOW_WARNING = "The exact computation may be considerably slower than the approximate one. Proceed anyway?";

  /**
   * The arguments go straight to AlgorithmParameterDialog, which supplies the fields used here
   * (selectedNetworkInfo, xrefData, network, selectedBackGroundNetworkName, bckgrnDefDialog,
   * title). A non-null network means the dialog edits that network's stored parameters rather than
   * starting empty.
   */
  public AnchoredNetworkParametersDialog(final Frame parent,
          BackgroundDefinitionDialog bgDefDialog,
          NetworkConfigurationInfo netConfigInfo, XrefData xrefData,
          CyNetwork network, String selectedBgNetName, String title) {
    super(parent, bgDefDialog, netConfigInfo, xrefData, network,
            selectedBgNetName, title);
    // Must run before anything else, because the selection listeners, the default button and every
    // later step use the components it creates.
    initComponents();
    // keep a selection in only one of the two tables at a time
    epAnchors.getSelectionModel().addListSelectionListener(e -> handleSelectionChange(epTerminals, e));
    epTerminals.getSelectionModel().addListSelectionListener(e -> handleSelectionChange(epAnchors, e));

    // Pressing Enter anywhere in the dialog fires Finish, even while focus is still in a table or
    // text field.
    getRootPane().setDefaultButton(this.finishButton);

    // initComponents ends with pack() while the details panel is still in the content pane, so
    // this first call removes the panel, shrinks the dialog by the panel's laid-out height and
    // sets the button text to ">> Advanced".
    doCollapse();

    // Only an existing network has stored parameters to load; loadAlgorithmPanelToModifyNetwork
    // throws a RuntimeException if they are not for explanatory pathways, and that stops
    // construction before the dialog is shown.
    if (network != null) {
      loadAlgorithmPanelToModifyNetwork(network);
    }
    // Without a background definition dialog there is nothing for Previous to return to, so the
    // button is disabled.
    if (bgDefDialog == null) {
      this.previousButton.setEnabled(false);
    }
    // The ML-based option is offered only when the selected network reports more than zero
    // interactions; with zero it stays greyed out, though a loaded ML setting can still select it
    // through setSelected.
    this.mlButton.setEnabled(this.selectedNetworkInfo.getNumInteractions() > 0);
    // isPDNA() returns a Boolean that may be null; a null is read as false here, matching how
    // executeExplanatoryPathwaysAlgorithm treats it.
    boolean isPDNA = this.selectedNetworkInfo.isPDNA() != null ? this.selectedNetworkInfo
            .isPDNA() : false;
    // Runs after loading, so the enabled state of the PDNA field and the propagate and
    // transcription-factor boxes comes from the selected network, not from the stored parameters;
    // a box that loading ticked keeps its tick even if this call disables it.
    setPDNAConfig(isPDNA);
    // Calls ViewHelper.addTableFunctions on both tables with no data, after any rows from stored
    // parameters were already put in by the load step.
    setTableEditors();

    // Shown only at the end, so the user never sees the dialog before the details panel is hidden
    // and the stored values are filled in.
    setVisible(true);
  }

  /**
   * This method displays and hides the advanced options panel
   */
  private void doCollapse() {
    // Both branches change the dialog height by the details panel's height instead of calling
    // pack(), so the width and the rest of the layout keep whatever size the user gave them.
    if (isCollapsed) {
      this.detailsButton.setText(">> Advanced");
      this.getContentPane().remove(this.detailsPanel);
      // The panel keeps the size it was last laid out with after it leaves the pane, which is what
      // gets subtracted; for example a 700-pixel-high dialog with a 385-pixel panel becomes 315
      // pixels high.
      Dimension pane = detailsPanel.getSize();
      Dimension dlg = this.getSize();
      dlg.height -= pane.height;
      this.setSize(dlg);
      repaint();
    } else {
      this.detailsButton.setText("<< Simple");
      // add() appends at the end of the PAGE_AXIS content pane, so the panel always comes back
      // below the navigation buttons, where initComponents first placed it.
      this.getContentPane().add(this.detailsPanel);
      Dimension dlg = this.getSize();
      // Read after the add but before any new layout, so this is the same size that was subtracted
      // when the panel was hidden, and expanding undoes collapsing exactly.
      Dimension pane = this.detailsPanel.getSize();
      dlg.height += pane.height;
      this.setSize(dlg);
      repaint();
    }

    // Flipped last, so the flag always tells the next call which branch to take: true hides, false
    // shows.
    isCollapsed = !isCollapsed;
  }

  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">              
  private void initComponents() {

    // Builds every control and lays them out top to bottom: a thin spacer, the two tables with the
    // direction buttons and the Import/Export/Remove column, the navigation buttons, and the
    // details panel holding the algorithm choice and advanced options. The starting values and
    // enabled states set here are what a new network sees, since enableAdvancedOptions is not
    // called unless parameters are loaded or a control changes.
    directionGroup = new ButtonGroup();
    algorithmSelection = new ButtonGroup();
    spacer = new JPanel();
    epTermAnchPanel = new JPanel();
    dataPanel = new JPanel();
    epTerminalsScrollPane = new JScrollPane();
    epTerminals = new JXTable();
    epFromToPanel = new JPanel();
    terminalsToAnchorsButton = new JRadioButton();
    anchorsToTerminalsButton = new JRadioButton();
    epAnchorsScrollPane = new JScrollPane();
    epAnchors = new JXTable();
    actionPanel = new JPanel();
    epExportButton = new JButton();
    epRemoveButton = new JButton();
    epImportButton = new JButton();
    navigationPanel = new JPanel();
    detailsButton = new JButton();
    cancelButton = new JButton();
    finishButton = new JButton();
    previousButton = new JButton();
    detailsPanel = new JPanel();
    algorithmPanel = new JPanel();
    ExplanatoryPathwaysPanel = new JPanel();
    approximateButton = new JRadioButton();
    exactButton = new JRadioButton();
    mlButton = new JRadioButton();
    epAdvancedOptionsPanel = new JPanel();
    epAlgorithmPanel = new JPanel();
    balancePanel = new JPanel();
    alphaLabel = new JLabel();
    epAlphaSpinner = new JSpinner();
    marginPanel = new JPanel();
    epMarginLabel = new JLabel();
    epMarginSpinner = new JSpinner();
    spacer3 = new JPanel();
    jSeparator1 = new JSeparator();
    lengthPanel = new JPanel();
    epLengthLabel = new JLabel();
    epLengthSpinner = new JSpinner();
    penaltyPanel = new JPanel();
    nodePenaltyPanel = new JPanel();
    epNodePenaltyCheckBox = new JCheckBox();
    curvaturePanel = new JPanel();
    epCurvatureLabel = new JLabel();
    epCurvatureSpinner = new JSpinner();
    dominancePanel = new JPanel();
    epDominanceLabel = new JLabel();
    epDominanceSpinner = new JSpinner();
    completionPanel = new JPanel();
    epCompletionCheckBox = new JCheckBox();
    jSeparator2 = new JSeparator();
    propagatePanel = new JPanel();
    epPropagateCheckBox = new JCheckBox();
    predictTFPanel = new JPanel();
    epPredictTFCheckBox = new JCheckBox();
    pdnaPanel = new JPanel();
    epPdnaLabel = new JLabel();
    epPDNATF = new JTextField();
    homogeneousPanel = new JPanel();
    epHomogeneousNetworkCB = new JCheckBox();
    epHomogeneousWeightTF = new JTextField();

    // Closing the window disposes it, the same outcome as Cancel, and submits no task.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Anchored networks parameters");
    setMinimumSize(new java.awt.Dimension(500, 330));
    // PAGE_AXIS stacks the content pane's children in the order they are added, which sets the
    // vertical order of the sections below.
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

    spacer.setMaximumSize(new java.awt.Dimension(32767, 6));
    spacer.setMinimumSize(new java.awt.Dimension(0, 6));
    spacer.setPreferredSize(new java.awt.Dimension(660, 6));

    GroupLayout spacerLayout = new GroupLayout(spacer);
    spacer.setLayout(spacerLayout);
    spacerLayout.setHorizontalGroup(
            spacerLayout.createParallelGroup(Alignment.LEADING).addGap(0, 660, Short.MAX_VALUE));
    spacerLayout.setVerticalGroup(
            spacerLayout.createParallelGroup(Alignment.LEADING).addGap(0, 6, Short.MAX_VALUE));

    getContentPane().add(spacer);

    epTermAnchPanel.setMinimumSize(new java.awt.Dimension(150, 150));
    epTermAnchPanel.setPreferredSize(new java.awt.Dimension(420, 350));
    epTermAnchPanel.setLayout(new java.awt.BorderLayout());

    dataPanel.setPreferredSize(new java.awt.Dimension(220, 200));
    dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.LINE_AXIS));

    // One row holding null gives the user an empty cell to type or paste into; the terminals model
    // reports String for its only column, while the anchors model below keeps AnatTableModel's
    // default column class.
    epTerminals.setModel(new AnatTableModel(
            new Object[][]{
              {null}
            },
            new String[]{
              "Terminals:"
            }) {
      Class[] types = new Class[]{
        java.lang.String.class
      };

      @Override
      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }
    });
    // With sorting off, view rows and model rows stay in the same order, so reading the model's
    // data vector on Export gives the order the user sees.
    epTerminals.setSortable(false);
    epTerminals.addKeyListener(new java.awt.event.KeyAdapter() {
      @Override
      public void keyPressed(java.awt.event.KeyEvent evt) {
        epTerminalsKeyPressed(evt);
      }
    });
    epTerminalsScrollPane.setViewportView(epTerminals);

    // A 10-pixel strut keeps the terminals table off the left edge; the row is terminals, then the
    // direction buttons, then anchors.
    dataPanel.add(Box.createHorizontalStrut(10));
    dataPanel.add(epTerminalsScrollPane);

    epFromToPanel.setBorder(BorderFactory.createEtchedBorder());
    epFromToPanel.setMaximumSize(new java.awt.Dimension(100, 50));
    epFromToPanel.setMinimumSize(new java.awt.Dimension(100, 50));
    epFromToPanel.setPreferredSize(new java.awt.Dimension(100, 50));

    // The two direction buttons share one ButtonGroup, so exactly one stays selected;
    // anchors-to-terminals is the default and the only direction exact and ML runs use.
    directionGroup.add(terminalsToAnchorsButton);
    terminalsToAnchorsButton.setText(" ====>");

    directionGroup.add(anchorsToTerminalsButton);
    anchorsToTerminalsButton.setSelected(true);
    anchorsToTerminalsButton.setText("<====");

    GroupLayout epFromToPanelLayout = new GroupLayout(epFromToPanel);
    epFromToPanel.setLayout(epFromToPanelLayout);
    epFromToPanelLayout.setHorizontalGroup(
            epFromToPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(epFromToPanelLayout.createSequentialGroup()
                            .addGroup(epFromToPanelLayout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(anchorsToTerminalsButton,
                                            GroupLayout.PREFERRED_SIZE, 85,
                                            GroupLayout.PREFERRED_SIZE)
                                    .addComponent(terminalsToAnchorsButton))
                            .addContainerGap(11, Short.MAX_VALUE)));
    epFromToPanelLayout.setVerticalGroup(
            epFromToPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(epFromToPanelLayout.createSequentialGroup()
                            .addComponent(anchorsToTerminalsButton)
                            .addGap(0, 0, 0)
                            .addComponent(terminalsToAnchorsButton)));

    dataPanel.add(epFromToPanel);

    // Same single empty row as the terminals table, giving each list one blank cell to start with.
    epAnchors.setModel(new AnatTableModel(
            new Object[][]{
              {null}
            },
            new String[]{
              "Anchor:"
            }));
    epAnchors.setSortable(false);
    epAnchors.addKeyListener(new java.awt.event.KeyAdapter() {
      @Override
      public void keyPressed(java.awt.event.KeyEvent evt) {
        epAnchorsKeyPressed(evt);
      }
    });
    epAnchorsScrollPane.setViewportView(epAnchors);

    dataPanel.add(epAnchorsScrollPane);

    // The tables fill the centre of epTermAnchPanel and the Import/Export/Remove column sits at
    // its east edge, so resizing the dialog widens only the tables.
    epTermAnchPanel.add(dataPanel, java.awt.BorderLayout.CENTER);

    epExportButton.setText("Export");
    epExportButton.setToolTipText("Export terminals and Anchors to file");
    epExportButton.setMaximumSize(new java.awt.Dimension(80, 25));
    epExportButton.setMinimumSize(new java.awt.Dimension(80, 25));
    epExportButton.setPreferredSize(new java.awt.Dimension(80, 25));
    epExportButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        epExportButtonActionPerformed(evt);
      }
    });

    epRemoveButton.setText("Remove");
    epRemoveButton.setMaximumSize(new java.awt.Dimension(90, 25));
    epRemoveButton.setMinimumSize(new java.awt.Dimension(90, 25));
    epRemoveButton.setPreferredSize(new java.awt.Dimension(90, 25));
    epRemoveButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        epRemoveButtonActionPerformed(evt);
      }
    });

    epImportButton.setText("Import");
    epImportButton.setMaximumSize(new java.awt.Dimension(90, 25));
    epImportButton.setMinimumSize(new java.awt.Dimension(90, 25));
    epImportButton.setPreferredSize(new java.awt.Dimension(90, 25));
    epImportButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        epImportButtonActionPerformed(evt);
      }
    });

    GroupLayout actionPanelLayout = new GroupLayout(actionPanel);
    actionPanel.setLayout(actionPanelLayout);
    actionPanelLayout.setHorizontalGroup(
            actionPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(
                            actionPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                                    actionPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(epImportButton, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(epExportButton, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(epRemoveButton,
                                                    GroupLayout.PREFERRED_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.PREFERRED_SIZE))
                                    .addContainerGap()));
    actionPanelLayout.setVerticalGroup(
            actionPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(actionPanelLayout.createSequentialGroup().addContainerGap()
                            .addComponent(epImportButton, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(epExportButton, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(epRemoveButton, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap()));

    epTermAnchPanel.add(actionPanel, java.awt.BorderLayout.EAST);

    getContentPane().add(epTermAnchPanel);

    navigationPanel.setMaximumSize(new java.awt.Dimension(32767, 33));
    navigationPanel.setMinimumSize(new java.awt.Dimension(440, 33));
    navigationPanel.setPreferredSize(new java.awt.Dimension(500, 33));
    navigationPanel.setLayout(new BoxLayout(navigationPanel, BoxLayout.LINE_AXIS));

    // Placeholder text; doCollapse replaces it with ">> Advanced" or "<< Simple" before the dialog
    // is shown.
    detailsButton.setText("jButton1");
    detailsButton.setMaximumSize(new java.awt.Dimension(130, 23));
    detailsButton.setMinimumSize(new java.awt.Dimension(130, 23));
    detailsButton.setPreferredSize(new java.awt.Dimension(130, 23));
    detailsButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        detailsButtonActionPerformed(evt);
      }
    });

    navigationPanel.add(Box.createHorizontalStrut(10));
    navigationPanel.add(detailsButton);
    navigationPanel.add(Box.createHorizontalGlue());

    cancelButton.setText("Cancel");
    cancelButton.setMaximumSize(new java.awt.Dimension(130, 23));
    cancelButton.setMinimumSize(new java.awt.Dimension(130, 23));
    cancelButton.setPreferredSize(new java.awt.Dimension(130, 23));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    navigationPanel.add(cancelButton);

    finishButton.setText("Finish");
    finishButton.setMaximumSize(new java.awt.Dimension(130, 23));
    finishButton.setMinimumSize(new java.awt.Dimension(130, 23));
    finishButton.setPreferredSize(new java.awt.Dimension(130, 23));
    finishButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        finishButtonActionPerformed(evt);
      }
    });

    // Finish, Cancel and Previous sit to the right of a horizontal glue, so extra width pushes
    // them to the right edge while Advanced stays at the left.
    navigationPanel.add(finishButton);

    previousButton.setText("< Previous");
    previousButton.setMaximumSize(new java.awt.Dimension(130, 23));
    previousButton.setMinimumSize(new java.awt.Dimension(130, 23));
    previousButton.setPreferredSize(new java.awt.Dimension(130, 23));
    previousButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        previousButtonActionPerformed(evt);
      }
    });

    navigationPanel.add(previousButton);

    navigationPanel.add(Box.createHorizontalStrut(10));

    getContentPane().add(navigationPanel);

    // The details panel is built here and added last so pack() includes its height, which the
    // constructor's doCollapse then removes from the dialog.
    detailsPanel.setMaximumSize(new java.awt.Dimension(32767, 345));
    detailsPanel.setMinimumSize(new java.awt.Dimension(232, 385));
    detailsPanel.setPreferredSize(new java.awt.Dimension(500, 385));
    detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));

    algorithmPanel.setOpaque(false);
    algorithmPanel.setPreferredSize(new java.awt.Dimension(300, 90));
    algorithmPanel.setLayout(new BoxLayout(algorithmPanel, BoxLayout.LINE_AXIS));

    ExplanatoryPathwaysPanel.setBorder(BorderFactory.createTitledBorder("Algorithm"));
    ExplanatoryPathwaysPanel.setMaximumSize(new java.awt.Dimension(30000, 90));
    ExplanatoryPathwaysPanel.setMinimumSize(new java.awt.Dimension(147, 90));
    ExplanatoryPathwaysPanel.setPreferredSize(new java.awt.Dimension(983, 90));
    ExplanatoryPathwaysPanel.setLayout(new BoxLayout(ExplanatoryPathwaysPanel, BoxLayout.PAGE_AXIS));

    // Approximate starts selected, matching the starting enabled states below: its spinners are on
    // and the completion box, which only exact uses, is off.
    algorithmSelection.add(approximateButton);
    approximateButton.setSelected(true);
    approximateButton.setText("Approximate");
    approximateButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        approximateButtonActionPerformed(evt);
      }
    });

    ExplanatoryPathwaysPanel.add(approximateButton);

    algorithmSelection.add(exactButton);
    exactButton.setText("Exact (iPoint)");
    // The action command differs from the label; the algorithm choice is read with isSelected, not
    // from action commands.
    exactButton.setActionCommand("Exact");
    exactButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        exactButtonActionPerformed(evt);
      }
    });

    ExplanatoryPathwaysPanel.add(exactButton);

    // ML-based joins the same group as Approximate and Exact, so exactly one of the three is
    // selected, and executeExplanatoryPathwaysAlgorithm maps any case that is neither Approximate
    // nor Exact to MACHINELEARNING.
    algorithmSelection.add(mlButton);
    mlButton.setText("ML-based");
    mlButton.setActionCommand("ML");
    mlButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mlButtonActionPerformed(evt);
      }
    });

    ExplanatoryPathwaysPanel.add(mlButton);

    algorithmPanel.add(ExplanatoryPathwaysPanel);

    detailsPanel.add(algorithmPanel);

    epAdvancedOptionsPanel.setBorder(BorderFactory.createTitledBorder("Advanced Options"));
    epAdvancedOptionsPanel.setMinimumSize(new java.awt.Dimension(302, 305));
    epAdvancedOptionsPanel.setPreferredSize(new java.awt.Dimension(368, 305));
    epAdvancedOptionsPanel.setLayout(new BoxLayout(epAdvancedOptionsPanel, BoxLayout.PAGE_AXIS));

    epAlgorithmPanel.setMaximumSize(new java.awt.Dimension(32767, 50));
    epAlgorithmPanel.setMinimumSize(new java.awt.Dimension(206, 46));
    epAlgorithmPanel.setPreferredSize(new java.awt.Dimension(100, 46));
    epAlgorithmPanel.setLayout(new BoxLayout(epAlgorithmPanel, BoxLayout.PAGE_AXIS));

    balancePanel.setMaximumSize(new java.awt.Dimension(500, 23));
    balancePanel.setMinimumSize(new java.awt.Dimension(200, 23));
    balancePanel.setPreferredSize(new java.awt.Dimension(300, 23));
    balancePanel.setLayout(new BoxLayout(balancePanel, BoxLayout.LINE_AXIS));

    alphaLabel.setText("Global - local balance:");
    alphaLabel.setToolTipText("Charikar-Alpha value");
    alphaLabel.setMaximumSize(new java.awt.Dimension(270, 23));
    alphaLabel.setMinimumSize(new java.awt.Dimension(300, 23));
    alphaLabel.setPreferredSize(new java.awt.Dimension(350, 23));
    balancePanel.add(alphaLabel);

    // Built from double arguments, so getValue returns a Double: default 0.25, range 0.0 to 0.5,
    // step 0.01. executeExplanatoryPathwaysAlgorithm casts it to Double, and integer arguments
    // here would make that cast fail.
    epAlphaSpinner.setModel(new SpinnerNumberModel(0.25, 0.0, 0.5, 0.01));
    epAlphaSpinner.setMaximumSize(new java.awt.Dimension(60, 23));
    epAlphaSpinner.setMinimumSize(new java.awt.Dimension(60, 23));
    epAlphaSpinner.setName("");
    epAlphaSpinner.setPreferredSize(new java.awt.Dimension(60, 23));
    balancePanel.add(epAlphaSpinner);

    balancePanel.add(Box.createHorizontalStrut(10));

    epAlgorithmPanel.add(balancePanel);
    balancePanel.add(Box.createHorizontalGlue());

    marginPanel.setMaximumSize(new java.awt.Dimension(500, 23));
    marginPanel.setMinimumSize(new java.awt.Dimension(200, 23));
    marginPanel.setPreferredSize(new java.awt.Dimension(300, 23));
    marginPanel.setLayout(new BoxLayout(marginPanel, BoxLayout.LINE_AXIS));

    epMarginLabel.setText("Margin (%):");
    epMarginLabel.setMaximumSize(new java.awt.Dimension(270, 23));
    epMarginLabel.setMinimumSize(new java.awt.Dimension(300, 23));
    epMarginLabel.setPreferredSize(new java.awt.Dimension(350, 23));
    marginPanel.add(epMarginLabel);

    // Integer model, whole percent 0 to 25, default 0; the value is cast to Integer when the
    // parameters are built.
    epMarginSpinner.setModel(new SpinnerNumberModel(0, 0, 25, 1));
    epMarginSpinner.setMaximumSize(new java.awt.Dimension(60, 23));
    epMarginSpinner.setMinimumSize(new java.awt.Dimension(60, 23));
    epMarginSpinner.setName("");
    epMarginSpinner.setPreferredSize(new java.awt.Dimension(60, 23));
    marginPanel.add(epMarginSpinner);

    marginPanel.add(Box.createHorizontalStrut(10));

    epAlgorithmPanel.add(marginPanel);
    marginPanel.add(Box.createHorizontalGlue());

    GroupLayout spacer3Layout = new GroupLayout(spacer3);
    spacer3.setLayout(spacer3Layout);
    spacer3Layout.setHorizontalGroup(
            spacer3Layout.createParallelGroup(Alignment.LEADING).addGap(0, 648, Short.MAX_VALUE));
    spacer3Layout.setVerticalGroup(
            spacer3Layout.createParallelGroup(Alignment.LEADING)
                    .addGap(0, 0, Short.MAX_VALUE));

    epAlgorithmPanel.add(spacer3);

    epAdvancedOptionsPanel.add(epAlgorithmPanel);

    jSeparator1.setMaximumSize(new java.awt.Dimension(32767, 10));
    jSeparator1.setMinimumSize(new java.awt.Dimension(4, 10));
    jSeparator1.setPreferredSize(new java.awt.Dimension(4, 10));
    epAdvancedOptionsPanel.add(jSeparator1);

    lengthPanel.setMaximumSize(new java.awt.Dimension(500, 23));
    lengthPanel.setMinimumSize(new java.awt.Dimension(200, 23));
    lengthPanel.setPreferredSize(new java.awt.Dimension(300, 23));
    lengthPanel.setLayout(new BoxLayout(lengthPanel, BoxLayout.LINE_AXIS));

    epLengthLabel.setText("Edge penalty (percentile)");
    epLengthLabel.setMaximumSize(new java.awt.Dimension(270, 23));
    epLengthLabel.setMinimumSize(new java.awt.Dimension(300, 23));
    epLengthLabel.setPreferredSize(new java.awt.Dimension(350, 23));
    lengthPanel.add(epLengthLabel);

    // Integer percentile from 0 to 100, default 25, sent as lengthPenalty for approximate runs
    // only.
    epLengthSpinner.setModel(new SpinnerNumberModel(25, 0, 100, 1));
    epLengthSpinner.setMaximumSize(new java.awt.Dimension(60, 23));
    epLengthSpinner.setMinimumSize(new java.awt.Dimension(60, 23));
    epLengthSpinner.setPreferredSize(new java.awt.Dimension(60, 23));
    lengthPanel.add(epLengthSpinner);

    lengthPanel.add(Box.createHorizontalStrut(10));

    epAdvancedOptionsPanel.add(lengthPanel);
    lengthPanel.add(Box.createHorizontalGlue());

    penaltyPanel.setMaximumSize(new java.awt.Dimension(500, 69));
    penaltyPanel.setMinimumSize(new java.awt.Dimension(200, 69));
    penaltyPanel.setPreferredSize(new java.awt.Dimension(300, 69));
    penaltyPanel.setLayout(new BoxLayout(penaltyPanel, BoxLayout.PAGE_AXIS));

    nodePenaltyPanel.setMaximumSize(new java.awt.Dimension(500, 23));
    nodePenaltyPanel.setMinimumSize(new java.awt.Dimension(200, 23));
    nodePenaltyPanel.setPreferredSize(new java.awt.Dimension(300, 23));
    nodePenaltyPanel.setLayout(new BoxLayout(nodePenaltyPanel, BoxLayout.LINE_AXIS));

    epNodePenaltyCheckBox.setText("Enable node penalty");
    epNodePenaltyCheckBox.setMaximumSize(new java.awt.Dimension(320, 23));
    epNodePenaltyCheckBox.setMinimumSize(new java.awt.Dimension(300, 23));
    epNodePenaltyCheckBox.setPreferredSize(new java.awt.Dimension(350, 23));
    // The item listener, not the action listener, drives the curvature and dominance spinners,
    // because setSelected called from the load path also fires item events.
    epNodePenaltyCheckBox.addItemListener(new java.awt.event.ItemListener() {
      @Override
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        epNodePenaltyCheckBoxItemStateChanged(evt);
      }
    });
    epNodePenaltyCheckBox.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        epNodePenaltyCheckBoxActionPerformed(evt);
      }
    });

    nodePenaltyPanel.add(epNodePenaltyCheckBox);

    nodePenaltyPanel.add(Box.createHorizontalStrut(10));

    penaltyPanel.add(nodePenaltyPanel);
    nodePenaltyPanel.add(Box.createHorizontalGlue());

    curvaturePanel.setMaximumSize(new java.awt.Dimension(500, 23));
    curvaturePanel.setMinimumSize(new java.awt.Dimension(200, 23));
    curvaturePanel.setPreferredSize(new java.awt.Dimension(300, 23));
    curvaturePanel.setLayout(new BoxLayout(curvaturePanel, BoxLayout.LINE_AXIS));

    epCurvatureLabel.setText("Curvature");
    epCurvatureLabel.setMaximumSize(new java.awt.Dimension(270, 23));
    epCurvatureLabel.setMinimumSize(new java.awt.Dimension(300, 23));
    epCurvatureLabel.setPreferredSize(new java.awt.Dimension(350, 23));
    curvaturePanel.add(epCurvatureLabel);

    // Curvature has a minimum of 1 and no maximum (null), default 3; it stays disabled until node
    // penalty is ticked.
    epCurvatureSpinner
            .setModel(new SpinnerNumberModel(Integer.valueOf(3), Integer.valueOf(1), null,
                    Integer.valueOf(1)));
    epCurvatureSpinner.setEnabled(false);
    epCurvatureSpinner.setMaximumSize(new java.awt.Dimension(60, 23));
    epCurvatureSpinner.setMinimumSize(new java.awt.Dimension(60, 23));
    epCurvatureSpinner.setPreferredSize(new java.awt.Dimension(60, 23));
    curvaturePanel.add(epCurvatureSpinner);

    curvaturePanel.add(Box.createHorizontalStrut(20));

    penaltyPanel.add(curvaturePanel);
    curvaturePanel.add(Box.createHorizontalGlue());

    dominancePanel.setMaximumSize(new java.awt.Dimension(500, 23));
    dominancePanel.setMinimumSize(new java.awt.Dimension(200, 23));
    dominancePanel.setPreferredSize(new java.awt.Dimension(300, 23));
    dominancePanel.setLayout(new BoxLayout(dominancePanel, BoxLayout.LINE_AXIS));

    epDominanceLabel.setText("Dominance");
    epDominanceLabel.setMaximumSize(new java.awt.Dimension(270, 23));
    epDominanceLabel.setMinimumSize(new java.awt.Dimension(300, 23));
    epDominanceLabel.setPreferredSize(new java.awt.Dimension(350, 23));
    dominancePanel.add(epDominanceLabel);

    // Dominance has a minimum of 0 and no maximum, default 1, and is enabled together with
    // curvature.
    epDominanceSpinner
            .setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(0), null,
                    Integer.valueOf(1)));
    epDominanceSpinner.setEnabled(false);
    epDominanceSpinner.setMaximumSize(new java.awt.Dimension(60, 23));
    epDominanceSpinner.setMinimumSize(new java.awt.Dimension(60, 23));
    epDominanceSpinner.setPreferredSize(new java.awt.Dimension(60, 23));
    dominancePanel.add(epDominanceSpinner);

    dominancePanel.add(Box.createHorizontalStrut(20));

    penaltyPanel.add(dominancePanel);
    dominancePanel.add(Box.createHorizontalGlue());

    epAdvancedOptionsPanel.add(penaltyPanel);

    completionPanel.setMaximumSize(new java.awt.Dimension(500, 23));
    completionPanel.setMinimumSize(new java.awt.Dimension(200, 23));
    completionPanel.setPreferredSize(new java.awt.Dimension(300, 23));
    completionPanel.setLayout(new BoxLayout(completionPanel, BoxLayout.LINE_AXIS));

    epCompletionCheckBox.setText("Run to completion");
    // Starts disabled because Approximate is the default; enableAdvancedOptions enables it only
    // while Exact is selected.
    epCompletionCheckBox.setEnabled(false);
    epCompletionCheckBox.setMaximumSize(new java.awt.Dimension(320, 23));
    epCompletionCheckBox.setMinimumSize(new java.awt.Dimension(300, 23));
    epCompletionCheckBox.setPreferredSize(new java.awt.Dimension(350, 23));
    epCompletionCheckBox.addItemListener(new java.awt.event.ItemListener() {
      @Override
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        epCompletionCheckBoxItemStateChanged(evt);
      }
    });
    epCompletionCheckBox.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        epCompletionCheckBoxActionPerformed(evt);
      }
    });

    completionPanel.add(epCompletionCheckBox);

    completionPanel.add(Box.createHorizontalStrut(10));

    epAdvancedOptionsPanel.add(completionPanel);
    completionPanel.add(Box.createHorizontalGlue());

    jSeparator2.setMaximumSize(new java.awt.Dimension(32767, 10));
    jSeparator2.setMinimumSize(new java.awt.Dimension(4, 10));
    jSeparator2.setPreferredSize(new java.awt.Dimension(4, 10));
    epAdvancedOptionsPanel.add(jSeparator2);

    propagatePanel.setMaximumSize(new java.awt.Dimension(500, 23));
    propagatePanel.setMinimumSize(new java.awt.Dimension(200, 23));
    propagatePanel.setPreferredSize(new java.awt.Dimension(300, 23));
    propagatePanel.setLayout(new BoxLayout(propagatePanel, BoxLayout.LINE_AXIS));

    epPropagateCheckBox.setText("Predict anchors using network propagation");
    epPropagateCheckBox.setMaximumSize(new java.awt.Dimension(320, 23));
    epPropagateCheckBox.setMinimumSize(new java.awt.Dimension(300, 23));
    epPropagateCheckBox.setPreferredSize(new java.awt.Dimension(350, 23));
    epPropagateCheckBox.addItemListener(new java.awt.event.ItemListener() {
      @Override
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        epPropagateCheckBoxItemStateChanged(evt);
      }
    });
    epPropagateCheckBox.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        epPropagateCheckBoxActionPerformed(evt);
      }
    });

    propagatePanel.add(epPropagateCheckBox);
    epPropagateCheckBox.getAccessibleContext().setAccessibleDescription("");

    propagatePanel.add(Box.createHorizontalStrut(10));

    epAdvancedOptionsPanel.add(propagatePanel);
    propagatePanel.add(Box.createHorizontalGlue());

    predictTFPanel.setMaximumSize(new java.awt.Dimension(500, 23));
    predictTFPanel.setMinimumSize(new java.awt.Dimension(200, 23));
    predictTFPanel.setPreferredSize(new java.awt.Dimension(300, 23));
    predictTFPanel.setLayout(new BoxLayout(predictTFPanel, BoxLayout.LINE_AXIS));

    epPredictTFCheckBox.setText("Predict transcription factors");
    epPredictTFCheckBox.setMaximumSize(new java.awt.Dimension(320, 23));
    epPredictTFCheckBox.setMinimumSize(new java.awt.Dimension(300, 23));
    epPredictTFCheckBox.setPreferredSize(new java.awt.Dimension(350, 23));
    epPredictTFCheckBox.addItemListener(new java.awt.event.ItemListener() {
      @Override
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        epPredictTFCheckBoxItemStateChanged(evt);
      }
    });
    epPredictTFCheckBox.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        epPredictTFCheckBoxActionPerformed(evt);
      }
    });

    predictTFPanel.add(epPredictTFCheckBox);

    predictTFPanel.add(Box.createHorizontalStrut(10));

    epAdvancedOptionsPanel.add(predictTFPanel);
    predictTFPanel.add(Box.createHorizontalGlue());

    pdnaPanel.setMaximumSize(new java.awt.Dimension(500, 23));
    pdnaPanel.setMinimumSize(new java.awt.Dimension(200, 23));
    pdnaPanel.setPreferredSize(new java.awt.Dimension(300, 23));
    pdnaPanel.setLayout(new BoxLayout(pdnaPanel, BoxLayout.LINE_AXIS));

    epPdnaLabel.setText("Protein-DNA interactions confidence");
    epPdnaLabel.setMaximumSize(new java.awt.Dimension(270, 23));
    epPdnaLabel.setMinimumSize(new java.awt.Dimension(300, 23));
    epPdnaLabel.setPreferredSize(new java.awt.Dimension(350, 23));
    pdnaPanel.add(epPdnaLabel);

    epPDNATF.setText("0.6");
    epPDNATF.setMaximumSize(new java.awt.Dimension(60, 23));
    epPDNATF.setMinimumSize(new java.awt.Dimension(60, 23));
    epPDNATF.setPreferredSize(new java.awt.Dimension(60, 23));
    // The shared verifier checks the value when focus leaves the field;
    // executeExplanatoryPathwaysAlgorithm still parses the text itself.
    epPDNATF.setInputVerifier(confidenceVerifier);
    pdnaPanel.add(epPDNATF);

    pdnaPanel.add(Box.createHorizontalStrut(10));

    epAdvancedOptionsPanel.add(pdnaPanel);
    pdnaPanel.add(Box.createHorizontalGlue());

    homogeneousPanel.setMaximumSize(new java.awt.Dimension(500, 23));
    homogeneousPanel.setMinimumSize(new java.awt.Dimension(350, 23));
    homogeneousPanel.setPreferredSize(new java.awt.Dimension(350, 23));
    homogeneousPanel.setLayout(new BoxLayout(homogeneousPanel, BoxLayout.LINE_AXIS));

    epHomogeneousNetworkCB.setText("Protein-protein interaction confidence");
    epHomogeneousNetworkCB.setToolTipText("All network's edges will have specified weight");
    epHomogeneousNetworkCB.setMaximumSize(new java.awt.Dimension(270, 23));
    epHomogeneousNetworkCB.setMinimumSize(new java.awt.Dimension(300, 23));
    epHomogeneousNetworkCB.setPreferredSize(new java.awt.Dimension(350, 23));
    epHomogeneousNetworkCB.addItemListener(new java.awt.event.ItemListener() {
      @Override
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        epHomogeneousNetworkCBItemStateChanged(evt);
      }
    });

    homogeneousPanel.add(epHomogeneousNetworkCB);

    // Default 0.5, disabled until the homogeneous check box is ticked; its text is used only while
    // that box is selected.
    epHomogeneousWeightTF.setText("0.5");
    epHomogeneousWeightTF.setEnabled(false);
    epHomogeneousWeightTF.setMaximumSize(new java.awt.Dimension(60, 23));
    epHomogeneousWeightTF.setMinimumSize(new java.awt.Dimension(60, 23));
    epHomogeneousWeightTF.setPreferredSize(new java.awt.Dimension(60, 23));

    epHomogeneousWeightTF.setInputVerifier(confidenceVerifier);
    homogeneousPanel.add(epHomogeneousWeightTF);

    homogeneousPanel.add(Box.createHorizontalStrut(10));

    epAdvancedOptionsPanel.add(homogeneousPanel);
    homogeneousPanel.add(Box.createHorizontalGlue());

    detailsPanel.add(epAdvancedOptionsPanel);
    detailsPanel.add(Box.createVerticalGlue());

    getContentPane().add(detailsPanel);
    detailsPanel.getAccessibleContext().setAccessibleName("");

    // Sizes the dialog with every section present, including the details panel, which doCollapse
    // relies on when it first shrinks the dialog.
    pack();

  }// </editor-fold>

  /**
   * Fires for user clicks and for setSelected calls from the load path; other state changes are
   * ignored. enableAdvancedOptions also sets these two spinners, so the two places must agree.
   */
  private void epNodePenaltyCheckBoxItemStateChanged(ItemEvent evt) {
    if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
      this.epDominanceSpinner.setEnabled(true);
      this.epCurvatureSpinner.setEnabled(true);
    } else if (evt.getStateChange() == ItemEvent.DESELECTED) {
      this.epDominanceSpinner.setEnabled(false);
      this.epCurvatureSpinner.setEnabled(false);
    }

  }

  private void epNodePenaltyCheckBoxActionPerformed(ActionEvent evt) {
  }

  private void epHomogeneousNetworkCBItemStateChanged(ItemEvent evt) {
    // Keeps the weight field enabled exactly while the box is ticked; loading a stored homogeneous
    // weight ticks the box and so enables the field through this listener.
    this.epHomogeneousWeightTF.setEnabled(epHomogeneousNetworkCB.isSelected());

  }

  private void epTerminalsKeyPressed(java.awt.event.KeyEvent evt) {
    // Hands each key press to ViewHelper with this table and the cross-reference data, then passes
    // the event to the dialog's own processKeyEvent.
    ViewHelper
            .addProteinsToTableFromClipBoard(evt, epTerminals, 1,
                    xrefData);
    super.processKeyEvent(evt);

  }

  private void epAnchorsKeyPressed(java.awt.event.KeyEvent evt) {
    ViewHelper
            .addProteinsToTableFromClipBoard(evt, epAnchors, 1, xrefData);
    super.processKeyEvent(evt);

  }

  private void epExportButtonActionPerformed(java.awt.event.ActionEvent evt) {

    // The data vector is cast through a raw Vector because DefaultTableModel types it loosely;
    // each row's first cell becomes one identifier, and blank rows are included as null entries.
    Vector<Vector<String>> terminalsData = (Vector<Vector<String>>) (Vector) ((DefaultTableModel) epTerminals.getModel())
            .getDataVector();
    List<String> termIds = new ArrayList<String>(terminalsData.size());
    terminalsData.forEach(row -> {
      termIds.add(row.get(0));
    });

    Vector<Vector<String>> anchorsData = (Vector<Vector<String>>) (Vector) ((DefaultTableModel) epAnchors.getModel())
            .getDataVector();
    List<String> ancIds = new ArrayList<String>(anchorsData.size());
    anchorsData.forEach(row -> {
      ancIds.add(row.get(0));
    });

    // The direction sent with the lists is read from the radio button at export time, so Import
    // can restore both lists and the direction.
    boolean fromTermianlsToAnchors = terminalsToAnchorsButton.isSelected();

    ExportHelper.exportAnchorsTerminals(ancIds, termIds, fromTermianlsToAnchors,
            this);
  }

  /**
   * Calls removeRows on both tables; because selecting in one table clears the other, at most one
   * of them has a selection when Remove is pressed.
   */
  private void epRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {
    ViewHelper.removeRows(epTerminals);
    ViewHelper.removeRows(epAnchors);
  }

  private void epImportButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // A null result means nothing was imported, and the dialog is left unchanged.
    AnchorsTerminals result = ImportHelper.importAnchorsTerminals(this);
    if (result == null) return;
    // Each imported list passes through importProteinListAndFilter with the cross-reference data
    // before filling its table.
    ViewHelper.addTableFunctions(epTerminals,
            ViewHelper.importProteinListAndFilter(result.getTerminals(), xrefData),
            xrefData, 0);

    ViewHelper.addTableFunctions(epAnchors,
            ViewHelper.importProteinListAndFilter(result.getAnchors(), xrefData),
            xrefData, 0);
    // Terminals-to-anchors is enabled only in approximate mode, so Approximate is selected first;
    // for example an exported exact run always carries anchors-to-terminals and lands in the else
    // branch with its algorithm choice untouched.
    if (result.isFromTerminalsToAnchors()) {
      approximateButton.setSelected(true);
      terminalsToAnchorsButton.setSelected(true);
    } else {
      anchorsToTerminalsButton.setSelected(true);
    }
    // Brings the enabled states in line with the radio buttons changed above.
    enableAdvancedOptions();
  }

  private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Closes without running anything; stored parameters and the network are not touched.
    super.dispose();
  }

  private void finishButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // The dialog is disposed only on success, so a declined warning or failed validation keeps the
    // user's input. Enter runs Finish without the weight fields' verifier.
    boolean success;
    try {
      success = executeExplanatoryPathwaysAlgorithm();
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, "Please enter a number between 0.0 and 1.0");
      return;
    }
    // A false result means the user declined the exact warning or a validation message was shown,
    // so the dialog stays open with the input intact.
    if (success) {
      super.dispose();
    }
  }

  private void previousButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Disposes this dialog before showing the background dialog, so the two are never open at
    // once; the button is disabled when there is no background dialog.
    this.dispose();
    if (this.bckgrnDefDialog != null) {
      this.bckgrnDefDialog.setVisible(true);
    }
  }

  private void detailsButtonActionPerformed(java.awt.event.ActionEvent evt) {
    doCollapse();
  }

  /**
   * The single place that maps the algorithm choice to control states: approximate enables the
   * direction choice, alpha, margin, length and node penalty; curvature and dominance also need
   * node penalty ticked; completion needs Exact. For example, with ML selected all of these are
   * disabled.
   */
  private void enableAdvancedOptions() {
    boolean approximate = approximateButton.isSelected();
    boolean exact = exactButton.isSelected();
    boolean nodePenalty = epNodePenaltyCheckBox.isSelected();

    // Exact and ML handlers select anchors-to-terminals before calling here, so disabling this
    // button never leaves it selected while disabled.
    terminalsToAnchorsButton.setEnabled(approximate);
    epAlphaSpinner.setEnabled(approximate);
    epMarginSpinner.setEnabled(approximate);
    epLengthSpinner.setEnabled(approximate);
    epNodePenaltyCheckBox.setEnabled(approximate);
    epCurvatureSpinner.setEnabled(nodePenalty && approximate);
    epDominanceSpinner.setEnabled(nodePenalty && approximate);
    epCompletionCheckBox.setEnabled(exact);

  }

  private void approximateButtonActionPerformed(java.awt.event.ActionEvent evt) {
    enableAdvancedOptions();
  }

  private void exactButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Switches the direction first, because exact runs use anchors-to-terminals only and
    // enableAdvancedOptions is about to disable the other button.
    anchorsToTerminalsButton.setSelected(true);
    enableAdvancedOptions();
  }

  private void epPredictTFCheckBoxItemStateChanged(ItemEvent evt) {
  }

  private void epPredictTFCheckBoxActionPerformed(ActionEvent evt) {
  }

  private void epPropagateCheckBoxActionPerformed(ActionEvent evt) {
  }

  private void epPropagateCheckBoxItemStateChanged(ItemEvent evt) {
  }

  private void epCompletionCheckBoxItemStateChanged(ItemEvent evt) {
  }

  private void epCompletionCheckBoxActionPerformed(ActionEvent evt) {
  }

  private void mlButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Same direction reset as for Exact, since ML runs also disable terminals-to-anchors.
    anchorsToTerminalsButton.setSelected(true);
    enableAdvancedOptions();
  }

  /**
   * This is a test function that draws the dialog.
   * 
   * @param args
   *          - command line arguments.
   */
  public static void main(String args[]) {
    // A stand-alone entry point that builds the dialog on the Swing event thread with only a title
    // and a fresh frame; closing its window ends the JVM.
    java.awt.EventQueue.invokeLater(() -> {
      AnchoredNetworkParametersDialog dialog = new AnchoredNetworkParametersDialog(
              new javax.swing.JFrame(), null, null, null, null, null, "title");
      dialog.addWindowListener(new java.awt.event.WindowAdapter() {
        @Override
        public void windowClosing(java.awt.event.WindowEvent e) {
          System.exit(0);
        }
      });
      dialog.setVisible(true);
    });

  }

  /**
   * Creates a ExplanatoryPathwaysAlgorithmParamsWrapper objects wit the selected
   * parameters, loads the constraint and runs the algorithm task.
   * 
   * @throws HeadlessException
   */
  private boolean executeExplanatoryPathwaysAlgorithm() throws HeadlessException {

    // getSingleSet returns each table's identifiers as a list; a null list is reported below as
    // rows that are not completely filled.
    List<String> epTerminalSet = ViewHelper.getSingleSet(epTerminals);
    List<String> epAnchorSet = ViewHelper.getSingleSet(epAnchors);
    boolean approximate = approximateButton.isSelected();
    boolean exact = exactButton.isSelected();
    // The background network is looked up by the selected network's file name and the background
    // name the dialog was opened with.
    BGNetworkEntity bgNetwork = BGNetworkContext
            .getBgNetwork(selectedNetworkInfo.getNetworkFileName(),
                    selectedBackGroundNetworkName);
    // Kept as text here and parsed only when the wrapper is built, so a non-numeric weight throws
    // NumberFormatException only after the exact warning and the list checks have passed.
    String homogeneousWeight = epHomogeneousNetworkCB.isSelected() ? epHomogeneousWeightTF
            .getText() : null;
    boolean terminalsToAnchors = terminalsToAnchorsButton.isSelected();
    boolean completion = epCompletionCheckBox.isSelected();
    boolean propagate = epPropagateCheckBox.isSelected();
    boolean predictTF = epPredictTFCheckBox.isSelected();

    Double charikarAlpha;
    Integer lengthPenalty;
    Integer margin;
    // Alpha, length penalty and margin belong to approximate runs; for exact and ML they are sent
    // as null, so the spinner values never reach those runs.
    if (approximate) {
      charikarAlpha = (Double) epAlphaSpinner.getValue();
      lengthPenalty = (Integer) epLengthSpinner.getValue();
      margin = (Integer) epMarginSpinner.getValue();
    } else {
      charikarAlpha = null;
      lengthPenalty = null;
      margin = null;
    }

    Integer curvature, dominance;
    // Curvature and dominance are sent only for approximate runs with node penalty ticked;
    // otherwise both are null, which is also how loadExplanatoryPathwaysTab recognises node
    // penalty as off.
    if (approximate && epNodePenaltyCheckBox.isSelected()) {
      curvature = (Integer) epCurvatureSpinner.getValue();
      dominance = (Integer) epDominanceSpinner.getValue();
    } else {
      curvature = null;
      dominance = null;
    }

    Double pdnaWeight;
    // Boolean.TRUE.equals treats a null PDNA flag as false. The text is parsed only for PDNA
    // networks, and non-numeric text throws NumberFormatException, which Finish reports.
    if (Boolean.TRUE.equals(selectedNetworkInfo.isPDNA())) {
      pdnaWeight = new Double(epPDNATF.getText());
    } else {
      pdnaWeight = null;
    }

    // The warning comes before the list checks, so with Exact selected the user confirms first and
    // may then still see a validation message.
    if (exact) {
      if (JOptionPane
              .showConfirmDialog(this, EXACT_SLOW_WARNING, "Warning",
                      JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
        return false;
      }
    }

    // Reading of the tables happens above, but an incomplete list is only reported here, after the
    // exact warning.
    if (epAnchorSet == null || epTerminalSet == null) {
      JOptionPane.showMessageDialog(this, "Only completely filled rows are allowed");
      return false;
    }

    // Terminals are always required; anchors may be empty only while propagate is ticked, e.g.
    // three terminals, no anchors and propagate ticked passes, while the same lists without
    // propagate are rejected.
    if (epTerminalSet.isEmpty() || (epAnchorSet.isEmpty() && !propagate)) {
      JOptionPane
              .showMessageDialog(this, "Please enter at least one terminal and one anchor.");
      return false;
    }

    // Sub-algorithm choice: Approximate maps to APPROXIMATE, otherwise Exact to EXACT, otherwise
    // MACHINELEARNING. The title passed is the dialog's title field, which loading may have
    // replaced with a stored one.
    AlgorithmParamsWrapper algParams = new ExplanatoryPathwaysAlgorithmParamsWrapper(
            selectedNetworkInfo.getNetworkFileName(), bgNetwork,
            homogeneousWeight != null ? new Double(homogeneousWeight) : null,
            epTerminalSet, epAnchorSet, terminalsToAnchors, charikarAlpha, lengthPenalty,
            margin, curvature, dominance, completion, propagate, predictTF,
            approximate ? SubAlgorithmType.APPROXIMATE
                    : exact ? SubAlgorithmType.EXACT : SubAlgorithmType.MACHINELEARNING,
            pdnaWeight, title);

    // Constraints are loaded from the target network before the task is created, so the task
    // receives parameters that already hold them.
    algParams.loadConstraints(network);

    NetworkTask task = new NetworkTask(network, algParams);
    // Submitted through the plugin's shared task manager; true is returned once the task has been
    // handed over, which lets Finish close the dialog.
    AnatPlugin.taskManager.execute(new TaskIterator(task));

    return true;
  }

  /*
   * Loads the parameters stored for the given network into the dialog.
   */
  private void loadAlgorithmPanelToModifyNetwork(CyNetwork network) {
    // Reads the parameters stored for this network; only explanatory pathways parameters can be
    // shown, and any other type aborts with a RuntimeException.
    AlgorithmParamsWrapper algParams = AlgorithmParamsNetworkContext.getContext(network);
    AlgorithmType algorithmType = algParams.getAlgorithmType();

    if (AlgorithmType.EXPLANATORYPATHWAYS != algorithmType)
      throw new RuntimeException("Invalid Algorithm Specified");

    loadExplanatoryPathwaysTab((ExplanatoryPathwaysAlgorithmParamsWrapper) algParams);

  }

  /**
   * Fills the dialog controls from the given algorithm parameters.
   */
  private void loadExplanatoryPathwaysTab(
          ExplanatoryPathwaysAlgorithmParamsWrapper algParams)
          throws NumberFormatException, ClassCastException {
    Integer lengthPenalty = algParams.getLengthPenalty();
    Integer margin = algParams.getMargin();
    Integer dominance = algParams.getDominance();
    Integer curvature = algParams.getCurvature();
    Double pdnaWeight = algParams.getPdnaWeight();
    Double homogeneousWeight = algParams.getHomogeneousWeight();
    List<String> terminalsSet = algParams.getTerminals();
    List<String> anchorSet = algParams.getAnchors();
    boolean terminalsToAnchors = algParams.isTerminalsToAnchors();

    // Direction is set before the tables and algorithm choice; for an exact or ML entry it is
    // anchors-to-terminals, matching what those modes enforce.
    if (terminalsToAnchors) {
      this.terminalsToAnchorsButton.setSelected(true);
    } else {
      this.anchorsToTerminalsButton.setSelected(true);
    }

    // Stored lists are turned into table rows with getTableDataFromSet, unlike Import, which
    // filters its lists through importProteinListAndFilter.
    ViewHelper.addTableFunctions(epTerminals, ViewHelper.getTableDataFromSet(terminalsSet),
            xrefData, 0);

    ViewHelper.addTableFunctions(epAnchors, ViewHelper.getTableDataFromSet(anchorSet),
            xrefData, 0);

    // Only approximate entries restore the alpha, length and margin spinners, since those values
    // are null for the other sub-algorithms; an unmatched value leaves the default Approximate
    // selection.
    switch (algParams.getSubAlgorithm()) {
      case APPROXIMATE:
        epAlphaSpinner.setValue(algParams.getAlpha());
        epLengthSpinner.setValue(lengthPenalty);
        epMarginSpinner.setValue(margin);
        this.approximateButton.setSelected(true);
        break;
      case EXACT:
        this.exactButton.setSelected(true);
        break;
      case MACHINELEARNING:
        this.mlButton.setSelected(true);
        break;
      default:
        break;
    }
    // Called after the algorithm choice is restored but before node penalty is, so the curvature
    // and dominance spinners are enabled again just below.
    enableAdvancedOptions();

    // Both values present means the stored run used node penalty; ticking the box fires its item
    // listener, and the explicit enabling repeats that step.
    if (dominance != null && curvature != null) {
      this.epNodePenaltyCheckBox.setSelected(true);
      this.epDominanceSpinner.setEnabled(true);
      this.epCurvatureSpinner.setEnabled(true);
      this.epDominanceSpinner.setValue(dominance);
      this.epCurvatureSpinner.setValue(curvature);
    }

    // These three boxes are only ever ticked here, never cleared, so their starting unticked state
    // holds when a stored flag is false.
    if (algParams.getCompletion()) this.epCompletionCheckBox.setSelected(true);
    if (algParams.getPropagate()) this.epPropagateCheckBox.setSelected(true);
    if (algParams.getPredictTF()) this.epPredictTFCheckBox.setSelected(true);

    // The PDNA weight is written back as text, e.g. a stored 0.6 becomes "0.6"; null keeps the
    // field's default.
    if (pdnaWeight != null) this.epPDNATF.setText(String.valueOf(pdnaWeight));
    if (homogeneousWeight != null) {
      this.epHomogeneousNetworkCB.setSelected(true);
      this.epHomogeneousWeightTF.setText(String.valueOf(homogeneousWeight));
    }

    // Replaces the dialog's title field, which is later passed to the new parameters, so a re-run
    // keeps the stored title.
    String algTitle = algParams.getTitle();
    if (algTitle != null) {
      title = algTitle;
    }

  }

  /**
   * PDNA networks get the PDNA confidence field and the transcription-factor box, and lose
   * propagation; other networks get the reverse.
   */
  private void setPDNAConfig(boolean isPDNA) {
    this.epPDNATF.setEnabled(isPDNA);
    this.epPredictTFCheckBox.setEnabled(isPDNA);
    this.epPropagateCheckBox.setEnabled(!isPDNA);

  }

  private void setTableEditors() {
    // Both tables get the same setup with no data; anchors are handled first and terminals second.
    JXTable[] tables = new JXTable[]{epAnchors, epTerminals};
    for (JXTable table : tables) {
      ViewHelper.addTableFunctions(table, null, xrefData, 0);
    }
  }

  /**
   * Keeps at most one of the two tables with a selection, so Remove and clipboard actions act on
   * one list.
   */
  private void handleSelectionChange(JXTable other, ListSelectionEvent e) {
    // Events fired mid-drag are skipped, so the other table is cleared once, when the selection
    // settles.
    if (e.getValueIsAdjusting()) {
      return;
    }
    ListSelectionModel model = (ListSelectionModel) e.getSource();
    // Clearing the other table fires an event on its model with an empty selection; returning here
    // stops that event from clearing this table back, which would empty both selections.
    if (model.isSelectionEmpty()) {
      return;
    }
    other.clearSelection();
  }

  // <editor-fold defaultstate="collapsed" desc=" Variables declaration ">                   
  private JPanel ExplanatoryPathwaysPanel;
  private JPanel actionPanel;
  private JPanel algorithmPanel;
  /**
   * Holds Approximate, Exact and ML-based, so exactly one sub-algorithm is selected at any time.
   */
  private ButtonGroup algorithmSelection;
  private JLabel alphaLabel;
  private JRadioButton anchorsToTerminalsButton;
  private JRadioButton approximateButton;
  private JPanel balancePanel;
  private JButton cancelButton;
  private JButton detailsButton;
  private JPanel completionPanel;
  private JPanel curvaturePanel;
  private JPanel dataPanel;

  private JPanel detailsPanel;
  /**
   * Holds the two direction buttons; anchors-to-terminals is selected by default and forced
   * whenever Exact or ML is chosen.
   */
  private ButtonGroup directionGroup;
  private JPanel dominancePanel;

  private JPanel epAdvancedOptionsPanel;
  private JPanel epAlgorithmPanel;
  private JSpinner epAlphaSpinner;
  /**
   * One String column of anchor identifiers; kept unsorted so model order matches what the user
   * sees.
   */
  private JXTable epAnchors;
  private JCheckBox epCompletionCheckBox;
  private JLabel epCurvatureLabel;
  private JSpinner epCurvatureSpinner;

  private JLabel epDominanceLabel;
  private JSpinner epDominanceSpinner;

  private JButton epExportButton;

  private JPanel epFromToPanel;
  private JCheckBox epHomogeneousNetworkCB;
  /**
   * Read only when epHomogeneousNetworkCB is ticked; its text becomes the homogeneous weight
   * through new Double.
   */
  private JTextField epHomogeneousWeightTF;
  private JButton epImportButton;
  private JLabel epLengthLabel;

  private JSpinner epLengthSpinner;
  private JLabel epMarginLabel;
  private JSpinner epMarginSpinner;
  private JCheckBox epNodePenaltyCheckBox;
  /**
   * Its text is parsed only when the selected network is flagged PDNA; the field is enabled only
   * for such networks.
   */
  private JTextField epPDNATF;
  private JLabel epPdnaLabel;
  private JCheckBox epPredictTFCheckBox;
  private JCheckBox epPropagateCheckBox;

  private JButton epRemoveButton;
  private JScrollPane epTerminalsScrollPane;
  private JScrollPane epAnchorsScrollPane;
  private JPanel epTermAnchPanel;
  private JXTable epTerminals;
  private JRadioButton exactButton;
  private JButton finishButton;
  private JPanel homogeneousPanel;
  private JSeparator jSeparator1;
  private JSeparator jSeparator2;
  private JPanel lengthPanel;
  private JPanel marginPanel;

  private JRadioButton mlButton;
  private JPanel navigationPanel;

  private JPanel nodePenaltyPanel;
  private JPanel pdnaPanel;
  private JPanel penaltyPanel;
  private JPanel predictTFPanel;

  private JButton previousButton;
  private JPanel propagatePanel;
  private JPanel spacer;
  private JPanel spacer3;

  /**
   * Enabled only in approximate mode; its selection is what executeExplanatoryPathwaysAlgorithm
   * and Export send as the direction.
   */
  private JRadioButton terminalsToAnchorsButton;
  // </editor-fold>
}
