package com.nokia.phone.tool.ncf.admin.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a button's action on to onBrowse of the monitor settings dialog.
 */
class BrowseButtonListener implements ActionListener {

    private final MonitorSettingsDialog owner;

    BrowseButtonListener(MonitorSettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onBrowse(e);
    }
}
