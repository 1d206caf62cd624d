/*
 * Exercises SMS passing between NCF product pipelines and device peers in the group, through the
 * P2P communication handler and the beep adapter peer. Class setup copies the shipped home folder
 * and initialises the environment management once, which gives the adapter peer used directly by
 * the refusal test. The device helper builds a separate local peer for each number, stores the
 * number as an identity value, joins the group and registers the number with the registry found
 * through rendezvous. Datagrams a device receives are queued as destination, source and data.
 */
package com.nokia.phone.tool.ncf.connectivity.p2p.communication.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nokia.phone.tool.ncf.TestHome;
import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.PNRegistryService;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.PeerIdentityService;
import com.nokia.connect.p2p.RemotePeer;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.connect.p2p.SMSRelayService;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.connectivity.p2p.IP2PCommunication;
import com.nokia.phone.tool.ncf.connectivity.p2p.P2PEnvironment;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.NCFBeepAdapterPeer;
import com.nokia.phone.tool.ncf.core.desktop.DesktopManager;
import com.nokia.phone.tool.ncf.core.environment.EnvManagement;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.PDUConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataReceiverThread;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataWorkpile;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The P2P environment on the stand-in library, as the environment management starts it on a copy
 * of the shipped home folder, a product's P2P communication handler in its pipeline, and device
 * peers of the test's own in the group.
 */
public class P2PCommunicationHandlerTest {

    private static final String PRODUCT = "5550001";

    private static final String DEVICE = "5550002";

    /**
     * Set once in class setup and used only to send straight to a number that no device
     * registered.
     */
    private static IP2PCommunication adapter;

    /** Content handler that passes the messages as they are. */
    static class PassThrough extends AbsMessageHandler {
        /**
         * Copies bytes unchanged in both directions, so the tests compare the SMS data they fed in
         * without any content conversion in between.
         */
        public void convertToStandard(ByteBuffer msg) {
            writeMessageToStandard(getMessageInByteArray(msg));
        }
        public void convertToTarget(ByteBuffer msg) {
            writeMessageToTarget(getMessageInByteArray(msg));
        }
    }

    @BeforeClass
    public static void startP2PEnvironment() throws Exception {
        TestHome.copyShipped();
        EnvManagement.getInstance().init(new DesktopManager());
        adapter = P2PEnvironment.getInstance().getBeepAdapterPeer();
    }

    /** A device that joins the group and registers its number; the datagrams it gets go to the queue. */
    private static SMSRelayService device(String number, BlockingQueue received) throws Exception {
        LocalPeer device = new LocalPeer();
        PeerIdentityService identity = (PeerIdentityService) device.getService(PeerIdentityService.class);
        // under the key that NCFBeepAdapterPeer reads the number with (hidden, empty)
        identity.addValue(identity.createTextValue("", number));
        device.registerService("", SMSRelayService.class);
        device.joinGroup();
        SMSRelayService sms = (SMSRelayService) device.getService(SMSRelayService.class);
        // Each datagram is queued as a three-element array, and the tests read it by index: 0
        // destination, 1 source, 2 PDU.
        sms.setSMSRelayEventListener((destination, source, data) -> received.add(new Object[] {destination, source, data}));
        PNRegistryService registry = new PNRegistryService();
        registry.setPeer((RemotePeer) new RendezvousService(device).findPeers(new String[0], false)[0]);
        // Registering the number with the first found peer is what lets the product side resolve
        // this number to the device.
        registry.registerPeer(number);
        return sms;
    }

    /** Registers and starts an example product whose SMS pipeline the adapter peer binds to the last device. */
    private static String startProductOfDevice() throws Exception {
        Product product = EnvManagement.getInstance().registerProduct("example", true);
        PipelineHandler pipeline = product.getPipelineHandlers()[0];
        P2PCommunicationHandler handler = new P2PCommunicationHandler();
        // The handler is initialised with the pipeline and installed as its communication handler
        // before startProduct, so starting the product is what binds it to the device.
        handler.init(pipeline);
        pipeline.setComHandler(handler);
        EnvManagement.getInstance().startProduct(product);
        // The alias id the registry assigned is the product's number, which devices use as a
        // destination.
        return pipeline.getAliasId();
    }

    /**
     * Builds formatted SMS data carrying the given originator and text, the form a product writes
     * into its pipeline.
     */
    private static byte[] sms(String originator, String text) {
        PDUConverter sms = new PDUConverter();
        sms.setOriginatingAddress(originator);
        sms.setValue(8, text);
        return sms.getFormattedData();
    }

    @Test
    public void smsGoesToTheDevicePeerAndItsAnswerComesBack() throws Exception {
        final BlockingQueue toDevice = new LinkedBlockingQueue();
        SMSRelayService deviceSms = device(DEVICE, toDevice);

        // the product's pipeline; starting it binds the handler to the device
        PipelineHandler pipe = new PipelineHandler("SMS", "1.0");
        pipe.setAliasId("p2pphone");
        pipe.setComHandler(new P2PCommunicationHandler());
        pipe.setContentHandler(new PassThrough());
        DataWorkpile toNcf = new DataWorkpile();
        pipe.init(toNcf);
        pipe.start();
        final BlockingQueue received = new LinkedBlockingQueue();
        // The receiver drains the workpile the pipeline writes incoming messages to, so the test
        // can wait on a queue with a timeout; as a daemon it does not keep the JVM running after
        // the test.
        Thread receiver = new Thread(new DataReceiverThread(p -> received.add(p), toNcf));
        receiver.setDaemon(true);
        receiver.start();

        // The device must get this SMS with DEVICE as destination, PRODUCT as source and the same
        // text.
        pipe.sendToProduct(pipe.getComHandler().createNewByteBuffer(sms(PRODUCT, "ping")));
        // poll returns null after 10 seconds with nothing delivered, which the following
        // assertNotNull turns into a failure.
        Object[] datagram = (Object[]) toDevice.poll(10, TimeUnit.SECONDS);
        assertNotNull("the device got no SMS", datagram);
        assertEquals(DEVICE, datagram[0]);
        assertEquals(PRODUCT, datagram[1]);
        PDUConverter submit = new PDUConverter();
        submit.setPDU((byte[]) datagram[2]);
        assertEquals("ping", submit.getValue(8));

        // Sent after the malformed datagram below, so the first package the pipeline produces has
        // to be this answer for the text check to hold.
        PDUConverter answer = new PDUConverter();
        answer.setValue(11, "1");
        answer.setDestinationAddress(PRODUCT);
        answer.setValue(8, "pong");
        // to the number the environment registered under (hidden, empty); a TPDU cut in its address is dropped
        deviceSms.sendSMSDatagram("", DEVICE, PDUConverter.fromHexString("0100088155"));
        deviceSms.sendSMSDatagram("", DEVICE, answer.getPDU());
        PipelinePackage in = (PipelinePackage) received.poll(10, TimeUnit.SECONDS);
        assertNotNull("the pipeline got no SMS", in);
        PDUConverter got = new PDUConverter();
        // The package data is turned back into formatted SMS data; its originator must be DEVICE,
        // the number the answer was sent from.
        got.setFormattedData(NCFEnvUtils.getAsByteArray(in.getData()));
        assertEquals(DEVICE, got.getOriginatingAddress());
        assertEquals("pong", got.getValue(8));
    }

    @Test
    public void anSmsFromADeviceToAProductsNumberGoesThroughTheRoutingToTheDeviceOfThatProduct() throws Exception {
        SMSRelayService deviceA = device("5550011", new LinkedBlockingQueue());
        // Each product is started right after its device is created, because starting binds the
        // pipeline to the last device created; reordering would pair product B with device A.
        startProductOfDevice();
        BlockingQueue toDeviceB = new LinkedBlockingQueue();
        device("5550012", toDeviceB);
        String productB = startProductOfDevice();

        PDUConverter sms = new PDUConverter();
        sms.setValue(11, "1");
        sms.setDestinationAddress(productB);
        sms.setValue(8, "to b");
        // Device A addresses product B's number directly; the routing must hand it to device B
        // with A's number kept as the source.
        deviceA.sendSMSDatagram(productB, "5550011", sms.getPDU());
        Object[] datagram = (Object[]) toDeviceB.poll(10, TimeUnit.SECONDS);
        assertNotNull("device B got no SMS", datagram);
        assertEquals("5550012", datagram[0]);
        assertEquals("5550011", datagram[1]);
        PDUConverter got = new PDUConverter();
        got.setPDU((byte[]) datagram[2]);
        assertEquals("to b", got.getValue(8));
    }

    @Test(expected = PeerException.class)
    public void anSmsToANumberNoPeerHasIsRefused() throws Exception {
        // No device registered 5550199, so sending to it through the adapter must throw
        // PeerException.
        adapter.sendMessageToP2PDevice("5550199", NCFBeepAdapterPeer.TEXT_CHANNEL_ID, sms(PRODUCT, "lost"));
    }
}
