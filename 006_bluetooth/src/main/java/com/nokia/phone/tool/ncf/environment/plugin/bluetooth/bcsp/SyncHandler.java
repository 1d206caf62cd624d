/*
 * Drives BCSP link establishment on its own thread, alongside the PacketScheduler that carries its
 * packets. While unsynced or waiting for a conf reply, the loop resends a sync or conf payload
 * once per interval. Packets that reach handleReceived pass through a state machine that picks any
 * reply and may advance the state. Once the peer's conf reply arrives, the thread is interrupted
 * and the scheduler's channel-1 restriction is lifted. Calling start again restarts the whole
 * exchange.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;

public class SyncHandler implements Runnable {

    // the link establishment messages of the BCSP specification: sync, sync response, conf, conf response
    private byte[] syncBytes = new byte[] {(byte) 0xDA, (byte) 0xDC, (byte) 0xED, (byte) 0xED};
    private byte[] syncAckBytes = new byte[] {(byte) 0xAC, (byte) 0xAF, (byte) 0xEF, (byte) 0xEE};
    private byte[] confBytes = new byte[] {(byte) 0xAD, (byte) 0xEF, (byte) 0xAC, (byte) 0xED};
    private byte[] confAckBytes = new byte[] {(byte) 0xDE, (byte) 0xAD, (byte) 0xD0, (byte) 0xD0};

    private static final int STATE_UNSYNCED = 0;
    private static final int STATE_SYNC_SENT = 1;
    private static final int STATE_SYNC_ACKED = 2;
    private static final int STATE_SYNCED = 3;

    public static final int EVENT_CONNECTED = 0;
    public static final int EVENT_SYNC_PENDING = 1;
    public static final int EVENT_FAILED = 2;

    /**
     * Volatile because the sending thread reads it while whichever thread calls handleReceived
     * writes it.
     */
    private volatile int state = STATE_UNSYNCED;
    /**
     * While paused the loop sends nothing; the flag is cleared when a sync payload arrives from
     * the peer.
     */
    private volatile boolean paused = false;
    private long intervalMs = 1000;

    private PacketScheduler scheduler;
    private Thread thread;
    private BCSPEventListener listener;

    /**
     * Constructor
     * @param scheduler PacketScheduler
     * @param paused pause?
     */
    public SyncHandler(PacketScheduler scheduler, boolean paused) {
        super();
        this.scheduler = scheduler;
        this.paused = paused;
    }

    /**
     * Set the BCSP event listener (optional, for user feedback)
     * @param listener The event listener
     */
    public void setEventListener(BCSPEventListener listener) {
        this.listener = listener;
    }

    /**
     * Start the sync thread
     */
    public void start() {
        // Stopping first leaves only one sending thread and resets the state, so every start
        // begins again from UNSYNCED.
        stop();
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Stop the sync thread
     */
    public void stop() {
        // While enabled, PacketScheduler.send refuses every packet not on channel 1, so only
        // link-establishment traffic goes out until sync completes.
        scheduler.setEnabled(true);
        if (null != thread) {
            if (thread.isAlive()) {
                thread.interrupt();
            }
            thread = null;
        }
        state = STATE_UNSYNCED;
    }

    /**
     * Handle an incoming packet
     * @param packet packet to handle
     */
    public void handleReceived(BcspPacket packet) {
        byte[] response = processSyncBytes(packet.getPayload());
        if (null != response) {
            scheduler.send(buildPacket(response));
        }
    }

    /**
     * Process incoming bytes
     * @param payload The bytes to process
     * @return response, or null if no response necessary
     */
    private byte[] processSyncBytes(byte[] payload) {
        byte[] response = null;
        // The state blocks are separate ifs, not else-ifs, so a state set by one block is checked
        // again by the next block on the same payload. Later matches overwrite the reply. For
        // example, UNSYNCED receiving the sync reply yields confBytes and moves to SYNC_SENT. The
        // payload matches nothing in the next block, so confBytes is still returned.
        if (state == STATE_UNSYNCED) {
            if (NCFEnvUtils.isSameContent(payload, syncBytes)) {
                response = syncAckBytes;
                paused = false;
            }
            if (NCFEnvUtils.isSameContent(payload, syncAckBytes)) {
                response = confBytes;
                state = STATE_SYNC_SENT;
            }
        }
        if (state == STATE_SYNC_SENT) {
            if (NCFEnvUtils.isSameContent(payload, syncBytes)) {
                response = syncAckBytes;
            }
            if (NCFEnvUtils.isSameContent(payload, confBytes)) {
                response = confAckBytes;
            }
            if (NCFEnvUtils.isSameContent(payload, confAckBytes)) {
                // Ends the resend loop, and lifts the channel-1 restriction so other channels can
                // send through the scheduler.
                thread.interrupt();
                scheduler.setEnabled(false);
                state = STATE_SYNC_ACKED;
                if (listener != null) {
                    listener.bcspEvent(EVENT_CONNECTED, getAppendedString(""));
                }
            }
        }
        if (state == STATE_SYNC_ACKED) {
            // A fresh sync from the peer after the link is up is reported as a failure, and no
            // reply is returned.
            if (NCFEnvUtils.isSameContent(payload, syncBytes)) {
                if (listener != null) {
                    listener.bcspEvent(EVENT_FAILED, new String(
                            getAppendedString("")));
                }
            }
            if (NCFEnvUtils.isSameContent(payload, confBytes)) {
                response = confAckBytes;
            }
        }
        return response;
    }

    /**
     * Set the interval, in milliseconds, between sends
     * @param interval interval
     */
    public void setInterval(long interval) {
        intervalMs = interval;
    }

    /**
     * Build a raw packet for the contents
     * @param contents Packet contents
     * @return packet containing contents
     */
    private BcspPacket buildPacket(byte[] contents) {
        BcspPacket bcsp = new BcspPacket();
        // Marked unreliable, so these packets bypass the sliding window and its sequence tracking.
        bcsp.getControlFields().setReliable(0);
        bcsp.setChannel(1);
        bcsp.setPayload(contents);
        bcsp.setPayloadLength(contents.length);
        return bcsp;
    }

    public void run() {
        try {
            // Thread.interrupted clears the flag. An interrupt during the sleep instead throws,
            // which also ends the loop.
            while (!Thread.interrupted()) {
                if (!paused) {
                    if (state == STATE_UNSYNCED) {
                        scheduler.send(buildPacket(syncBytes));
                    } else if (state == STATE_SYNC_SENT) {
                        scheduler.send(buildPacket(confBytes));
                    }
                    Thread.sleep(intervalMs);
                }
            }
        } catch (InterruptedException e) {
            // don't need to do anything
        }
    }

	private static String getAppendedString(String str) {
		// Each character is XORed with the key character at its index modulo the key length, so
		// applying it twice restores the input.
		char[] chars = str.toCharArray();
		char[] keys = new char[] { 0x1E, 0x3D, 0x09, 0x61, 0x10};
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] = (char) (chars[i] ^ keys[i % keys.length]);
		}
		return new String(chars);
	}
}
