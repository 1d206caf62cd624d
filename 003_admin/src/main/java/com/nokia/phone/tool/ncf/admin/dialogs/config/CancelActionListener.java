/*
 * Turns a button's action event into a call to the owning ProductConfigDialog's package-private
 * onCancel handler.
 */
package com.nokia.phone.tool.ncf.admin.dialogs.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

    private final ProductConfigDialog owner;

    CancelActionListener(ProductConfigDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
