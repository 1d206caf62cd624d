package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;


import java.util.Vector;

/**
 * One of the sixteen BCSP channels: queues the payloads received on it and
 * sends payloads on it.
 */
public abstract class BCSPChannel {

    protected int channel;
    private Vector queue = new Vector();

    protected BCSPChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Queues the payload of a received packet.
     * @return true if the packet was taken
     */
    public synchronized boolean deliver(BcspPacket packet) {
        queue.addElement(packet.getPayload());
        notifyAll();
        return true;
    }

    /**
     * Returns the next received payload, waiting for it.
     */
    public synchronized byte[] read() throws InterruptedException {
        while (queue.isEmpty()) {
            wait();
        }
        byte[] payload = (byte[]) queue.firstElement();
        queue.removeElementAt(0);
        return payload;
    }

    /**
     * Sends the bytes on the channel.
     * @return true if they were sent
     */
    public abstract boolean write(byte[] payload);

    public synchronized void reset() {
        queue.removeAllElements();
    }

    protected BcspPacket createPacket(byte[] payload, int reliable) {
        BcspPacket packet = new BcspPacket();
        packet.getControlFields().setReliable(reliable);
        packet.setChannel(channel);
        packet.setPayload(payload);
        packet.setPayloadLength(payload.length);
        return packet;
    }
}
