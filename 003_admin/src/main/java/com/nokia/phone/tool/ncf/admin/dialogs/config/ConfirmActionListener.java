/*
 * Turns a button's action event into a call to the owning ProductConfigDialog's package-private
 * onConfirm handler.
 */
package com.nokia.phone.tool.ncf.admin.dialogs.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {

    private final ProductConfigDialog owner;

    ConfirmActionListener(ProductConfigDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onConfirm(e);
    }
}
