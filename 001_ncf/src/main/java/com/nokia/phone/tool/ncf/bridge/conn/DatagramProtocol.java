package com.nokia.phone.tool.ncf.bridge.conn;

/**
 * Request ids of the client's datagrams. They start at 1; the server's own messages carry 0.
 */
public class DatagramProtocol {

    private static int lastId = 0;

    /**
     * @return a request id not given before
     */
    public static synchronized int getId() {
        return ++lastId;
    }
}
