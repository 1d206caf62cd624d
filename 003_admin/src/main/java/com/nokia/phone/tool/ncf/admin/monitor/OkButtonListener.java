package com.nokia.phone.tool.ncf.admin.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a button's action on to onOk of the monitor settings dialog.
 */
class OkButtonListener implements ActionListener {

    private final MonitorSettingsDialog owner;

    OkButtonListener(MonitorSettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOk(e);
    }
}
