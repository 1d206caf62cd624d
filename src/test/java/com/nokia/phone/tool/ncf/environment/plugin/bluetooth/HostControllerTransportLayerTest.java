/*
 * Runs Bluetooth products end to end: start copies the shipped home, writes one integration per
 * framing (H4, LUP, BCSP), and initialises environment management, which loads the Bluetooth
 * plug-in and its MAC address registry. Each test registers a fresh product, joins its pipeline to
 * a ProductLink, feeds raw bytes in with feed and reads what the emulated host controller sends
 * back from link.sent. Expected replies follow the HCI standard: a 0x04-led Command Complete
 * (0x0E) or Command Status (0x0F) event echoing the command's little-endian opcode. Products are
 * registered cumulatively across tests, since the environment is shared.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.ProductLink;
import com.nokia.phone.tool.ncf.TestHome;
import com.nokia.phone.tool.ncf.core.desktop.DesktopManager;
import com.nokia.phone.tool.ncf.core.environment.AbsEnvironment;
import com.nokia.phone.tool.ncf.core.environment.EnvManagement;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp.BCSPStack;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp.IBCSPCommunication;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.bcsp.BCSPContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.h4hci.H4HCIContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.luphci.LUPHCIContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.BTMACAddressRegistry;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.IBTLifeCycleListener;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Bluetooth products as the program registers and starts them, on a copy of
 * the shipped home folder with integrations whose pipelines carry H4, LUP and
 * BCSP framing: their emulated host controllers and the links between them.
 */
public class HostControllerTransportLayerTest {

    /**
     * Set once in start and shared by all tests.
     */
    private static EnvManagement envManagement;
    /**
     * The Bluetooth environment found among the loaded ones; if none loaded it stays null and
     * start fails on the next line.
     */
    private static BluetoothEnvironment environment;
    /**
     * The environment's id registry, which hands out each product's alias, its MAC address.
     */
    private static BTMACAddressRegistry registry;

    @BeforeClass
    public static void start() throws Exception {
        Path home = TestHome.copyShipped();
        // Raw Class array; each handler class yields one integration named after its simple name.
        Class[] contentHandlers = { H4HCIContentHandler.class, LUPHCIContentHandler.class, BCSPContentHandler.class };
        for (int i = 0; i < contentHandlers.length; i++) {
            writeIntegration(home, contentHandlers[i]);
        }
        envManagement = EnvManagement.getInstance();
        envManagement.init(new DesktopManager());
        AbsEnvironment[] environments = envManagement.getEnvironmentList();
        for (int i = 0; i < environments.length; i++) {
            // If several environments match, the last one wins.
            if (environments[i] instanceof BluetoothEnvironment) {
                environment = (BluetoothEnvironment) environments[i];
            }
        }
        registry = (BTMACAddressRegistry) environment.getIdRegistry();
    }

    /**
     * A product integration named after the content handler: one Bluetooth
     * pipeline in its framing, with the example's file handler settings.
     */
    private static void writeIntegration(Path home, Class contentHandler) throws Exception {
        // The simple class name serves as product id, folder name and file name, so startProduct
        // can find the integration from the class alone.
        String id = contentHandler.getSimpleName();
        Path folder = Files.createDirectories(home.resolve("integrations").resolve(id));
        // Reuses the example's file handler settings under the name the BT content type and file
        // communication type lead to.
        Files.copy(home.resolve("integrations/example/SMSfile"), folder.resolve("BTfile"));
        Files.writeString(folder.resolve(id), "<ProductData><ProductId>" + id + "</ProductId><ProductName>" + id
            + "</ProductName><Category>emulator</Category><StartupList><StartupType>exe</StartupType>"
            + "<ProductHome>/bin</ProductHome><ExecutableType><ExecutableFile>echo</ExecutableFile></ExecutableType>"
            + "</StartupList><ProcessList/><ProductIntegrationList><ProductIntegrationType><Type>BT</Type>"
            + "<Version>1.0</Version><RegistryId>BTMACAddressRegistry</RegistryId><Enabled>true</Enabled>"
            + "<CommunicationHandlerDataType><ComType>file</ComType><ComVersion>1.0</ComVersion><ClassName>"
            + "com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.FileHandler</ClassName>"
            + "<JaxbClass>com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated."
            + "FileCommunicationHandlerData</JaxbClass></CommunicationHandlerDataType><ContentHandlerDataType>"
            + "<ClassName>" + contentHandler.getName() + "</ClassName></ContentHandlerDataType>"
            + "</ProductIntegrationType></ProductIntegrationList></ProductData>");
    }

    /** Registers and starts a product of the integration, its pipeline joined to a link of the test. */
    private static ProductLink startProduct(Class contentHandler, Product[] product) throws Exception {
        // The array is an out-parameter so callers that must stop the product later can get it
        // back along with the link.
        product[0] = envManagement.registerProduct(contentHandler.getSimpleName(), true);
        return ProductLink.start(product[0]);
    }

    private static ProductLink startProduct(Class contentHandler) throws Exception {
        return startProduct(contentHandler, new Product[1]);
    }

    private static byte[] address(ProductLink link) {
        // The alias id is a hex string; decoding it gives the address bytes that Read_BD_ADDR must
        // return.
        return ByteHelper.fromHexStringToByte(link.getAliasId());
    }

    private static byte[] next(BlockingQueue queue) throws InterruptedException {
        // Waits up to 5 seconds per packet; a null means the controller sent nothing, and the
        // assertion fails.
        byte[] packet = (byte[]) queue.poll(5, TimeUnit.SECONDS);
        assertTrue("nothing received", packet != null);
        return packet;
    }

    private static byte[] concat(byte[] first, byte[] second) {
        // The result is first followed by second; used to append the six address bytes to the
        // Read_BD_ADDR reply header.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    @Test
    public void theStartLoadsTheBluetoothPlugInWithItsRegistry() {
        assertEquals("BTMACAddressRegistry", registry.getRegistryId());
        assertEquals("BT", environment.getSupportedContentTypes()[0]);
        assertSame(registry, HostControllerTransportLayer.getInstance().getBTMACAddressRegistry());
    }

    @Test
    public void productsGetDistinctAddressesAndCommandCompleteForResetAndTheirAddress() throws Exception {
        ProductLink link = startProduct(H4HCIContentHandler.class);
        ProductLink other = startProduct(H4HCIContentHandler.class);
        // Two products of the same integration must get different addresses from the registry.
        assertNotEquals(link.getAliasId(), other.getAliasId());
        // HCI_Reset split over two reads, then Read_BD_ADDR
        link.feed(new byte[] { 0x01, 0x03, 0x0C });
        // The first feed ends inside HCI_Reset and this one finishes it (length 0) then carries
        // all of Read_BD_ADDR (opcode 0x1009 as 09 10), so the handler must both join and split
        // packets across reads.
        link.feed(new byte[] { 0x00, 0x01, 0x09, 0x10, 0x00 });

        // Command Complete for Reset: length 4 covers one command-packet count (4), opcode 03 0C
        // and status 0.
        assertArrayEquals(new byte[] { 0x04, 0x0E, 0x04, 0x04, 0x03, 0x0C, 0x00 }, next(link.sent));
        // Length 0x0A is 10 parameter bytes: count, two opcode bytes, status, then the six address
        // bytes.
        assertArrayEquals(concat(new byte[] { 0x04, 0x0E, 0x0A, 0x04, 0x09, 0x10, 0x00 }, address(link)),
            next(link.sent));
    }

    @Test
    public void linkPolicyCommandsAreAnswered() throws Exception {
        ProductLink link = startProduct(H4HCIContentHandler.class);
        // Exit_Park_State, then Role_Discovery, for connection handle 1
        link.feed(new byte[] { 0x01, 0x06, 0x08, 0x02, 0x01, 0x00 });
        // Exit_Park_State gets a Command Status rather than a Command Complete: status 0, count 4,
        // then the opcode.
        assertArrayEquals(new byte[] { 0x04, 0x0F, 0x04, 0x00, 0x04, 0x06, 0x08 }, next(link.sent));
        // Event 0x14 follows the status with three bytes: status 0 and handle 01 00.
        assertArrayEquals(new byte[] { 0x04, 0x14, 0x03, 0x00, 0x01, 0x00 }, next(link.sent));
        link.feed(new byte[] { 0x01, 0x09, 0x08, 0x02, 0x01, 0x00 });
        // Role_Discovery (opcode 0x0809) completes with six parameter bytes: count, opcode, status
        // 0, then the handle 01 00.
        assertArrayEquals(new byte[] { 0x04, 0x0E, 0x06, 0x04, 0x09, 0x08, 0x00, 0x01, 0x00 }, next(link.sent));
    }

    @Test
    public void aOneByteEventReachesAProductWhoseHostSetTheEventMask() throws Exception {
        ProductLink link = startProduct(H4HCIContentHandler.class);
        // Set_Event_Mask with the standard's default mask, which enables the hardware error event
        link.feed(new byte[] { 0x01, 0x01, 0x0C, 0x08, -1, -1, -1, -1, -1, 0x1F, 0x00, 0x00 });
        // The reply to Set_Event_Mask is taken off the queue so the next read sees the hardware
        // error event.
        next(link.sent);
        // The event is injected on the controller side without the H4 indicator; the expected
        // bytes below are the same event with 0x04 in front.
        environment.getCommandHandler(link.getAliasId()).getHCICommandHandler().sendPacket(new byte[] { 0x10, 0x01, 0x00 });

        assertArrayEquals(new byte[] { 0x04, 0x10, 0x01, 0x00 }, next(link.sent));
    }

    @Test
    public void lupProductGetsCommandCompleteInALupFrame() throws Exception {
        ProductLink link = startProduct(LUPHCIContentHandler.class);
        // frame type 129 (command), length 3, HCI_Reset, one byte padding to an even length
        link.feed(new byte[] { (byte) 0x81, 0x00, 0x03, 0x00, 0x03, 0x0C, 0x00, 0x00 });

        // Event frames are type 0x84 with length 6 for the event code, its length and four
        // parameters; 6 is even, so unlike the command no padding byte follows.
        assertArrayEquals(new byte[] { (byte) 0x84, 0x00, 0x06, 0x00, 0x0E, 0x04, 0x04, 0x03, 0x0C, 0x00 },
            next(link.sent));
    }

    @Test
    public void bcspProductCompletesTheHandshakeAndResetsItsController() throws Exception {
        Product[] started = new Product[1];
        final ProductLink link = startProduct(BCSPContentHandler.class, started);
        // The test plays the product's side with its own BCSP stack; what it writes is fed into
        // the link and what it reads comes from link.sent.
        BCSPStack product = new BCSPStack();
        product.init(new IBCSPCommunication() {
            private byte[] pending = new byte[0];
            private int index;

            public void open() {
            }

            public void close() {
                // Queues two 0xC0 bytes so a read blocked in take wakes and returns instead of
                // waiting forever.
                link.sent.add(new byte[] { (byte) 0xC0, (byte) 0xC0 });
            }

            public boolean isOpen() {
                return true;
            }

            public void write(byte[] bytes) {
                try {
                    link.feed(bytes);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            // Hands out the queued packets byte by byte, taking the next one only when the current
            // one is used up; an interrupt returns 0xC0.
            public byte read() {
                try {
                    while (index >= pending.length) {
                        pending = (byte[]) link.sent.take();
                        index = 0;
                    }
                    return pending[index++];
                } catch (InterruptedException e) {
                    return (byte) 0xC0;
                }
            }
        });
        // HCI commands and events: channel 5
        assertTrue(product.getChannel(5, true).write(new byte[] { 0x03, 0x0C, 0x00 }));
        // The reply on channel 5 is the HCI_Reset Command Complete with no H4 indicator, since
        // BCSP channels carry bare HCI packets.
        assertArrayEquals(new byte[] { 0x0E, 0x04, 0x04, 0x03, 0x0C, 0x00 }, product.getChannel(5, true).read());
        product.close();
        // Stops the product so its controller and address do not remain for later tests.
        envManagement.stopProduct(started[0], true);
    }

    @Test
    public void aStoppedProductLosesItsControllerAndItsAddress() throws Exception {
        final Product[] started = new Product[1];
        String alias = startProduct(H4HCIContentHandler.class, started).getAliasId();
        assertTrue(environment.getCommandHandler(alias) != null);
        final BlockingQueue closed = new LinkedBlockingQueue();
        environment.addBTLifeCycleListener(new IBTLifeCycleListener() {
            public void productClosed(String product, String message) {
                // Only closings of this product's instance are kept; other products can also close
                // while the test runs.
                if (product.equals(started[0].getInstanceId())) {
                    closed.add(message);
                }
            }
        });

        envManagement.stopProduct(started[0], true);
        // The close message carries the product's alias, so the alias string is what the listener
        // should receive.
        assertEquals(alias, closed.poll(5, TimeUnit.SECONDS));
        // Unregistering can lag the close event, so the registry is polled up to 50 times at 100
        // ms, about 5 seconds, before the final checks.
        for (int i = 0; i < 50 && registry.getRegisteredProductByAliasId(alias) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(registry.getRegisteredProductByAliasId(alias));
        // The command handler for the alias is removed along with the registry entry.
        assertNull(environment.getCommandHandler(alias));
    }
}
