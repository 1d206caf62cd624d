/*
 * Tests the CIMD communication handler against a stub SMS centre on loopback, a fresh centre for
 * each test. startProduct wires the handler into a product pipeline with a pass-through content
 * handler. A receiver thread moves packages bound for NCF into toNcf, and a sender thread takes
 * packages bound for the product from toProduct. A second login on the same centre plays the other
 * phone, so one test follows a submit to its delivery and another follows a delivery into the
 * pipeline. The last two tests use bare sockets: a peer that closes without answering, and a port
 * nobody listens on.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.CIMDConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataReceiverThread;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataSenderThread;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataWorkpile;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.smsc.CimdSmsCentre;

public class CIMDCommunicationHandlerTest {

    /** Content handler that passes the CIMD messages on unchanged. */
    static class PassingContentHandler extends AbsMessageHandler {
        public void convertToStandard(ByteBuffer msg) {
            writeMessageToStandard(getMessageInByteArray(msg));
        }
        public void convertToTarget(ByteBuffer msg) {
            writeMessageToTarget(getMessageInByteArray(msg));
        }
    }

    private CimdSmsCentre centre;
    private PipelineHandler pipeline;
    /**
     * Filled by the receiver thread's lambda and polled by the tests; with capacity 10, add throws
     * IllegalStateException once ten packages wait unpolled.
     */
    private final BlockingQueue toNcf = new ArrayBlockingQueue(10);
    /**
     * Work for the sender thread; callers add to it and call notify while holding its monitor so
     * that the waiting sender wakes.
     */
    private final DataWorkpile toProduct = new DataWorkpile();

    @Before
    public void startCentre() throws Exception {
        // Port 0 lets the centre bind any free port; later code reads the chosen one through
        // getPort.
        centre = new CimdSmsCentre(0);
    }

    @After
    public void stop() throws Exception {
        // Only tests that call startProduct set pipeline, so the last two tests skip this step.
        if (pipeline != null) {
            pipeline.stop();
        }
        centre.close();
    }

    /**
     * Builds a handler aimed at the loopback centre that logs in as phone1/secret1; the port is a
     * parameter so a closed port can be given too.
     */
    private static CIMDCommunicationHandler handler(int port) {
        CIMDCommunicationHandler handler = new CIMDCommunicationHandler();
        handler.setSMSCHost("127.0.0.1");
        handler.setSMSCPort(String.valueOf(port));
        handler.setUserId("phone1");
        handler.setPassword("secret1");
        handler.setDestinationAddress("+4412345");
        return handler;
    }

    /** Starts a product's pipeline with the CIMD handler, as the program does. */
    private void startProduct() {
        pipeline = new PipelineHandler("SMS", "CIMD");
        pipeline.setAliasId("phone1");
        pipeline.setComHandler(handler(centre.getPort()));
        pipeline.setContentHandler(new PassingContentHandler());
        DataWorkpile workpile = new DataWorkpile();
        // The pipeline writes its standard-form packages into this workpile, which the receiver
        // thread started below reads; init comes before start.
        pipeline.init(workpile);
        pipeline.start();
        // Daemon threads, so a thread still blocked on its workpile does not keep the JVM alive
        // after the test.
        startDaemon(new DataReceiverThread(p -> toNcf.add(p), workpile));
        startDaemon(new DataSenderThread(toProduct));
    }

    /** A second connection to the centre, logged in when this returns. */
    private CimdConnector secondConnection() {
        CimdConnector second = new CimdConnector("127.0.0.1", centre.getPort(), "phone2", "secret2");
        second.initConnection();
        // sendMessage returns the centre's response, so this alive round trip blocks until the
        // second connection answers, and the assert checks the reply code.
        CIMDConverter alive = new CIMDConverter();
        alive.setOperationCode(CIMDConverter.OPERATION_MC_REQ_ALIVE);
        assertEquals(CIMDConverter.OPERATION_ALIVE, second.sendMessage(alive.getFormattedData()).getResponseOperationCode());
        return second;
    }

    private static byte[] submit(String destination, String text) {
        CIMDConverter converter = new CIMDConverter();
        converter.setOperationCode(CIMDConverter.OPERATION_SM_REQ_SUBMIT_MESSAGE);
        // With a null destination the message carries only user data, and where it goes is left to
        // the handler and the centre.
        if (destination != null) {
            converter.addParameter(CIMDConverter.PARAM_DESTINATION_ADDRESS, destination);
        }
        converter.addParameter(CIMDConverter.PARAM_USER_DATA, text);
        return converter.getFormattedData();
    }

    private static void startDaemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    @Test(timeout = 20000)
    public void logsInAndSubmitsAMessageThatASecondConnectionReceives() throws Exception {
        startProduct();
        CimdConnector second = secondConnection();

        // Only the start of the 64 bytes is filled, and the position stays just after the submit
        // message.
        ByteBuffer message = ByteBuffer.allocate(64);
        message.put(submit(null, "Hello"));
        synchronized (toProduct) {
            toProduct.add(new PipelinePackage(pipeline, message));
            toProduct.notify();
        }

        CIMDConverter delivery = new CIMDConverter();
        delivery.setFormattedData(second.receiveDeliveryMessage());
        // The centre turns the submit into a deliver to the second connection, and the originating
        // address is the first handler's user id.
        assertEquals(CIMDConverter.OPERATION_MC_REQ_DELIVER_MESSAGE, delivery.getOperationCode());
        assertEquals("Hello", delivery.getParameter(CIMDConverter.PARAM_USER_DATA));
        assertEquals("phone1", delivery.getParameter(CIMDConverter.PARAM_ORIGINATING_ADDRESS));
        second.disconnectSMSC();
    }

    @Test(timeout = 20000)
    public void passesADeliveredMessageToThePipeline() throws Exception {
        startProduct();
        CimdConnector second = secondConnection();
        CIMDResponse response = second.sendMessage(submit("4412345", "Hi there"));
        // A submit response code shows that the centre accepted the message from the second
        // connection.
        assertEquals(CIMDConverter.OPERATION_MC_RES_SUBMIT_MESSAGE, response.getResponseOperationCode());

        // Waits up to 10 seconds and gives null on timeout, which assertNotNull then reports.
        PipelinePackage in = (PipelinePackage) toNcf.poll(10, TimeUnit.SECONDS);
        assertNotNull(in);
        CIMDConverter delivery = new CIMDConverter();
        delivery.setFormattedData(NCFEnvUtils.getAsByteArray(in.getData()));
        assertEquals(CIMDConverter.OPERATION_MC_REQ_DELIVER_MESSAGE, delivery.getOperationCode());
        assertEquals("Hi there", delivery.getParameter(CIMDConverter.PARAM_USER_DATA));
        assertEquals("phone2", delivery.getParameter(CIMDConverter.PARAM_ORIGINATING_ADDRESS));
        second.disconnectSMSC();
    }

    @Test(timeout = 20000)
    public void aConnectionThatBreaksReleasesTheSendWaitingForItsReply() throws Exception {
        // Plays a centre that never replies; port 0 picks a free port.
        ServerSocket silent = new ServerSocket(0);
        CimdConnector connector = new CimdConnector("127.0.0.1", silent.getLocalPort(), "phone1", "secret1");
        // The socket is opened before accept so that accept returns the centre's side of this
        // connection; the receiver starts before login so it can notice the break.
        connector.openSocket();
        Socket centreSide = silent.accept();
        CimdConnector.getReceiver(connector).start();
        // the centre reads the login and goes away without a reply
        startDaemon(() -> {
            try {
                centreSide.getInputStream().read();
                Thread.sleep(500);
                centreSide.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // login has to return, with true, after the peer closes; if it stays blocked, the
        // 20-second timeout fails the test.
        assertTrue(connector.login());
        silent.close();
    }

    @Test(timeout = 20000, expected = CommunicationHandlerException.class)
    public void aWrongPortGivesTheHandlersError() throws Exception {
        // Binding and then closing gives a port that almost surely has no listener when the
        // handler connects.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        CIMDCommunicationHandler handler = handler(port);
        handler.start();
        try {
            ByteBuffer message = ByteBuffer.allocate(64);
            message.put(submit(null, "Hello"));
            // Expected to throw CommunicationHandlerException; the finally block stops the handler
            // whether or not it does.
            handler.send(message);
        } finally {
            handler.stop();
        }
    }
}
