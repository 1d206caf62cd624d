package com.nokia.phone.tool.ncf.admin.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a button's action on to onCancel of the monitor settings dialog.
 */
class CancelButtonListener implements ActionListener {

    private final MonitorSettingsDialog owner;

    CancelButtonListener(MonitorSettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
