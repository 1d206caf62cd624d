package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.model.ConnectionInfo;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.model.HciCommandSink;

import java.util.Hashtable;

/**
 * The link policy state of the links of one host controller, by handle.
 */
public class ConnectionRegistry {

    private Hashtable connections = new Hashtable();

    /**
     * Returns the state of the link, a new one if the handle has none.
     */
    public synchronized ConnectionInfo getConnection(HciCommandSink sink, int handle) {
        Integer key = new Integer(handle);
        ConnectionInfo info = (ConnectionInfo) connections.get(key);
        if (info == null) {
            info = new ConnectionInfo();
            connections.put(key, info);
        }
        return info;
    }
}
