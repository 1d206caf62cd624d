package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.model;

/**
 * One end of a link: its mode (0 active, 1 hold, 2 sniff, 3 park) and the
 * value the link policy commands set for it.
 */
public class ConnectionState {

    public static final int MODE_ACTIVE = 0;

    private int handle;
    private int state = MODE_ACTIVE;

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public boolean isActive() {
        return state == MODE_ACTIVE;
    }

    public void setState(int state) {
        this.state = state;
    }
}
