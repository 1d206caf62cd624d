package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.model;

/**
 * Receiver of the link policy requests of the peer's host controller.
 */
public interface HciCommandSink {

    void startTimer(byte[] remoteAddress, int timeout, int handle);

    void sendConnectionCommand(byte[] remoteAddress, int interval, int handle, byte[] handleBytes);

    void sendAcknowledgement(byte[] remoteAddress, int handle, byte[] handleBytes);

    /**
     * Called when a timer of the sink runs out.
     */
    void handleEvent(int type, int serial);
}
