/*
 * Builds and runs a Swing dialog that gathers projection analysis parameters for a network: a
 * table of source protein IDs, spinners for margin, edge penalty and granularity, and optional
 * protein-DNA and uniform protein-protein weights. The constructor lays out the widgets, hides the
 * Advanced panel, fills the widgets from the parameters stored for an existing network when one is
 * given, and then shows itself. Finish turns the widget values into a
 * ProjectionAnalysisAlgorithmParamsWrapper and submits a NetworkTask to the plugin's task manager,
 * while Previous disposes this dialog and reopens the background definition dialog. The selected
 * network info, cross-reference data, network and title come from the superclass, and the only
 * local state is the flag tracking whether the Advanced panel is shown.
 */
package anat.view;

import anat.AnatPlugin;
import anat.GlobalConstants;
import anat.model.ProteinList;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.BGNetworkContext;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.task.NetworkTask;
import anat.view.alg.AlgorithmParamsWrapper;
import anat.view.alg.ProjectionAnalysisAlgorithmParamsWrapper;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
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
 * Second step of the wizard after BackgroundDefinitionDialog, or a standalone editor when opened
 * with no background dialog; the PDNA field's confidenceVerifier bounds values by the
 * GlobalConstants confidence limits and falls back to their default.
 */
public class GeneralNetworksParametersDialog extends AlgorithmParameterDialog {

	// Verifiers
	private MinMaxVerifier confidenceVerifier = new MinMaxVerifier(GlobalConstants.MIN_CONFIDENCE,
			GlobalConstants.MAX_CONFIDENCE, GlobalConstants.DEFAULT_VALUE_CONFIDENCE);

	/**
	 * True while detailsPanel sits in the content pane, so the next doCollapse call removes it;
	 * initComponents adds the panel, which is why this starts as true.
	 */
	private boolean isCollapsed = true;

	public GeneralNetworksParametersDialog(java.awt.Frame parent,
			BackgroundDefinitionDialog bgDefDialog,
			NetworkConfigurationInfo netConfigInfo, XrefData xrefData,
			CyNetwork network, String selectedBgNetName, String title) {
		super(parent, bgDefDialog, netConfigInfo, xrefData, network,
				selectedBgNetName, title);

		// Must run before anything below, because every widget field is still null until
		// initComponents creates it.
		initComponents();
		// Makes Enter anywhere in the dialog fire Finish.
		getRootPane().setDefaultButton(finishButton);
		// Called once with isCollapsed true, so the dialog opens with Advanced hidden and the
		// details button labelled ">> Advanced" instead of its placeholder text.
		doCollapse();

		// Without a background definition dialog there is nothing to go back to, so Previous is
		// disabled.
		if (bgDefDialog == null) {
			previousButton.setEnabled(false);
		}

		// A non-null network means an existing result is being edited, so its stored parameters
		// replace the widget defaults.
		if (null != network) {
			loadAlgorithmPanelToModifyNetwork(network);
		}

		// isPDNA returns a Boolean that may be null; null is treated as false.
		boolean isPDNA = selectedNetworkInfo.isPDNA() != null
				&& selectedNetworkInfo.isPDNA();
		// The PDNA weight field is editable only for protein-DNA networks, matching the check in
		// executeProjectionAnalysisAlgorithm that reads the field only in that case.
		setPDNAConfig(isPDNA);

		setTableEditors();
		setVisible(true);
	}

	private void setPDNAConfig(boolean isPDNA) {
		paPDNATF.setEnabled(isPDNA);
	}

	/**
	 * Column 0 is the single "Proteins:" column of paTable.
	 */
	private void setTableEditors() {
		ViewHelper.addTableFunctions(paTable, null, xrefData, 0);
	}

	/**
	 * Reads the parameters stored for this network by AlgorithmParamsNetworkContext and loads them
	 * into the projection analysis widgets.
	 */
	private void loadAlgorithmPanelToModifyNetwork(CyNetwork network) {
		AlgorithmParamsWrapper algParams = AlgorithmParamsNetworkContext
				.getContext(network);
		AlgorithmType algorithmType = algParams.getAlgorithmType();

		if (AlgorithmType.PROJECTIONANALYSIS != algorithmType) {
			System.out.println("Could not identify algorithm string");
		}
		// The cast needs the stored parameters to be a ProjectionAnalysisAlgorithmParamsWrapper;
		// any other type throws ClassCastException from the constructor.
		loadProjectionAnalysisTab((ProjectionAnalysisAlgorithmParamsWrapper) algParams);
	}

	private void loadProjectionAnalysisTab(
			ProjectionAnalysisAlgorithmParamsWrapper algParams)
			throws NumberFormatException, ClassCastException {
		List<String> set = algParams.getSet();
		// Converts the stored source IDs into the row array that addTableFunctions expects below.
		String[][] data = ViewHelper.getTableDataFromSet(set);
		Integer lengthPenalty = algParams.getLengthPenalty();
		// The spinner model bounds are 0 to 100 for edge penalty, 0 to 25 for margin and 0 upward
		// for granularity.
		paLengthSpinner.setValue(lengthPenalty);

		Integer margin = algParams.getMargin();
		paMarginSpinner.setValue(margin);

		Integer granularity = algParams.getGranularity();
		granularitySpinner.setValue(granularity);

		Double pdnaWeight = algParams.getPdnaWeight();

		// A null PDNA weight leaves the field at its default text "0.6".
		if (null != pdnaWeight) {
			paPDNATF.setText(String.valueOf(pdnaWeight));
		}
		Double homogeneousWeight = algParams.getHomogeneousWeight();

		// A stored homogeneous weight means the run used uniform edge weights; selecting the
		// checkbox fires its item listener, which enables the weight field before the text is set.
		if (null != homogeneousWeight) {
			paHomogeneousNetworkCB.setSelected(true);
			paHomogeneousWeightTF.setText(String.valueOf(homogeneousWeight));
		}

		// Replaces the table rows with the stored sources, using xrefData for the protein ID
		// column 0.
		ViewHelper.addTableFunctions(paTable, data, xrefData, 0);

		String algTitle = algParams.getTitle();
		if (null != algTitle) {
			// Overwrites the inherited title, which is later passed into the new parameters when
			// Finish is pressed, so a re-run keeps the stored title.
			title = algTitle; // set new title
		}
	}

	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private ButtonGroup algorithmSelection;
	private JButton cancelButton;
	private JButton detailsButton;
	private JPanel detailsPanel;
	private JButton finishButton;
	private JPanel granularityPanel;
	private JSpinner granularitySpinner;
	private JPanel homogeneousPanel;
	private JPanel paButtonsPanel;
	private JSeparator jSeparator1;
	private JPanel lengthPanel;
	private JPanel marginPanel;
	private JPanel navigationPanel;
	private JButton paExportButton;
	private JCheckBox paHomogeneousNetworkCB;
	private JTextField paHomogeneousWeightTF;
	private JButton paImportButton;
	private JLabel paLengthLabel;
	private JSpinner paLengthSpinner;
	private JLabel paMarginLabel;
	private JLabel paGranularityLabel;
	private JSpinner paMarginSpinner;
	private JLabel paPDNALabel;
	private JTextField paPDNATF;
	private JPanel paProteinsPanel;
	private JButton paRemoveButton;
	private JScrollPane paScrollPane;
	private JXTable paTable;
	private JPanel pdnaPanel;
	private JButton previousButton;

	/**
	 * Creates and lays out every widget: the protein table with its Import, Export and Remove
	 * buttons, the navigation row, and the Advanced panel, stacked vertically.
	 */
	private void initComponents() {
		algorithmSelection = new ButtonGroup();
		paProteinsPanel = new JPanel();
		paScrollPane = new JScrollPane();
		paTable = new JXTable();
		paButtonsPanel = new JPanel();
		paExportButton = new JButton();
		paImportButton = new JButton();
		paRemoveButton = new JButton();
		navigationPanel = new JPanel();
		detailsButton = new JButton();
		cancelButton = new JButton();
		finishButton = new JButton();
		previousButton = new JButton();
		detailsPanel = new JPanel();
		marginPanel = new JPanel();
		paMarginLabel = new JLabel();
		paMarginSpinner = new JSpinner();
		jSeparator1 = new JSeparator();
		lengthPanel = new JPanel();
		paLengthLabel = new JLabel();
		paLengthSpinner = new JSpinner();
		granularityPanel = new JPanel();
		paGranularityLabel = new JLabel();
		granularitySpinner = new JSpinner();
		pdnaPanel = new JPanel();
		paPDNALabel = new JLabel();
		paPDNATF = new JTextField();
		homogeneousPanel = new JPanel();
		paHomogeneousNetworkCB = new JCheckBox();
		paHomogeneousWeightTF = new JTextField();

		// Closing the window only disposes it, the same as Cancel, and nothing is submitted.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("General networks parameters");
		getContentPane().setLayout(
				new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

		paProteinsPanel.setBorder(BorderFactory.createEtchedBorder());
		paProteinsPanel.setMinimumSize(new Dimension(250, 200));
		paProteinsPanel.setPreferredSize(new Dimension(324, 200));
		paProteinsPanel
				.setLayout(new BoxLayout(paProteinsPanel, BoxLayout.LINE_AXIS));

		paScrollPane.setPreferredSize(new Dimension(200, 200));

		// Starts with one empty row so the user has a cell to type or paste into.
		paTable.setModel(new AnatTableModel(new Object[][] { { null } },
				new String[] { "Proteins:" }));
		paTable.setSortable(false);
		// Key presses in the table go to paTableKeyPressed, which handles pasting from the
		// clipboard.
		paTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				paTableKeyPressed(evt);
			}
		});
		paScrollPane.setViewportView(paTable);

		paProteinsPanel.add(paScrollPane);

		paButtonsPanel.setMaximumSize(new Dimension(120, 32767));
		paButtonsPanel.setMinimumSize(new Dimension(120, 57));
		paButtonsPanel.setPreferredSize(new Dimension(120, 100));

		paExportButton.setText("Export");
		paExportButton.setMaximumSize(new Dimension(90, 25));
		paExportButton.setMinimumSize(new Dimension(90, 25));
		paExportButton.setPreferredSize(new Dimension(90, 25));
		paExportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				paExportButtonActionPerformed(evt);
			}
		});

		paImportButton.setText("Import");
		paImportButton.setMaximumSize(new Dimension(90, 25));
		paImportButton.setMinimumSize(new Dimension(90, 25));
		paImportButton.setPreferredSize(new Dimension(90, 25));
		paImportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				paImportButtonActionPerformed(evt);
			}
		});

		paRemoveButton.setText("Remove");
		paRemoveButton.setMaximumSize(new Dimension(90, 25));
		paRemoveButton.setMinimumSize(new Dimension(90, 25));
		paRemoveButton.setPreferredSize(new Dimension(90, 25));
		paRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				paRemoveButtonActionPerformed(evt);
			}
		});

		// GroupLayout stacks Import, Export and Remove vertically and stretches Import and Remove
		// to the widest button.
		GroupLayout paButtonsPanelLayout = new GroupLayout(paButtonsPanel);
		paButtonsPanel.setLayout(paButtonsPanelLayout);
		paButtonsPanelLayout
				.setHorizontalGroup(paButtonsPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								paButtonsPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												paButtonsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING,
																false)
														.addComponent(
																paRemoveButton,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																paImportButton,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																paExportButton,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));
		paButtonsPanelLayout
				.setVerticalGroup(paButtonsPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								paButtonsPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(paImportButton,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(paExportButton,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(paRemoveButton,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		paButtonsPanel.add(Box.createVerticalStrut(10));

		paProteinsPanel.add(paButtonsPanel);

		getContentPane().add(paProteinsPanel);

		navigationPanel.setMaximumSize(new Dimension(32767, 33));
		navigationPanel.setMinimumSize(new Dimension(560, 33));
		navigationPanel.setPreferredSize(new Dimension(560, 33));
		navigationPanel.setLayout(new BoxLayout(navigationPanel,
				BoxLayout.LINE_AXIS));

		// Placeholder text; doCollapse in the constructor replaces it immediately.
		detailsButton.setText("jButton1");
		detailsButton.setMaximumSize(new Dimension(130, 23));
		detailsButton.setMinimumSize(new Dimension(130, 23));
		detailsButton.setPreferredSize(new Dimension(130, 23));
		detailsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				detailsButtonActionPerformed(evt);
			}
		});
		navigationPanel.add(Box.createHorizontalStrut(10));
		navigationPanel.add(detailsButton);
		navigationPanel.add(Box.createHorizontalGlue());

		cancelButton.setText("Cancel");
		cancelButton.setMaximumSize(new Dimension(130, 23));
		cancelButton.setMinimumSize(new Dimension(130, 23));
		cancelButton.setPreferredSize(new Dimension(130, 23));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		navigationPanel.add(cancelButton);

		finishButton.setText("Finish");
		finishButton.setMaximumSize(new Dimension(130, 23));
		finishButton.setMinimumSize(new Dimension(130, 23));
		finishButton.setPreferredSize(new Dimension(130, 23));
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				finishButtonActionPerformed(evt);
			}
		});
		navigationPanel.add(finishButton);

		previousButton.setText("< Previous");
		previousButton.setMaximumSize(new Dimension(130, 23));
		previousButton.setMinimumSize(new Dimension(130, 23));
		previousButton.setPreferredSize(new Dimension(130, 23));
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				previousButtonActionPerformed(evt);
			}
		});
		navigationPanel.add(previousButton);
		navigationPanel.add(Box.createHorizontalStrut(10));

		getContentPane().add(navigationPanel);

		// The Advanced panel is added here and removed again by the first doCollapse call.
		detailsPanel.setBorder(BorderFactory.createTitledBorder("Advanced"));
		detailsPanel.setMaximumSize(new Dimension(32779, 140));
		detailsPanel.setMinimumSize(new Dimension(252, 140));
		detailsPanel.setPreferredSize(new Dimension(300, 140));
		detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));

		marginPanel.setMaximumSize(new Dimension(450, 23));
		marginPanel.setMinimumSize(new Dimension(300, 23));
		marginPanel.setPreferredSize(new Dimension(350, 23));
		marginPanel.setLayout(new BoxLayout(marginPanel, BoxLayout.LINE_AXIS));

		paMarginLabel.setText("Margin (%)");
		paMarginLabel.setMaximumSize(new Dimension(400, 23));
		paMarginLabel.setMinimumSize(new Dimension(300, 23));
		paMarginLabel.setPreferredSize(new Dimension(300, 23));
		marginPanel.add(paMarginLabel);

		// Margin in percent: starts at 0, allowed range 0 to 25, step 1.
		paMarginSpinner.setModel(new SpinnerNumberModel(0, 0, 25, 1));
		paMarginSpinner.setMaximumSize(new Dimension(60, 23));
		paMarginSpinner.setMinimumSize(new Dimension(60, 23));
		paMarginSpinner.setPreferredSize(new Dimension(60, 23));
		marginPanel.add(paMarginSpinner);
		marginPanel.add(Box.createHorizontalStrut(10));
		detailsPanel.add(marginPanel);
		marginPanel.add(Box.createHorizontalGlue());

		jSeparator1.setMaximumSize(new Dimension(32767, 6));
		detailsPanel.add(jSeparator1);

		lengthPanel.setMaximumSize(new Dimension(450, 23));
		lengthPanel.setMinimumSize(new Dimension(300, 23));
		lengthPanel.setPreferredSize(new Dimension(350, 23));
		lengthPanel.setLayout(new BoxLayout(lengthPanel, BoxLayout.LINE_AXIS));

		paLengthLabel.setText("Edge penalty (percentile)");
		paLengthLabel.setMaximumSize(new Dimension(400, 23));
		paLengthLabel.setMinimumSize(new Dimension(300, 23));
		paLengthLabel.setPreferredSize(new Dimension(300, 23));
		lengthPanel.add(paLengthLabel);

		// Edge penalty percentile: starts at 25, allowed range 0 to 100, step 1.
		paLengthSpinner.setModel(new SpinnerNumberModel(25, 0, 100, 1));
		paLengthSpinner.setMaximumSize(new Dimension(60, 23));
		paLengthSpinner.setMinimumSize(new Dimension(60, 23));
		paLengthSpinner.setPreferredSize(new Dimension(60, 23));
		paLengthSpinner.setRequestFocusEnabled(false);
		paLengthSpinner.setValue(25);
		lengthPanel.add(paLengthSpinner);
		lengthPanel.add(Box.createHorizontalStrut(10));

		detailsPanel.add(lengthPanel);
		lengthPanel.add(Box.createHorizontalGlue());

		granularityPanel.setMaximumSize(new Dimension(450, 23));
		granularityPanel.setMinimumSize(new Dimension(300, 23));
		granularityPanel.setPreferredSize(new Dimension(350, 23));
		granularityPanel.setLayout(new BoxLayout(granularityPanel,
				BoxLayout.LINE_AXIS));

		paGranularityLabel.setText("Granularity (%)");
		paGranularityLabel.setMaximumSize(new Dimension(400, 23));
		paGranularityLabel.setMinimumSize(new Dimension(300, 23));
		paGranularityLabel.setPreferredSize(new Dimension(300, 23));
		granularityPanel.add(paGranularityLabel);

		// Granularity in percent: starts at 100 with a lower bound of 0 and no upper bound, step
		// 1.
		granularitySpinner.setModel(new SpinnerNumberModel(Integer.valueOf(100),
				Integer.valueOf(0), null, Integer.valueOf(1)));
		granularitySpinner.setMaximumSize(new Dimension(60, 23));
		granularitySpinner.setMinimumSize(new Dimension(60, 23));
		granularitySpinner.setPreferredSize(new Dimension(60, 23));
		granularitySpinner.setRequestFocusEnabled(false);
		granularitySpinner.setValue(100);
		granularityPanel.add(granularitySpinner);
		granularityPanel.add(Box.createHorizontalStrut(10));

		detailsPanel.add(granularityPanel);
		granularityPanel.add(Box.createHorizontalGlue());

		pdnaPanel.setMaximumSize(new Dimension(450, 23));
		pdnaPanel.setMinimumSize(new Dimension(300, 23));
		pdnaPanel.setPreferredSize(new Dimension(350, 23));
		pdnaPanel.setLayout(new BoxLayout(pdnaPanel, BoxLayout.LINE_AXIS));

		paPDNALabel.setText("Protein-DNA interaction confidence");
		paPDNALabel.setMaximumSize(new Dimension(400, 23));
		paPDNALabel.setMinimumSize(new Dimension(300, 23));
		paPDNALabel.setPreferredSize(new Dimension(300, 23));
		pdnaPanel.add(paPDNALabel);

		// Default PDNA confidence; the field is disabled unless the selected network is
		// protein-DNA.
		paPDNATF.setText("0.6");
		paPDNATF.setMaximumSize(new Dimension(60, 23));
		paPDNATF.setMinimumSize(new Dimension(60, 23));
		paPDNATF.setPreferredSize(new Dimension(60, 23));
		// Blocks focus from leaving the field while its text is outside the verifier's bounds;
		// pressing Enter does not consult the verifier.
		paPDNATF.setInputVerifier(confidenceVerifier);
		paPDNATF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				paPDNATFActionPerformed(evt);
			}
		});
		pdnaPanel.add(paPDNATF);
		pdnaPanel.add(Box.createHorizontalStrut(10));

		detailsPanel.add(pdnaPanel);
		pdnaPanel.add(Box.createHorizontalGlue());

		homogeneousPanel.setMaximumSize(new Dimension(450, 23));
		homogeneousPanel.setMinimumSize(new Dimension(300, 23));
		homogeneousPanel.setPreferredSize(new Dimension(350, 23));
		homogeneousPanel.setLayout(new BoxLayout(homogeneousPanel,
				BoxLayout.LINE_AXIS));

		// Selecting this checkbox gives every edge the one weight typed into
		// paHomogeneousWeightTF.
		paHomogeneousNetworkCB
				.setText("Protein-protein interaction confidence");
		paHomogeneousNetworkCB
				.setToolTipText("All network's edges will have specified weight");
		paHomogeneousNetworkCB.setMaximumSize(new Dimension(400, 23));
		paHomogeneousNetworkCB.setMinimumSize(new Dimension(300, 23));
		paHomogeneousNetworkCB.setPreferredSize(new Dimension(300, 23));
		paHomogeneousNetworkCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				paHomogeneousNetworkCBItemStateChanged(evt);
			}
		});
		homogeneousPanel.add(paHomogeneousNetworkCB);

		paHomogeneousWeightTF.setText("0.5");
		// Disabled until the checkbox is selected, so the default "0.5" is only used when the
		// checkbox is on.
		paHomogeneousWeightTF.setEnabled(false);
		paHomogeneousWeightTF.setMaximumSize(new Dimension(60, 23));
		paHomogeneousWeightTF.setMinimumSize(new Dimension(60, 23));
		paHomogeneousWeightTF.setPreferredSize(new Dimension(60, 23));
		homogeneousPanel.add(paHomogeneousWeightTF);
		homogeneousPanel.add(Box.createHorizontalStrut(10));

		detailsPanel.add(homogeneousPanel);
		homogeneousPanel.add(Box.createHorizontalGlue());

		getContentPane().add(detailsPanel);

		// Sizes the dialog with detailsPanel included; doCollapse relies on this for its first
		// height change.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Enter in this field needs no handling here, because the root pane's default button already
	 * runs Finish.
	 */
	private void paPDNATFActionPerformed(ActionEvent evt) {// GEN-FIRST:event_paPDNATFActionPerformed
	}// GEN-LAST:event_paPDNATFActionPerformed

	/**
	 * Keeps the weight field enabled exactly while the checkbox is selected, for user clicks and
	 * for setSelected in loadProjectionAnalysisTab alike.
	 */
	private void paHomogeneousNetworkCBItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_paHomogeneousNetworkCBItemStateChanged
		paHomogeneousWeightTF.setEnabled(paHomogeneousNetworkCB.isSelected());
	}// GEN-LAST:event_paHomogeneousNetworkCBItemStateChanged

	/**
	 * Lets the user pick a protein list file, with this dialog as parent, filters the IDs against
	 * xrefData and loads the result into column 0 of the table.
	 */
	private void paImportButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_paImportButtonActionPerformed
		ProteinList proteinList = ImportHelper
				.importProteinList(GeneralNetworksParametersDialog.this);

		ViewHelper.addTableFunctions(paTable,
				ViewHelper.importProteinListAndFilter(proteinList, xrefData),
				xrefData, 0);
	}// GEN-LAST:event_paImportButtonActionPerformed

	private void paExportButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_paExportButtonActionPerformed
		// Reads the raw row vectors of the table model; the cast needs the model to be a
		// DefaultTableModel, and each row is taken as a vector of strings.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Vector<Vector<String>> data = (Vector<Vector<String>>) (Vector) ((DefaultTableModel) paTable
				.getModel()).getDataVector();

		List<String> ids = new ArrayList<>(data.size());

		// Takes only the first cell of each row, so every row yields one entry, including rows
		// whose cell is still null.
		data.forEach(row -> ids.add(row.get(0)));

		// Hands the IDs to ExportHelper, which does the file writing with this dialog as parent.
		ExportHelper.exportProteinList(ids,
				GeneralNetworksParametersDialog.this);
	}// GEN-LAST:event_paExportButtonActionPerformed

	private void paTableKeyPressed(KeyEvent evt) {// GEN-FIRST:event_paTableKeyPressed
		// Lets ViewHelper add protein IDs from the clipboard when the key event is a paste,
		// checked against xrefData.
		ViewHelper.addProteinsToTableFromClipBoard(evt, paTable, 1, xrefData);
		// Then passes the event on to the dialog's own key processing.
		super.processKeyEvent(evt);
	}// GEN-LAST:event_paTableKeyPressed

	/**
	 * Deletes the rows selected in the protein table.
	 */
	private void paRemoveButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_paRemoveButtonActionPerformed
		ViewHelper.removeRows(paTable);
	}// GEN-LAST:event_paRemoveButtonActionPerformed

	/**
	 * Each click toggles the Advanced panel and the button label.
	 */
	private void detailsButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_detailsButtonActionPerformed
		doCollapse();
	}// GEN-LAST:event_detailsButtonActionPerformed

	/**
	 * Closes without submitting anything; the background dialog is not reopened.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
		super.dispose();
	}// GEN-LAST:event_cancelButtonActionPerformed

	/**
	 * The dialog closes only when the run method succeeded. If no source was entered, or a weight
	 * is no number (Enter runs Finish without the fields' verifier), it stays open.
	 */
	private void finishButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_finishButtonActionPerformed
		boolean success;
		// The weight fields are parsed inside executeProjectionAnalysisAlgorithm, so bad text
		// surfaces here as NumberFormatException.
		try {
			success = executeProjectionAnalysisAlgorithm();
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this, "Please enter a number between 0.0 and 1.0");
			return;
		}
		// A false result means the source list was empty and a message has already been shown, so
		// the dialog stays open for correction.
		if (success) {
			super.dispose();
		}
	}// GEN-LAST:event_finishButtonActionPerformed

	private void previousButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_previousButtonActionPerformed
		// Dispose first, then show the background definition dialog so the user can change the
		// background network.
		this.dispose();
		if (null != bckgrnDefDialog)
			bckgrnDefDialog.setVisible(true);
	}// GEN-LAST:event_previousButtonActionPerformed

	/**
	 * Reads the widgets, builds the projection analysis parameters and submits a NetworkTask.
	 * Returns false, and submits nothing, when the source list is empty. Text in an enabled weight
	 * field that does not parse as a number throws NumberFormatException before any task is built,
	 * which Finish reports.
	 */
	private boolean executeProjectionAnalysisAlgorithm()
			throws HeadlessException {
		// get the set of proteins to propagate (those of the first column)
		List<String> paSources = ViewHelper.getSingleSet(paTable);

		// view user desired configuration
		Double homogeneousWeight = paHomogeneousNetworkCB.isSelected() ? new Double(
				paHomogeneousWeightTF.getText()) : null;
		// Looks up the background network entity by the selected network's file name and the
		// chosen background name.
		BGNetworkEntity bgNetwork = BGNetworkContext.getBgNetwork(
				selectedNetworkInfo.getNetworkFileName(),
				selectedBackGroundNetworkName);

		// The spinner models were built from int values, so getValue returns Integer and these
		// casts hold.
		Integer lengthPenalty = (Integer) paLengthSpinner.getValue();
		Integer margin = (Integer) paMarginSpinner.getValue();
		Integer granularity = (Integer) granularitySpinner.getValue();
		Double pdnaWeight = null;
		// Boolean.TRUE.equals treats a null isPDNA the same as false, leaving pdnaWeight null.
		if (Boolean.TRUE.equals(selectedNetworkInfo.isPDNA())) {
			pdnaWeight = new Double(paPDNATF.getText());
		}
		// Checked after both weights are parsed, so bad weight text is reported before an empty
		// source list.
		if (paSources.isEmpty()) {
			JOptionPane.showMessageDialog(GeneralNetworksParametersDialog.this,
					"Please enter at least one source");
			return false;
		}
		// Sub-algorithm is always CLUSTERING here; the title is the inherited one, or the stored
		// title when an existing network was loaded.
		AlgorithmParamsWrapper algParams = new ProjectionAnalysisAlgorithmParamsWrapper(
				selectedNetworkInfo.getNetworkFileName(), bgNetwork,
				homogeneousWeight, paSources, lengthPenalty, margin,
				granularity, SubAlgorithmType.CLUSTERING, pdnaWeight, title);

		// Lets the parameters pick up constraints from the target network before the task is
		// built.
		algParams.loadConstraints(network);

		NetworkTask task = new NetworkTask(network, algParams);
		// Runs asynchronously through the plugin's task manager; returning true tells Finish to
		// close the dialog.
		AnatPlugin.taskManager.execute(new TaskIterator(task));
		return true;
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Builds the dialog on the Swing event thread, as Swing components require.
		java.awt.EventQueue.invokeLater(() -> {
			GeneralNetworksParametersDialog dialog = new GeneralNetworksParametersDialog(
					new JFrame(), null, null, null, null, null, null);
			// Exits the JVM when the window is closed, so this standalone launch ends with the
			// dialog.
			dialog.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				}
			});
			dialog.setVisible(true);
		});
	}

	/**
	 * Toggles the Advanced panel by removing it from or adding it to the content pane and changing
	 * the dialog height by the panel's height; for example, a 400-pixel dialog with a 140-pixel
	 * panel becomes 260 when collapsed and 400 again when expanded.
	 */
	private void doCollapse() {
		if (isCollapsed) {
			detailsButton.setText(">> Advanced");
			getContentPane().remove(detailsPanel);

			// The removed panel keeps its last laid-out size, so its height can still be
			// subtracted after removal.
			Dimension pane = detailsPanel.getSize();
			Dimension dlg = getSize();
			dlg.height -= pane.height;
			setSize(dlg);
			repaint();
		} else {
			// The panel is added back at the end of the content pane, below the navigation row,
			// where initComponents placed it.
			detailsButton.setText("<< Simple");
			getContentPane().add(detailsPanel);
			Dimension dlg = getSize();
			Dimension pane = detailsPanel.getSize();
			dlg.height += pane.height;
			setSize(dlg);
			repaint();
		}
		// Flipped last so the next call takes the opposite branch.
		isCollapsed = !isCollapsed;
	}

}
