package anat.view;

import java.awt.Frame;

import javax.swing.JDialog;

import network.NetworkConfigurationInfo;
import network.XrefData;

import org.cytoscape.model.CyNetwork;

/**
 * Base of the parameter dialogs of the three analyses. It holds what the background definition
 * step chose; a given network means its stored parameters are modified.
 */
public class AlgorithmParameterDialog extends JDialog {

    protected BackgroundDefinitionDialog bckgrnDefDialog;
    protected NetworkConfigurationInfo selectedNetworkInfo;
    protected XrefData xrefData;
    protected CyNetwork network;
    protected String selectedBackGroundNetworkName;
    protected String title;

    public AlgorithmParameterDialog(Frame parent, BackgroundDefinitionDialog bckgrnDefDialog,
            NetworkConfigurationInfo selectedNetworkInfo, XrefData xrefData, CyNetwork network,
            String selectedBackGroundNetworkName, String title) {
        // Not modal, so the rest of the application stays usable while the dialog is open.
        super(parent, false);
        this.bckgrnDefDialog = bckgrnDefDialog;
        // Never null afterwards: a missing info, as for a network whose file name matches no
        // available network, becomes an empty one.
        this.selectedNetworkInfo = selectedNetworkInfo != null ? selectedNetworkInfo : new NetworkConfigurationInfo();
        this.xrefData = xrefData;
        this.network = network;
        this.selectedBackGroundNetworkName = selectedBackGroundNetworkName;
        this.title = title;
    }
}
