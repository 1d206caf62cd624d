package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;


public class PacketScheduler {

    private FrameLayer frameSource = null;
    private ReceiveStage receiver = null;
    private SlidingWindow window = null;

    private int lastSendTime = 0;
    private boolean enabled = true;
    private boolean ackPending = false;

    private KeepAliveTask keepAliveTask = null;
    private Thread keepAliveThread = null;
    private RetransmitTask retransmitTask = null;
    private Thread retransmitThread = null;

    public static int counter = 0;

    /**
     * Constructor
     * @param frameSource frame source
     */
    public PacketScheduler(FrameLayer frameSource) {
        super();
        if (null == frameSource) {
            throw new IllegalArgumentException(getAppendedString(""));
        }
        this.frameSource = frameSource;
    }

    /**
     * Set the sliding window
     * @param window sliding window
     */
    public void setWindow(SlidingWindow window) {
        if (null == window) {
            throw new IllegalArgumentException(getAppendedString(""));
        }
        this.window = window;
    }

    /**
     * Set the receiver
     * @param receiver The receiver
     */
    public void setReceiver(ReceiveStage receiver) {
        if (null == receiver) {
            throw new IllegalArgumentException(getAppendedString(""));
        }
        this.receiver = receiver;
    }

    /**
     * Set whether traffic is restricted to channel 1 packets
     * @param enabled true if only channel 1 packets pass
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Is traffic restricted to channel 1 packets?
     * @return true if only channel 1 packets pass
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set whether there are acks pending
     * @param pending true if acks are pending
     */
    public void setAckPending(boolean pending) {
        this.ackPending = pending;
    }

    /**
     * Are there acks waiting to be sent?
     * @return true if acks are pending
     */
    public boolean isAckPending() {
        return this.ackPending;
    }

    /**
     * Send a packet
     * @param packet BcspPacket
     * @return true if the packet can be sent
     */
    public boolean send(BcspPacket packet) {
        if (enabled && (packet.getChannel() != 1)) {
            return false;
        } else {
            int seq = window.getExpectedSeq();
            packet.getControlFields().setSeqNumber(seq);
            frameSource.send(packet);
            return true;
        }
    }

    /**
     * Get the window's expected sequence number
     * @return expected sequence number
     */
    public int getWindowSize() {
        return window.getExpectedSeq();
    }

    /**
     * Process the next packet received from the frame layer
     */
    public void sendNext() {
        BcspPacket packet = frameSource.nextPacket();
        if (packet == null) {
            return;
        } else if (enabled
                   && ((packet.getChannel() != 1) || (packet.getControlFields().getReliable() != 0))) {
            return;
        }
        lastSendTime = (int) (System.currentTimeMillis() / 1000);
        window.acknowledge(packet.getControlFields().getSeqNumber());
        if (packet.getControlFields().getAckNumber() == 0) {
            if (packet.getChannel() == 0) {
                if (packet.getPayloadLength() == 0) {
                    return;
                }
            }
        }
        if (packet.getControlFields().getReliable() == 1) {
            window.onPacketReceived(packet);
            return;
        }
        receiver.receive(packet);
    }

    /**
     * Mark that an ack is pending
     */
    public void markAckPending() {
        ackPending = true;
    }

    /**
     * Start the scheduler
     */
    public void start() {
        stop();

        retransmitTask = new RetransmitTask(this, frameSource);
        retransmitThread = new Thread(retransmitTask);
        retransmitThread.start();

        keepAliveTask = new KeepAliveTask(this);
        keepAliveThread = new Thread(keepAliveTask);
        keepAliveThread.start();
    }

    /**
     * Stop the scheduler
     */
    public void stop() {
        if (null != keepAliveTask) {
            keepAliveTask.stop();
            keepAliveTask = null;
        }
        if (null != retransmitTask) {
            retransmitTask.stop();
            retransmitTask = null;
        }
        window.acknowledge(0);
    }

    private static String getAppendedString(String str) {
		char[] chars = str.toCharArray();
		char[] keys = new char[] { 0x14,0x65,0x21,0x22,0x79};
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] = (char) (chars[i] ^ keys[i % keys.length]);
		}
		return new String(chars);
	}
}
