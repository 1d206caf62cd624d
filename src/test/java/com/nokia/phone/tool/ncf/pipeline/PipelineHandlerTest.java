/*
 * Tests the pipeline end to end with a stub product link and a content handler that adds a byte
 * going in and removes one coming back. Bytes the link receives pass through convertToStandard
 * into the workpile read by a receiver thread. A package put on the sender's workpile goes back
 * through convertToTarget to the link's send. A second test checks that stopped receiver and
 * sender threads end while they wait for work.
 */
package com.nokia.phone.tool.ncf.pipeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataReceiverThread;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataSenderThread;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataWorkpile;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PipelineHandlerTest {

    /** Communication handler of a product that records what it is sent. */
    static class ProductLink extends AbsComHandler {
        /**
         * Holds every buffer passed to send, for the test to poll; capacity 10.
         */
        final BlockingQueue sent = new ArrayBlockingQueue(10);
        public void start() {
        }
        public void stop() {
        }
        protected void send(ByteBuffer pMessage) {
            sent.add(pMessage);
        }
    }

    /** Content handler that adds a mark byte to the standard form. */
    static class MarkingContentHandler extends AbsMessageHandler {
        public void convertToStandard(ByteBuffer msg) {
            // Shifts the input one place right and puts 'S' first: {1,2,3} becomes {'S',1,2,3}.
            byte[] in = getMessageInByteArray(msg);
            byte[] out = new byte[in.length + 1];
            System.arraycopy(in, 0, out, 1, in.length);
            out[0] = 'S';
            writeMessageToStandard(out);
        }
        public void convertToTarget(ByteBuffer msg) {
            // Drops the first byte, so {'S',1,2,3} goes back to {1,2,3}.
            byte[] in = getMessageInByteArray(msg);
            byte[] out = new byte[in.length - 1];
            System.arraycopy(in, 1, out, 0, out.length);
            writeMessageToTarget(out);
        }
    }

    private static Thread startDaemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    @Test
    public void carriesAPackageToTheListenerAndBackToTheProduct() throws Exception {
        ProductLink link = new ProductLink();
        PipelineHandler handler = new PipelineHandler("SMS", "1.0");
        handler.setAliasId("phone1");
        handler.setComHandler(link);
        handler.setContentHandler(new MarkingContentHandler());
        DataWorkpile toNcf = new DataWorkpile();
        // init takes the workpile that receives the standard-form packages; start comes after init
        // and before the link receives anything.
        handler.init(toNcf);
        handler.start();

        final BlockingQueue received = new ArrayBlockingQueue(10);
        startDaemon(new DataReceiverThread(p -> received.add(p), toNcf));
        DataWorkpile toProduct = new DataWorkpile();
        startDaemon(new DataSenderThread(toProduct));

        // Receiving on the link starts the inbound path through the content handler.
        link.receive(link.createNewByteBuffer(new byte[] {1, 2, 3}));
        PipelinePackage in = (PipelinePackage) received.poll(5, TimeUnit.SECONDS);
        // Each package carries the handler it came from, which the return trip uses to reach the
        // same link.
        assertSame(handler, in.getPipelineHandler());
        assertArrayEquals(new byte[] {'S', 1, 2, 3}, NCFEnvUtils.getAsByteArray(in.getData()));

        // The package is added and the sender woken while holding the workpile's monitor.
        synchronized (toProduct) {
            toProduct.add(new PipelinePackage(handler, in.getData()));
            toProduct.notify();
        }
        ByteBuffer out = (ByteBuffer) link.sent.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(new byte[] {1, 2, 3}, NCFEnvUtils.getAsByteArray(out));
    }

    @Test(timeout = 5000)
    public void stoppedWorkpileThreadsEndWhileWaitingForWork() throws Exception {
        DataReceiverThread receiver = new DataReceiverThread(p -> { }, new DataWorkpile());
        DataSenderThread sender = new DataSenderThread(new DataWorkpile());
        Thread receiving = startDaemon(receiver);
        Thread sending = startDaemon(sender);
        // The pause lets both threads reach their wait before stop is called; join returns only if
        // they end, and the 5-second timeout fails the test otherwise.
        Thread.sleep(200);
        receiver.stop();
        sender.stop();
        receiving.join();
        sending.join();
    }
}
