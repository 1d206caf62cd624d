package com.nokia.phone.tool.ncf.bridge.server;

import com.nokia.phone.tool.ncf.bridge.conn.Datagram;
import com.nokia.phone.tool.ncf.bridge.conn.DatagramReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * One connected bridge client. Its thread reads the client's datagrams (serialized objects, or
 * the DatagramWriter framing on the alternate port) and hands each to the server, which answers
 * on this connection's output stream. When the client goes away the connection closes and the
 * hub forgets the client and its registration.
 */
public class ClientConnection extends Thread implements IBridgeClient {

    private final WrapperSocketService service;

    private final InputStream in;

    private final OutputStream out;

    /** The client's registration token. */
    private volatile String instanceId;

    /** Command code of the datagram being handled. */
    private volatile int command;

    public ClientConnection(WrapperSocketService service, InputStream in, OutputStream out)
            throws IOException {
        this.service = service;
        this.in = in;
        if (WrapperSocketService.getMode(service) == WrapperSocketService.MODE_STANDARD) {
            ObjectOutputStream os = new ObjectOutputStream(out);
            os.flush();
            this.out = os;
        } else {
            this.out = new DataOutputStream(out);
        }
        setDaemon(true);
    }

    /**
     * @return an ObjectOutputStream in the server's standard mode, a DataOutputStream in its
     *         alternate mode
     */
    public OutputStream getOutputStream() {
        return out;
    }

    public String getInstanceId() {
        return instanceId;
    }

    void setInstanceId(String token) {
        instanceId = token;
    }

    int getCommand() {
        return command;
    }

    WrapperSocketService getService() {
        return service;
    }

    public void run() {
        try {
            boolean standard = WrapperSocketService.getMode(service)
                    == WrapperSocketService.MODE_STANDARD;
            ObjectInputStream objects = standard ? new ObjectInputStream(in) : null;
            DataInputStream framed = standard ? null : new DataInputStream(in);
            DatagramReader reader = new DatagramReader();

            while (true) {
                Datagram d = standard ? (Datagram) objects.readObject() : reader.read(framed);
                command = d.getCommand();
                synchronized (out) {
                    WrapperSocketService.forwardRequest(service, this, d.getAddress(), d.getId(),
                            d.getCommand(), d.getData());
                }
            }
        } catch (Exception e) {
            // the client has gone
        }
        try {
            out.close();
        } catch (IOException e) {
            // already closed
        }
        DeviceAdapterPeer.getInstance().clientDisconnected(this);
    }
}
