/*
 * Exercises the DeviceAdapterPeer hub singleton through loopback clients: BridgeSession on the
 * standard port, and raw DatagramWriter and DatagramReader frames on port 11653. Each test
 * registers a RecordingServer under its own alias, so tests sharing the one hub do not see each
 * other's traffic. The hub's ports and a session's subscription come up asynchronously, so each
 * step that depends on them retries through await, which fails after 10 seconds from its start.
 * Unregistration is observed as clientRequestedAvailableTechnologies returning an empty array for
 * the client's token.
 */
package com.nokia.phone.tool.ncf.bridge.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.bridge.BridgeSession;
import com.nokia.phone.tool.ncf.bridge.DataListener;
import com.nokia.phone.tool.ncf.bridge.conn.Datagram;
import com.nokia.phone.tool.ncf.bridge.conn.DatagramConnection;
import com.nokia.phone.tool.ncf.bridge.conn.DatagramProtocol;
import com.nokia.phone.tool.ncf.bridge.conn.DatagramReader;
import com.nokia.phone.tool.ncf.bridge.conn.DatagramWriter;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Bridge clients on the loopback ports of the hub: the session API on the standard port, the
 * DatagramWriter framing on the alternate port.
 */
public class DeviceAdapterPeerTest {

    /**
     * One hub serves every test, and servers registered by earlier tests stay registered.
     */
    private static final DeviceAdapterPeer HUB = DeviceAdapterPeer.getInstance();

    /** A device server that records what the clients of its alias send. */
    static class RecordingServer implements IDeviceCommunicationServer {
        /**
         * Filled by messageFromDevice and polled by the tests with a timeout.
         */
        final BlockingQueue received = new LinkedBlockingQueue();
        private final String alias;

        RecordingServer(String alias) {
            this.alias = alias;
            // Registering in the constructor makes a server active as soon as it is made, so tests
            // create one without keeping a reference.
            HUB.registerServer(this);
        }

        public void messageFromDevice(byte[] message) {
            received.add(message);
        }

        public String getCommunicationType() {
            // The single type HCI is what clientRequestedAvailableTechnologies must return and
            // what sendMessageToDevice is given.
            return "HCI";
        }

        public String getAliasId() {
            return alias;
        }
    }

    private static void await(String what, long start) throws InterruptedException {
        // The deadline is checked before sleeping, so a retry loop fails once 10 seconds have
        // passed and otherwise polls every 50 ms.
        assertTrue(what, System.currentTimeMillis() - start < 10000);
        Thread.sleep(50);
    }

    /** Connects a session for the alias, once the hub's port is open. */
    private static BridgeSession connect(String alias) throws Exception {
        BridgeSession session = new BridgeSession();
        long start = System.currentTimeMillis();
        // A result of 0 means connected. Any other result is retried until the deadline.
        while (session.connect(alias) != 0) {
            await("connect", start);
        }
        return session;
    }

    private static void awaitUnregistered(String token) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (HUB.clientRequestedAvailableTechnologies(token).length != 0) {
            await("unregistration", start);
        }
    }

    @Test
    public void registersAndUnregistersASession() throws Exception {
        new RecordingServer("phone1");
        BridgeSession session = connect("phone1");
        // the session's own address (its token) answers the query key, a hidden string ("")
        String token = session.query("");
        // The token maps to the registered server's type, which shows the session was matched to
        // alias phone1.
        assertArrayEquals(new String[] {"HCI"}, HUB.clientRequestedAvailableTechnologies(token));

        session.disconnect();
        awaitUnregistered(token);
        // a disconnected session connects again
        assertEquals(0, session.connect("phone1"));
        session.disconnect();
    }

    /** A data listener that counts what it hears. */
    static class Counter implements DataListener {
        final AtomicInteger heard = new AtomicInteger();

        public void dataReceived(String data) {
            heard.incrementAndGet();
        }

        public void dataEnded() {
        }
    }

    @Test
    public void dataListenersThatStayHearEachStateChangeOnce() throws Exception {
        new RecordingServer("phone6");
        BridgeSession session = connect("phone6");
        // A product with one HCI pipeline on alias phone6 is what lets productGoingDown reach this
        // session's listeners.
        PipelineHandler pipe = new PipelineHandler("HCI", "");
        pipe.setAliasId("phone6");
        Product product = new Product();
        product.setPipelineHandlers(new PipelineHandler[] {pipe});
        Counter removed = new Counter();
        Counter kept = new Counter();
        Counter added = new Counter();
        session.addDataListener(removed);
        session.addDataListener(kept);
        long start = System.currentTimeMillis();
        // Repeats productGoingDown until the kept listener has heard once, which proves the
        // subscription is in place. The removed listener may hear these events too.
        while (kept.heard.get() == 0) {
            // dropped until the session's subscription has reached the hub
            HUB.productGoingDown(product);
            await("subscription", start);
        }

        session.removeDataListener(removed);
        session.addDataListener(added);
        // The pauses let earlier events and the listener change settle before the kept counter
        // restarts at zero.
        Thread.sleep(200);
        kept.heard.set(0);
        HUB.productGoingDown(product);
        start = System.currentTimeMillis();
        while (added.heard.get() == 0) {
            await("state change", start);
        }
        Thread.sleep(200);
        // After a single productGoingDown, the kept and added listeners each heard exactly once.
        // Changing the listener list neither dropped nor doubled delivery.
        assertEquals(1, kept.heard.get());
        assertEquals(1, added.heard.get());
        session.disconnect();
    }

    @Test
    public void anEventListenerAsksTheHubForTheChannelNames() throws Exception {
        final AtomicInteger asked = new AtomicInteger();
        new RecordingServer("phone5") {
            public String getCommunicationType() {
                asked.incrementAndGet();
                return super.getCommunicationType();
            }
        };
        BridgeSession session = connect("phone5");
        int before = asked.get();
        session.addEventListener(channel -> { });
        // Adding an event listener must ask the hub for the types once, which the overriding
        // getCommunicationType counts.
        assertEquals(before + 1, asked.get());
        session.disconnect();
    }

    @Test
    public void carriesMessagesBothWays() throws Exception {
        RecordingServer server = new RecordingServer("phone2");
        final BridgeSession session = connect("phone2");
        // the channel names are hidden strings: "" is the first channel
        session.send("", new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) server.received.poll(10, TimeUnit.SECONDS));

        // receive blocks on its own thread until a message arrives, and the task's done state ends
        // the retry loop below.
        FutureTask receive = new FutureTask(() -> session.receive(""));
        new Thread(receive).start();
        long start = System.currentTimeMillis();
        while (!receive.isDone()) {
            // dropped until the session's subscription has reached the hub
            HUB.sendMessageToDevice("phone2", "HCI", new byte[] {4, 5});
            await("receive", start);
        }
        assertArrayEquals(new byte[] {4, 5}, (byte[]) receive.get());
    }

    @Test
    public void forgetsAClientThatGoesAwayWithoutUnregistering() throws Exception {
        new RecordingServer("phone3");
        DatagramConnection connection = new DatagramConnection();
        Datagram reply;
        long start = System.currentTimeMillis();
        // A datagram with the DatagramProtocol id and the alias as data registers a raw client. A
        // null reply is retried, and the reply's data is the client's token.
        while ((reply = connection.request(new Datagram(DatagramProtocol.getId(), 0, null,
                "phone3".getBytes()))) == null) {
            await("register", start);
        }
        String token = new String(reply.getData());
        assertEquals(1, HUB.clientRequestedAvailableTechnologies(token).length);

        // Closing the connection without unregistering must still make the hub drop the token.
        connection.close();
        awaitUnregistered(token);
    }

    @Test
    public void alternatePortCarriesTheSameExchange() throws Exception {
        RecordingServer server = new RecordingServer("phone4");
        Socket socket = null;
        long start = System.currentTimeMillis();
        while (socket == null) {
            try {
                // Connection attempts repeat until the hub's alternate port accepts.
                socket = new Socket(InetAddress.getLoopbackAddress(), 11653);
            } catch (IOException e) {
                await("alternate port", start);
            }
        }
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DatagramWriter writer = new DatagramWriter();
        DatagramReader reader = new DatagramReader();

        // The registering datagram carries the alias, and the reply is matched by the same id 1
        // and carries the token.
        writer.write(new Datagram(1, 0, null, "phone4".getBytes()), out);
        Datagram reply = reader.read(in);
        assertEquals(1, reply.getId());
        String token = new String(reply.getData());

        // Both datagrams carry the token. Only their effect is checked here: the data {7} of the
        // second must reach the server unchanged.
        writer.write(new Datagram(2, 8, token, new byte[0]), out);
        writer.write(new Datagram(3, 5, token, new byte[] {7}), out);
        assertArrayEquals(new byte[] {7}, (byte[]) server.received.poll(10, TimeUnit.SECONDS));

        HUB.sendMessageToDevice("phone4", "HCI", new byte[] {8});
        Datagram pushed = reader.read(in);
        // A message pushed by the hub arrives on the socket as command 8 with its data unchanged.
        assertEquals(8, pushed.getCommand());
        assertArrayEquals(new byte[] {8}, pushed.getData());

        socket.close();
        // Closing the socket ends the client, and the hub must drop its token.
        awaitUnregistered(token);
    }
}
