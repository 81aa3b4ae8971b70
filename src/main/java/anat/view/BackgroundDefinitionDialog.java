package anat.view;

import anat.task.AvailableNetworksTask;

import java.awt.Frame;

import javax.swing.JDialog;

import network.AlgorithmType;
import network.NetworkConfigurationInfo;
import network.NetworksConfigurationInfo;

/**
 * First step of a new analysis: the base network and the background network it runs on.
 */
public class BackgroundDefinitionDialog extends JDialog {

    private static NetworksConfigurationInfo availableNetworks;

    private final AlgorithmType algorithmType;

    public BackgroundDefinitionDialog(Frame parent, AlgorithmType algorithmType) {
        super(parent, "Background network definition", false);
        this.algorithmType = algorithmType;
    }

    /**
     * @return the available network with that file name, or null; the available networks are
     * fetched from the server once
     */
    public static synchronized NetworkConfigurationInfo findNetworkInfo(String baseNetworkFileName) {
        for (NetworkConfigurationInfo info : getAvailableNetworks().getNetworks()) {
            if (info.getNetworkFileName().equals(baseNetworkFileName)) {
                return info;
            }
        }
        return null;
    }

    private static synchronized NetworksConfigurationInfo getAvailableNetworks() {
        if (availableNetworks == null) {
            AvailableNetworksTask task = new AvailableNetworksTask();
            try {
                task.getAvailableNetworks();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getMessage(), ex);
            }
            availableNetworks = task.getResults(NetworksConfigurationInfo.class);
        }
        return availableNetworks;
    }
}
