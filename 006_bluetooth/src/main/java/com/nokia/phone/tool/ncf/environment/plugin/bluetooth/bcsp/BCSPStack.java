package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;


public class BCSPStack {

    private SlipTransport serial;
    private FrameLayer transport;
    private PacketScheduler packetScheduler;
    private ReceiveStage receiver;
    private SlidingWindow window;
    private SyncHandler syncHandler;
    private BCSPEventListener eventListener;
    private BCSPChannel txChannels[];
    private BCSPChannel rxChannels[];

    private boolean started;

    /**
     * Constructor
     */
    public BCSPStack() {
        super();
        serial = new SlipTransport();
        transport = new FrameLayer(serial);
        packetScheduler = new PacketScheduler(transport);
        receiver = new ReceiveStage(packetScheduler, this);
        window = new SlidingWindow(packetScheduler, this);
        syncHandler = new SyncHandler(packetScheduler, false);
        started = false;

        txChannels = new BCSPChannel[16];
        rxChannels = new BCSPChannel[16];
        for (int i=0; i<txChannels.length; i++) {
            txChannels[i] = new RequestChannel(receiver, i);
            rxChannels[i] = new ResponseChannel(window, i);
        }
    }

    /**
     * Set the BCSP event listener
     * @param listener bcsp event listener
     */
    public void setBCSPEventListener(BCSPEventListener listener) {
        if (null != listener) {
            eventListener = listener;
            window.setEventListener(eventListener);
            syncHandler.setEventListener(eventListener);
        }
    }

    /**
     * Get read or write channel
     * @param channel channel number, 1-15
     * @param read true for the read channel
     * @return  BCSPChannel
     * @throws IllegalArgumentException
     */
    public BCSPChannel getChannel(int channel, boolean read)
    throws IllegalArgumentException {
        if ((channel < 1) || (channel > 15)) {
            throw new IllegalArgumentException(getAppendedString(""));
        }
        if (read) {
            return rxChannels[channel];
        } else {
            return txChannels[channel];
        }
    }

    /**
     * Set the connection, and start the stack
     * @param connection IBCSPCommunication
     */
    public void init(IBCSPCommunication connection) {
        serial.setCommunication(connection);
        serial.open();
        packetScheduler.start();
        syncHandler.start(); // Sync Send
        started = true;
    }

    /**
     * Stop the stack, close connection.
     */
    public void close() {
        packetScheduler.stop();
        receiver.stop();
        window.clearWindow();
        transport.stop();
        serial.closeTransport();
    }

    /**
     * Reset the stack
     */
    public void reset() {
        started = false;
        packetScheduler.start();
        receiver.reset();
        window.start();
        transport.reset();
        serial.reopen();
        for (int i=0; i<txChannels.length; i++) {
            txChannels[i].reset();
            rxChannels[i].reset();
        }
        syncHandler.start();
        started = true;
    }

    /**
     * Deliver a packet to its response channel
     * @param packet The packet to deliver
     * @return true if the packet was handled
     */
    boolean deliverResponse(BcspPacket packet) {
        int channel = packet.getChannel();
        return rxChannels[channel].deliver(packet);

    }

    /**
     * Deliver a packet to its request channel
     * @param packet BcspPacket
     * @return true if handled
     */
    boolean deliverRequest(BcspPacket packet) {
        // If it's a sync packet, pass it to the sync handler
        if (packet.getChannel() == 0x01) {
            syncHandler.handleReceived(packet);
        }

        int channel = packet.getChannel();
        return txChannels[channel].deliver(packet);
    }

    private static String getAppendedString(String str) {
		char[] chars = str.toCharArray();
		char[] keys = new char[] {0x39,0x45,0x19,0x2A,0x72};
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] = (char) (chars[i] ^ keys[i % keys.length]);
		}
		return new String(chars);
	}
}
