package com.nokia.phone.tool.ncf.bridge.conn;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The client's connection to the bridge server: a socket to the first port of 7653..7663 on the
 * loopback address that accepts it (the server binds the first free one), opened by the first
 * datagram sent. Datagrams travel as serialized objects. A reader thread hands each reply to the
 * request waiting for its id and every other datagram to the listeners.
 */
public class DatagramConnection {

    private static final int BASE_PORT = 7653;

    private static final int PORT_RANGE = 10;

    private Socket socket;

    private ObjectOutputStream out;

    /** Requests waiting for their reply: request id -> one-element array for the reply. */
    private Hashtable waiting = new Hashtable();

    private Vector listeners = new Vector();

    public DatagramConnection() {
    }

    /**
     * Sends the request and waits for the reply with the same id.
     * @return the reply, or null if the connection failed or closed first
     */
    public Datagram request(Datagram request) {
        Integer key = Integer.valueOf(request.getId());
        Datagram[] reply = new Datagram[1];
        synchronized (waiting) {
            waiting.put(key, reply);
        }
        send(request);
        synchronized (waiting) {
            while (reply[0] == null && waiting.containsKey(key)) {
                try {
                    waiting.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
            waiting.remove(key);
        }
        return reply[0];
    }

    /**
     * Sends the datagram; opens the connection first if it is not open.
     */
    public synchronized void send(Datagram datagram) {
        try {
            if (out == null) {
                open();
            }
            out.writeObject(datagram);
            out.reset();
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            close(socket);
        }
    }

    public void addListener(DatagramListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DatagramListener listener) {
        listeners.remove(listener);
    }

    /**
     * Closes the connection; requests still waiting get no reply. A later send opens a new one.
     */
    public void close() {
        Socket current;
        synchronized (this) {
            current = socket;
        }
        close(current);
    }

    private void open() throws IOException {
        IOException failure = null;
        for (int port = BASE_PORT; socket == null && port <= BASE_PORT + PORT_RANGE; port++) {
            try {
                socket = new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (IOException e) {
                failure = e;
            }
        }
        if (socket == null) {
            throw failure;
        }
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();

        final Socket opened = socket;
        Thread reader = new Thread() {
            public void run() {
                readDatagrams(opened);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    private void readDatagrams(Socket from) {
        try {
            ObjectInputStream in = new ObjectInputStream(from.getInputStream());
            while (true) {
                Datagram datagram = (Datagram) in.readObject();
                Datagram[] reply;
                synchronized (waiting) {
                    reply = (Datagram[]) waiting.remove(Integer.valueOf(datagram.getId()));
                    if (reply != null) {
                        reply[0] = datagram;
                        waiting.notifyAll();
                    }
                }
                if (reply == null) {
                    Object[] current = listeners.toArray();
                    for (int i = 0; i < current.length; i++) {
                        ((DatagramListener) current[i]).onDatagram(datagram.getCommand(),
                                datagram.getData());
                    }
                }
            }
        } catch (Exception e) {
            // the connection is closed
        }
        close(from);
    }

    /**
     * Closes the given socket if it is still the connection's, and wakes the waiting requests.
     */
    private void close(Socket closed) {
        synchronized (this) {
            if (closed != socket) {
                return;
            }
            socket = null;
            out = null;
        }
        if (closed != null) {
            try {
                closed.close();
            } catch (IOException e) {
                // already closed
            }
        }
        synchronized (waiting) {
            waiting.clear();
            waiting.notifyAll();
        }
    }
}
