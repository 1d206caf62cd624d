package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

/**
 * Hands out the connection handles of the emulated links.
 */
public class HciIds {

    private static int lastHandle = 0;

    /**
     * Returns the handle used when a link's own handle is not known.
     */
    public static byte[] getDefaultHandle() {
        return ByteHelper.getConnectionHandleAsByteArray(1);
    }

    /**
     * Returns a new connection handle, 0x0001 to 0x0EFF.
     */
    public static synchronized byte[] nextConnectionHandle() {
        lastHandle = lastHandle % 0x0EFF + 1;
        return ByteHelper.getConnectionHandleAsByteArray(lastHandle);
    }
}
