package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;
import com.nokia.phone.tool.ncf.pipeline.ContentHandlerException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Base of the Bluetooth content handlers. The bytes the product sends
 * through the pipeline are read, in the framing of the subclass, by a
 * thread of their own and passed as H4 packets to the product's emulated
 * host controller; the controller's H4 packets go back to the product in
 * the same framing.
 */
public abstract class BTContentHandler extends AbsMessageHandler implements IBTContentHandler {

    private Vector received = new Vector();
    private int position;
    private boolean running = false;

    private InputStream input = new InputStream() {
        public int read() throws IOException {
            return readByte();
        }
    };

    /**
     * Reads the product's packets from getInput() and passes them on with
     * writeToController until the stream fails.
     */
    protected abstract void readPackets() throws Exception;

    public void start() throws ContentHandlerException {
        synchronized (this) {
            running = true;
        }
        HostControllerTransportLayer.getInstance().getBTMACAddressRegistry().registerContentHandler(getAliasId(), this);
        Thread reader = new Thread() {
            public void run() {
                try {
                    readPackets();
                } catch (Exception e) {
                    if (isRunning()) {
                        e.printStackTrace();
                    }
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    public void stop() throws ContentHandlerException {
        synchronized (this) {
            running = false;
            notifyAll();
        }
        HostControllerTransportLayer.getInstance().getBTMACAddressRegistry().registerContentHandler(getAliasId(), null);
    }

    protected synchronized boolean isRunning() {
        return running;
    }

    /**
     * Takes bytes the product sent.
     */
    public void convertToStandard(ByteBuffer msg) {
        convertToStandard(getMessageInByteArray(msg));
    }

    public synchronized void convertToStandard(byte[] msg) {
        received.addElement(msg);
        notifyAll();
    }

    /**
     * Nothing to join: the pipeline gives the alias id and carries the
     * packets.
     */
    public void registerAliasIdAndCommunicationHandler(String aliasId, AbsCommunicationHandler handler) {
    }

    /**
     * Takes an H4 packet for the product.
     */
    public void convertToTarget(ByteBuffer msg) {
        convertToTarget(getMessageInByteArray(msg));
    }

    /**
     * Returns the next byte the product sent, waiting for it.
     * @throws IOException when the handler is stopped
     */
    protected synchronized int readByte() throws IOException {
        try {
            while (running && received.isEmpty()) {
                wait();
            }
        } catch (InterruptedException e) {
            throw new IOException(e.toString());
        }
        if (!running) {
            throw new IOException(getAliasId());
        }
        byte[] chunk = (byte[]) received.firstElement();
        int value = chunk[position++] & 0xFF;
        if (position >= chunk.length) {
            received.removeElementAt(0);
            position = 0;
        }
        return value;
    }

    protected InputStream getInput() {
        return input;
    }

    /**
     * Passes an H4 packet of the product to its host controller.
     */
    protected void writeToController(byte[] h4Packet) {
        HostControllerTransportLayer.getInstance().writeHCIH4ToController(getAliasId(), h4Packet);
    }
}
