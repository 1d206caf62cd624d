package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

/**
 * A channel of reliable packets: they go through the sliding window.
 */
public class ResponseChannel extends BCSPChannel {

    private SlidingWindow window;

    public ResponseChannel(SlidingWindow window, int channel) {
        super(channel);
        this.window = window;
    }

    /**
     * Sends the payload, waiting while the window is full or the link is
     * not up.
     */
    public boolean write(byte[] payload) {
        try {
            while (!window.sendPacket(createPacket(payload, 1))) {
                Thread.sleep(10);
            }
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
