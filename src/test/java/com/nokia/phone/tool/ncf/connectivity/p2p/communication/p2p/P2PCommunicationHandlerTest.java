package com.nokia.phone.tool.ncf.connectivity.p2p.communication.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
 * The P2P environment on the stand-in library, a product's P2P communication handler in its
 * pipeline, and a device peer of its own in the group.
 */
public class P2PCommunicationHandlerTest {

    private static final String PRODUCT = "5550001";

    private static final String DEVICE = "5550002";

    private static IP2PCommunication adapter;

    /** Content handler that passes the messages as they are. */
    static class PassThrough extends AbsMessageHandler {
        public void convertToStandard(ByteBuffer msg) {
            writeMessageToStandard(getMessageInByteArray(msg));
        }
        public void convertToTarget(ByteBuffer msg) {
            writeMessageToTarget(getMessageInByteArray(msg));
        }
    }

    @BeforeClass
    public static void startP2PEnvironment() throws Exception {
        adapter = P2PEnvironment.getInstance().getBeepAdapterPeer();
    }

    private static byte[] sms(String originator, String text) {
        PDUConverter sms = new PDUConverter();
        sms.setOriginatingAddress(originator);
        sms.setValue(8, text);
        return sms.getFormattedData();
    }

    @Test
    public void smsGoesToTheDevicePeerAndItsAnswerComesBack() throws Exception {
        // the device joins and registers its number
        LocalPeer device = new LocalPeer();
        PeerIdentityService identity = (PeerIdentityService) device.getService(PeerIdentityService.class);
        // under the key that NCFBeepAdapterPeer reads the number with (hidden, empty)
        identity.addValue(identity.createTextValue("", DEVICE));
        device.registerService("", SMSRelayService.class);
        device.joinGroup();
        SMSRelayService deviceSms = (SMSRelayService) device.getService(SMSRelayService.class);
        final BlockingQueue toDevice = new LinkedBlockingQueue();
        deviceSms.setSMSRelayEventListener((destination, source, data) -> toDevice.add(new Object[] {destination, source, data}));
        PNRegistryService registry = new PNRegistryService();
        registry.setPeer((RemotePeer) new RendezvousService(device).findPeers(new String[0], false)[0]);
        registry.registerPeer(DEVICE);

        // the product's pipeline; starting it binds the handler to the device
        PipelineHandler pipe = new PipelineHandler("SMS", "1.0");
        pipe.setAliasId("p2pphone");
        pipe.setComHandler(new P2PCommunicationHandler());
        pipe.setContentHandler(new PassThrough());
        DataWorkpile toNcf = new DataWorkpile();
        pipe.init(toNcf);
        pipe.start();
        final BlockingQueue received = new LinkedBlockingQueue();
        Thread receiver = new Thread(new DataReceiverThread(p -> received.add(p), toNcf));
        receiver.setDaemon(true);
        receiver.start();

        pipe.sendToProduct(pipe.getComHandler().createNewByteBuffer(sms(PRODUCT, "ping")));
        Object[] datagram = (Object[]) toDevice.poll(10, TimeUnit.SECONDS);
        assertNotNull("the device got no SMS", datagram);
        assertEquals(DEVICE, datagram[0]);
        assertEquals(PRODUCT, datagram[1]);
        PDUConverter submit = new PDUConverter();
        submit.setPDU((byte[]) datagram[2]);
        assertEquals("ping", submit.getValue(8));

        PDUConverter answer = new PDUConverter();
        answer.setValue(11, "1");
        answer.setDestinationAddress(PRODUCT);
        answer.setValue(8, "pong");
        // to the number the environment registered under (hidden, empty)
        deviceSms.sendSMSDatagram("", DEVICE, answer.getPDU());
        PipelinePackage in = (PipelinePackage) received.poll(10, TimeUnit.SECONDS);
        assertNotNull("the pipeline got no SMS", in);
        PDUConverter got = new PDUConverter();
        got.setFormattedData(NCFEnvUtils.getAsByteArray(in.getData()));
        assertEquals(DEVICE, got.getOriginatingAddress());
        assertEquals("pong", got.getValue(8));
    }

    @Test(expected = PeerException.class)
    public void anSmsToANumberNoPeerHasIsRefused() throws Exception {
        adapter.sendMessageToP2PDevice("5550199", NCFBeepAdapterPeer.TEXT_CHANNEL_ID, sms(PRODUCT, "lost"));
    }
}
