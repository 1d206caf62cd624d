/*
 * Part of the stand-in for the vendor P2P library com.nokia.connect.p2p, which is not served:
 * the group's server that the applications com.nokia.conn.p2p.RendezvousApp and PNRApp start
 * (not a member of the vendor library).
 */
package com.nokia.connect.p2p;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The peer group's server on 127.0.0.1:{@link #PORT}. It lists the peers that joined (the
 * rendezvous), and once the registry application has started it also keeps the phone-number
 * registry, the Bluetooth address registry, and relays SMS datagrams to the peer registered
 * under the destination number (for a number that no peer holds, to another peer that listens
 * to the registry: the program's adapter peer) and Bluetooth datagrams to the peer that reserved the
 * destination address. Each local peer is one connection; when it ends, the peer's numbers and
 * addresses are released.
 */
public final class Rendezvous implements Runnable {

    /** Loopback port of the rendezvous. */
    public static final int PORT = 7690;

    private static Rendezvous running;

    private final ServerSocket serverSocket;

    /** Peer id to member, in the order they joined. */
    private final Map peers = new LinkedHashMap();

    /** Phone number to member. */
    private final Map numbers = new LinkedHashMap();

    /** Bluetooth address to the member that reserved it. */
    private final Map addresses = new Hashtable();

    /** Whether the registry application runs. */
    private boolean registry;

    private int lastId;

    /** A peer of the group; an application's peer has no connection. */
    private final class Member implements Runnable {
        final String id;
        String[] profiles = new String[0];
        Hashtable identity = new Hashtable();
        final Socket socket;
        volatile ObjectOutputStream out;
        boolean registryListener;
        boolean addressListener;

        Member(String id, Socket socket) {
            this.id = id;
            this.socket = socket;
        }

        Object[] describe() {
            return new Object[] {id, profiles, identity};
        }

        void send(Object[] message) {
            if (out == null) {
                return;
            }
            try {
                synchronized (out) {
                    out.writeObject(message);
                    out.reset();
                    out.flush();
                }
            } catch (IOException e) {
                // the member's own thread sees the end of the connection and removes it
                closeSocket();
            }
        }

        void event(String op, Object[] args) {
            send(new Object[] {op, Integer.valueOf(0), args});
        }

        public void run() {
            try {
                out = new ObjectOutputStream(socket.getOutputStream());
                out.flush();
                ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                while (true) {
                    Object[] message = (Object[]) in.readObject();
                    Object result = null;
                    String error = null;
                    try {
                        result = serve(this, (String) message[0], (Object[]) message[2]);
                    } catch (PeerException e) {
                        error = e.getMessage();
                    }
                    send(new Object[] {"reply", message[1], result, error});
                }
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            closeSocket();
            leave(this);
        }

        void closeSocket() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private Rendezvous() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        peers.put("rendezvous", new Member("rendezvous", null));
    }

    /**
     * Starts the rendezvous in this program, unless it runs already.
     *
     * @throws IOException when the port cannot be had
     */
    public static synchronized void start() throws IOException {
        if (running == null) {
            running = new Rendezvous();
            Thread t = new Thread(running, "p2p-rendezvous");
            t.setDaemon(true);
            t.start();
        }
    }

    /**
     * Starts the registry application's part: the phone-number and Bluetooth address
     * registries and the relays.
     *
     * @throws IOException when the rendezvous does not run in this program
     */
    public static synchronized void startRegistry() throws IOException {
        if (running == null) {
            throw new IOException("the rendezvous does not run");
        }
        synchronized (running) {
            if (!running.registry) {
                running.registry = true;
                running.peers.put("pnregistry", running.new Member("pnregistry", null));
            }
        }
    }

    /** Accepts the local peers' connections. */
    public void run() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Member member;
                synchronized (this) {
                    member = new Member("peer" + (++lastId), socket);
                }
                Thread t = new Thread(member, "p2p-" + member.id);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves one request of a member. */
    private synchronized Object serve(Member from, String op, Object[] args) throws PeerException {
        if (op.equals("join")) {
            from.profiles = (String[]) args[0];
            from.identity = (Hashtable) args[1];
            peers.put(from.id, from);
            return from.id;
        }
        if (op.equals("find")) {
            List found = new ArrayList();
            for (Iterator i = peers.values().iterator(); i.hasNext();) {
                Member m = (Member) i.next();
                if (m != from) {
                    found.add(m.describe());
                }
            }
            return found.toArray(new Object[0]);
        }
        if (!registry) {
            throw new PeerException("the phone-number registry does not run");
        }
        if (op.equals("pn-register")) {
            from.identity = (Hashtable) args[1];
            numbers.put(args[0], from);
            Object[] description = new Object[] {from.describe()};
            for (Iterator i = peers.values().iterator(); i.hasNext();) {
                Member m = (Member) i.next();
                if (m.registryListener) {
                    m.event("peer-added", description);
                }
            }
            return null;
        }
        if (op.equals("pn-listen")) {
            from.registryListener = true;
            return null;
        }
        if (op.equals("pn-peers")) {
            List registered = new ArrayList();
            for (Iterator i = numbers.values().iterator(); i.hasNext();) {
                Member m = (Member) i.next();
                if (!registered.contains(m)) {
                    registered.add(m);
                }
            }
            Object[] descriptions = new Object[registered.size()];
            for (int i = 0; i < descriptions.length; i++) {
                descriptions[i] = ((Member) registered.get(i)).describe();
            }
            return descriptions;
        }
        if (op.equals("sms")) {
            Member to = (Member) numbers.get(args[0]);
            for (Iterator i = peers.values().iterator(); to == null && i.hasNext();) {
                Member m = (Member) i.next();
                if (m != from && m.registryListener) {
                    to = m;
                }
            }
            if (to == null) {
                throw new PeerException("no peer has the number " + args[0]);
            }
            to.event("sms", args);
            return null;
        }
        if (op.equals("bt-register")) {
            from.addressListener = true;
            if (args[0] != null) {
                reserve(from, (String) args[0]);
            }
            return null;
        }
        if (op.equals("bt-reserve")) {
            reserve(from, (String) args[0]);
            return args[0];
        }
        if (op.equals("bt-release")) {
            if (addresses.get(args[0]) != from) {
                throw new PeerException("address " + args[0] + " is not reserved by " + from.id);
            }
            addresses.remove(args[0]);
            from.event("bt-released", new Object[] {args[0]});
            addressChanged(from, (String) args[0], false);
            return null;
        }
        if (op.equals("bt")) {
            Member to = (Member) addresses.get(args[1]);
            if (to == null) {
                throw new PeerException("no peer has the address " + args[1]);
            }
            to.event("bt", args);
            return null;
        }
        throw new PeerException("unknown request " + op);
    }

    private void reserve(Member from, String address) throws PeerException {
        Member holder = (Member) addresses.get(address);
        if (holder != null && holder != from) {
            throw new PeerException("address " + address + " is reserved by " + holder.id);
        }
        addresses.put(address, from);
        from.event("bt-reserved", new Object[] {address});
        addressChanged(from, address, true);
    }

    /** Tells the other registry members that an address changed. */
    private void addressChanged(Member from, String address, boolean reserved) {
        for (Iterator i = peers.values().iterator(); i.hasNext();) {
            Member m = (Member) i.next();
            if (m != from && m.addressListener) {
                m.event("bt-state", new Object[] {address, Boolean.valueOf(reserved)});
            }
        }
    }

    /** Removes a member whose connection ended, with its numbers and addresses. */
    private synchronized void leave(Member member) {
        peers.remove(member.id);
        boolean registered = false;
        for (Iterator i = numbers.values().iterator(); i.hasNext();) {
            if (i.next() == member) {
                registered = true;
                i.remove();
            }
        }
        List released = new ArrayList();
        for (Iterator i = addresses.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (e.getValue() == member) {
                released.add(e.getKey());
                i.remove();
            }
        }
        for (Iterator i = peers.values().iterator(); i.hasNext();) {
            Member m = (Member) i.next();
            if (registered && m.registryListener) {
                m.event("peer-removed", new Object[] {member.describe()});
            }
            for (int a = 0; m.addressListener && a < released.size(); a++) {
                m.event("bt-state", new Object[] {released.get(a), Boolean.FALSE});
            }
        }
    }
}
