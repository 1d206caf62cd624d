/*
 * Part of the stand-in for the vendor P2P library com.nokia.connect.p2p, which is not served:
 * a local peer's loopback connection to the rendezvous (not a member of the vendor library).
 */
package com.nokia.connect.p2p;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A local peer's connection to the rendezvous on 127.0.0.1. Messages are serialized arrays
 * {operation, request id, arguments}; the rendezvous answers a request with {"reply", id,
 * result, error} and sends events with id 0. A reader thread matches the replies to the waiting
 * requests and queues the events for an event thread, so that a listener that blocks holds up
 * no reply.
 */
final class Link implements Runnable {

    /** How long a request waits for its reply. */
    private static final long REPLY_TIMEOUT_MILLIS = 10000L;

    private final LocalPeer peer;

    private final Socket socket;

    private final ObjectOutputStream out;

    private final ObjectInputStream in;

    /** Request id to its reply. */
    private final Hashtable replies = new Hashtable();

    private final LinkedBlockingQueue events = new LinkedBlockingQueue();

    private int lastId;

    private volatile boolean closed;

    Link(LocalPeer peer) throws PeerException {
        this.peer = peer;
        try {
            socket = new Socket(InetAddress.getLoopbackAddress(), Rendezvous.PORT);
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            in = new ObjectInputStream(socket.getInputStream());
        } catch (IOException e) {
            throw new PeerException("no rendezvous on loopback port " + Rendezvous.PORT + ": " + e);
        }
        Thread reader = new Thread(this, "p2p-link");
        reader.setDaemon(true);
        reader.start();
        Thread dispatcher = new Thread(new Runnable() {
            public void run() {
                dispatchEvents();
            }
        }, "p2p-events");
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    boolean isClosed() {
        return closed;
    }

    /** Sends the request and waits for its reply. */
    Object request(String op, Object[] args) throws PeerException {
        Integer id;
        synchronized (replies) {
            id = Integer.valueOf(++lastId);
        }
        try {
            synchronized (out) {
                out.writeObject(new Object[] {op, id, args});
                out.reset();
                out.flush();
            }
        } catch (IOException e) {
            close();
            throw new PeerException("connection to the rendezvous lost: " + e);
        }
        Object[] reply;
        long end = System.currentTimeMillis() + REPLY_TIMEOUT_MILLIS;
        synchronized (replies) {
            while ((reply = (Object[]) replies.remove(id)) == null) {
                long left = end - System.currentTimeMillis();
                if (closed || left <= 0) {
                    throw new PeerException("no answer from the rendezvous to " + op);
                }
                try {
                    replies.wait(left);
                } catch (InterruptedException e) {
                    throw new PeerException("interrupted while waiting for " + op);
                }
            }
        }
        if (reply[3] != null) {
            throw new PeerException((String) reply[3]);
        }
        return reply[2];
    }

    /** Reads replies and events until the connection ends. */
    public void run() {
        try {
            while (true) {
                Object[] message = (Object[]) in.readObject();
                if (message[0].equals("reply")) {
                    synchronized (replies) {
                        replies.put(message[1], message);
                        replies.notifyAll();
                    }
                } else {
                    events.put(message);
                }
            }
        } catch (Exception e) {
            close();
        }
    }

    private void dispatchEvents() {
        while (true) {
            try {
                Object[] event = (Object[]) events.take();
                peer.dispatch((String) event[0], (Object[]) event[2]);
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void close() {
        closed = true;
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        synchronized (replies) {
            replies.notifyAll();
        }
    }
}
