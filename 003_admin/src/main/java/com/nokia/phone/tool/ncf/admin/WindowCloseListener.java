/*
 * Turns a window-closing event into a call to the frame's `closeUI`, which hides the interface
 * through the main application. Any exception is printed instead of being propagated.
 */
package com.nokia.phone.tool.ncf.admin;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *
 * Closes the user interface on a WindowClosing event.
 */
 class WindowCloseListener extends WindowAdapter {

    private final ApplicationAdminFrame applicationAdminFrame;

    WindowCloseListener(final ApplicationAdminFrame applicationAdminFrame) {
        super();
        this.applicationAdminFrame = applicationAdminFrame;
    }

    public void windowClosing(WindowEvent e) {
        try {
            applicationAdminFrame.closeUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
