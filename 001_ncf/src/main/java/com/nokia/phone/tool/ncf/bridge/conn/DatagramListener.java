package com.nokia.phone.tool.ncf.bridge.conn;

/**
 * Receives the datagrams that the server sends a client without a request waiting for them.
 */
public interface DatagramListener {

    /**
     * @param command the command code of the datagram
     * @param message its data
     */
    void onDatagram(int command, byte[] message);
}
