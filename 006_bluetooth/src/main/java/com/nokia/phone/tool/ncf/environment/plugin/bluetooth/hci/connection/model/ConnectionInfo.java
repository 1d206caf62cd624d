package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.model;

/**
 * The local and the remote end of a link.
 */
public class ConnectionInfo {

    private ConnectionState localEndpoint = new ConnectionState();
    private ConnectionState remoteState = new ConnectionState();

    public ConnectionState getLocalEndpoint() {
        return localEndpoint;
    }

    public ConnectionState getRemoteState() {
        return remoteState;
    }
}
