package com.nokia.phone.tool.ncf.bridge.conn;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a datagram in the framing that DatagramWriter writes.
 */
public class DatagramReader {

    /**
     * @return the next datagram
     * @throws java.io.EOFException when the stream ends
     */
    public Datagram read(DataInputStream is) throws IOException {
        int id = is.readInt();
        int command = is.readInt();
        byte[] address = readBytes(is);
        byte[] data = readBytes(is);
        return new Datagram(id, command, address == null ? null : new String(address, "UTF-8"),
                data);
    }

    private byte[] readBytes(DataInputStream is) throws IOException {
        int length = is.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        is.readFully(bytes);
        return bytes;
    }
}
