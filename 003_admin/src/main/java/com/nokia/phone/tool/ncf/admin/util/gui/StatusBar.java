package com.nokia.phone.tool.ncf.admin.util.gui;

import javax.swing.JPanel;

/**
 * Status bar of the admin window: it holds the state of the environment,
 * which the environment control sets as it starts and stops it.
 */
public class StatusBar extends JPanel {

    public static final int STOPPED = 0;

    public static final int STARTING = 1;

    public static final int STARTED = 2;

    public static final int STOPPING = 3;

    public static final int ERROR = 4;

    private static StatusBar instance = new StatusBar();

    private int status = STOPPED;

    /**
     * @return the status bar of the admin window
     */
    public static StatusBar getInstance() {
        return instance;
    }

    /**
     * @param status the state of the environment, one of the constants
     */
    public void setStatus(int status) {
        this.status = status;
        repaint();
    }

    /**
     * @return the state of the environment
     */
    public int getStatus() {
        return status;
    }
}
