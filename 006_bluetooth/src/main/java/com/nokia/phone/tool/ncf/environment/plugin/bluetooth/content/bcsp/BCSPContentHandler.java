package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.bcsp;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp.BCSPChannel;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp.BCSPEventListener;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp.BCSPStack;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp.IBCSPCommunication;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.BTContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.pipeline.ContentHandlerException;

import java.io.IOException;

/**
 * Content handler of products that speak BCSP: a BCSP stack runs on the
 * pipeline's bytes. HCI commands and events go on channel 5, ACL data on
 * channel 6, both reliable (channel numbers of the BCSP specification).
 */
public class BCSPContentHandler extends BTContentHandler implements IBCSPCommunication, BCSPEventListener {

    private static final int CHANNEL_HCI = 5;
    private static final int CHANNEL_ACL = 6;

    private BCSPStack stack;

    public void start() throws ContentHandlerException {
        stack = new BCSPStack();
        stack.setBCSPEventListener(this);
        super.start();
    }

    public void stop() throws ContentHandlerException {
        stack.close();
        super.stop();
    }

    protected void readPackets() throws Exception {
        stack.init(this);
        Thread acl = new Thread() {
            public void run() {
                forward(stack.getChannel(CHANNEL_ACL, true), (byte) 2);
            }
        };
        acl.setDaemon(true);
        acl.start();
        forward(stack.getChannel(CHANNEL_HCI, true), (byte) 1);
    }

    // passes the payloads of the channel to the controller as H4 packets of the type
    private void forward(BCSPChannel channel, byte type) {
        try {
            while (isRunning()) {
                writeToController(ByteHelper.getAsHCIH4Packet(type, channel.read()));
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    public void convertToTarget(byte[] h4Packet) {
        int channel = h4Packet[0] == 2 ? CHANNEL_ACL : CHANNEL_HCI;
        stack.getChannel(channel, true).write(ByteHelper.getHCICommandFromH4(h4Packet));
    }

    public void bcspEvent(int type, String text) {
        Debug.writeLog(this, type + text);
    }

    public void open() {
    }

    public void close() {
    }

    public boolean isOpen() {
        return isRunning();
    }

    public void write(byte[] bytes) {
        writeMessageToTarget(bytes);
    }

    /**
     * Returns the next byte, a SLIP frame end once the handler is stopped.
     */
    public byte read() {
        try {
            return (byte) readByte();
        } catch (IOException e) {
            return (byte) 0xC0;
        }
    }
}
