package com.nokia.phone.tool.ncf.bridge.conn;

import java.io.Serializable;

/**
 * One message between a bridge client and the bridge server: the request id that pairs a reply
 * with its request, the command code, the client's address (its registration token) and the data.
 */
public class Datagram implements Serializable {

    private int id;

    private int command;

    private String address;

    private byte[] data;

    public Datagram(int requestId, int command, String address, byte[] data) {
        this.id = requestId;
        this.command = command;
        this.address = address;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public int getCommand() {
        return command;
    }

    public String getAddress() {
        return address;
    }

    public byte[] getData() {
        return data;
    }
}
