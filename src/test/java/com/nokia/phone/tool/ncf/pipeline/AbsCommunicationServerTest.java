package com.nokia.phone.tool.ncf.pipeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.SocketHandler;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataReceiverThread;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataWorkpile;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AbsCommunicationServerTest {

    /** Content handler that passes messages through unchanged. */
    static class PassingContentHandler extends AbsMessageHandler {
        public void convertToStandard(ByteBuffer msg) {
            writeMessageToStandard(getMessageInByteArray(msg));
        }
        public void convertToTarget(ByteBuffer msg) {
            writeMessageToTarget(getMessageInByteArray(msg));
        }
    }

    @Test
    public void createdPipelineCarriesASocketHandlersBytesBothWays() throws Exception {
        ServerSocket productPort = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        SocketChannel channel = SocketChannel.open(new InetSocketAddress(
                InetAddress.getLoopbackAddress(), productPort.getLocalPort()));
        Socket product = productPort.accept();

        SocketHandler handler = new SocketHandler();
        handler.setUrl("127.0.0.1");
        handler.setPort(productPort.getLocalPort());
        handler.setChannel(channel);

        final BlockingQueue created = new ArrayBlockingQueue(1);
        AbsCommunicationServer.setPipelineCreationListener((s, p) -> created.add(p));
        AbsCommunicationServer server = new AbsCommunicationServer() {
            public void init() {
            }
            public void start() {
            }
            public void close() {
            }
            public void run() {
            }
        };
        server.createPipeline("phone1", "1", "SMS", "1.0", handler);
        PipelineHandler pipeline = (PipelineHandler) created.poll(5, TimeUnit.SECONDS);
        assertEquals("phone1", pipeline.getAliasId());

        pipeline.setContentHandler(new PassingContentHandler());
        DataWorkpile toNcf = new DataWorkpile();
        pipeline.init(toNcf);
        pipeline.start();
        final BlockingQueue received = new ArrayBlockingQueue(10);
        Thread receiver = new Thread(new DataReceiverThread(p -> received.add(p), toNcf));
        receiver.setDaemon(true);
        receiver.start();

        product.getOutputStream().write(new byte[] {1, 2, 3});
        PipelinePackage in = (PipelinePackage) received.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(new byte[] {1, 2, 3}, NCFEnvUtils.getAsByteArray(in.getData()));

        pipeline.sendToProduct(in.getData());
        byte[] out = new byte[3];
        new DataInputStream(product.getInputStream()).readFully(out);
        assertArrayEquals(new byte[] {1, 2, 3}, out);
    }
}
