package com.nokia.phone.tool.ncf.bridge.conn;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a datagram in the framing of the bridge's alternate port, for clients that are not Java
 * programs. All numbers are 4-byte big-endian integers:
 * request id, command, length of the address in bytes (-1 for none), the address (UTF-8),
 * length of the data (-1 for none), the data. DatagramReader reads it back.
 */
public class DatagramWriter {

    public void write(Datagram datagram, DataOutputStream os) throws IOException {
        os.writeInt(datagram.getId());
        os.writeInt(datagram.getCommand());
        writeBytes(datagram.getAddress() == null ? null : datagram.getAddress().getBytes("UTF-8"), os);
        writeBytes(datagram.getData(), os);
    }

    private void writeBytes(byte[] bytes, DataOutputStream os) throws IOException {
        if (bytes == null) {
            os.writeInt(-1);
        } else {
            os.writeInt(bytes.length);
            os.write(bytes);
        }
    }
}
