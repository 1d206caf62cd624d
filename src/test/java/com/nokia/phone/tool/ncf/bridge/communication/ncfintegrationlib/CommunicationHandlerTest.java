package com.nokia.phone.tool.ncf.bridge.communication.ncfintegrationlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.TestHome;
import com.nokia.phone.tool.ncf.bridge.BridgeSession;
import com.nokia.phone.tool.ncf.core.desktop.DesktopManager;
import com.nokia.phone.tool.ncf.core.environment.EnvManagement;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The two Bluetooth example products of the shipped home folder, started as the program does,
 * with two tools on the bridge that play their hosts.
 */
public class CommunicationHandlerTest {

    /** A tool on the bridge, registered for the product's alias, that queues what it receives. */
    static class Tool {
        final BridgeSession session = new BridgeSession();
        final BlockingQueue received = new LinkedBlockingQueue();
        final byte[] address;

        Tool(Product product) throws Exception {
            String alias = product.getPipelineHandlers()[0].getAliasId();
            address = ByteHelper.fromHexStringToByte(alias);
            long start = System.currentTimeMillis();
            while (session.connect(alias) != 0) {
                assertTrue("bridge port", System.currentTimeMillis() - start < 10000);
                Thread.sleep(50);
            }
            Thread reader = new Thread(() -> {
                while (true) {
                    received.add(session.receive(""));
                }
            });
            reader.setDaemon(true);
            reader.start();
            // waiting for data: the subscription has gone out before anything this tool sends
            while (reader.getState() != Thread.State.WAITING) {
                Thread.sleep(10);
            }
        }

        /** Sends an H4 packet; the channel names are hidden strings: "" is the first channel. */
        void send(byte[]... parts) {
            session.send("", concat(parts));
        }

        byte[] next() throws InterruptedException {
            byte[] packet = (byte[]) received.poll(5, TimeUnit.SECONDS);
            assertTrue("nothing received", packet != null);
            return packet;
        }

        void expect(byte[]... parts) throws InterruptedException {
            assertArrayEquals(concat(parts), next());
        }
    }

    private static byte[] concat(byte[]... parts) {
        byte[] result = new byte[0];
        for (byte[] part : parts) {
            int length = result.length;
            result = Arrays.copyOf(result, length + part.length);
            System.arraycopy(part, 0, result, length, part.length);
        }
        return result;
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    private static Product start(EnvManagement envManagement, String productId) throws Exception {
        Product product = envManagement.registerProduct(productId, true);
        envManagement.startProduct(product);
        return product;
    }

    @Test
    public void twoToolsPlayTheHostsOfTheBluetoothExampleProducts() throws Exception {
        TestHome.copyShipped();
        EnvManagement envManagement = EnvManagement.getInstance();
        envManagement.init(new DesktopManager());
        Tool a = new Tool(start(envManagement, "bt1"));
        Tool b = new Tool(start(envManagement, "bt2"));

        // an empty message is skipped: the Reset after it is still answered
        a.send();
        a.send(bytes(0x01, 0x03, 0x0C, 0x00));
        a.expect(bytes(0x04, 0x0E, 0x04, 0x04, 0x03, 0x0C, 0x00));

        // Inquiry, general access code, 1.28 s, unlimited responses: b is among the results
        a.send(bytes(0x01, 0x01, 0x04, 0x05, 0x33, 0x8B, 0x9E, 0x01, 0x00));
        a.expect(bytes(0x04, 0x0F, 0x04, 0x00, 0x04, 0x01, 0x04));
        boolean found = false;
        byte[] event = a.next();
        for (; event[1] == 0x02; event = a.next()) {
            found |= Arrays.equals(b.address, Arrays.copyOfRange(event, 4, 10));
        }
        assertTrue(found);
        assertEquals(0x01, event[1]);

        // Create_Connection to b, accepted by b: both are told the handle
        a.send(bytes(0x01, 0x05, 0x04, 0x0D), b.address, bytes(0x18, 0xCC, 0x01, 0x00, 0x00, 0x00, 0x01));
        a.expect(bytes(0x04, 0x0F, 0x04, 0x00, 0x04, 0x05, 0x04));
        b.expect(bytes(0x04, 0x04, 0x0A), a.address, bytes(0x00, 0x00, 0x00, 0x01));
        b.send(bytes(0x01, 0x09, 0x04, 0x07), a.address, bytes(0x00));
        byte[] handle = Arrays.copyOfRange(a.next(), 4, 6);
        b.expect(bytes(0x04, 0x0F, 0x04, 0x00, 0x04, 0x09, 0x04));
        b.expect(bytes(0x04, 0x03, 0x0B, 0x00), handle, a.address, bytes(0x01, 0x00));

        // ACL data both ways on the handle
        byte[] aclHeader = bytes(0x02, handle[0], handle[1] | 0x20);
        a.send(aclHeader, bytes(0x03, 0x00, 'a', 'b', 'c'));
        b.expect(aclHeader, bytes(0x03, 0x00, 'a', 'b', 'c'));
        a.expect(bytes(0x04, 0x13, 0x05, 0x01), handle, bytes(0x01, 0x00));
        b.send(aclHeader, bytes(0x02, 0x00, 'x', 'y'));
        a.expect(aclHeader, bytes(0x02, 0x00, 'x', 'y'));
        b.expect(bytes(0x04, 0x13, 0x05, 0x01), handle, bytes(0x01, 0x00));

        // Disconnect, reason 0x13: both are told
        a.send(bytes(0x01, 0x06, 0x04, 0x03), handle, bytes(0x13));
        a.expect(bytes(0x04, 0x0F, 0x04, 0x00, 0x04, 0x06, 0x04));
        b.expect(bytes(0x04, 0x05, 0x04, 0x00), handle, bytes(0x13));
        a.expect(bytes(0x04, 0x05, 0x04, 0x00), handle, bytes(0x16));

        // b accepts a connection that a has no handle for: both are told the default handle
        b.send(bytes(0x01, 0x09, 0x04, 0x07), a.address, bytes(0x00));
        a.expect(bytes(0x04, 0x03, 0x0B, 0x00, 0x01, 0x00), b.address, bytes(0x01, 0x00));
        b.expect(bytes(0x04, 0x0F, 0x04, 0x00, 0x04, 0x09, 0x04));
        b.expect(bytes(0x04, 0x03, 0x0B, 0x00, 0x01, 0x00), a.address, bytes(0x01, 0x00));
    }
}
