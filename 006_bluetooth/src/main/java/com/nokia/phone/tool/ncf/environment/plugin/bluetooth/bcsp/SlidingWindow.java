package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;


import java.util.Vector;

public class SlidingWindow {

    private int nextSeq;
    private int windowSize;
    private int ackedSeq;
    private int freeSlots;
    private int expectedSeq;
    private int timeoutCount;
    private int timerInterval;
    private Vector unacked;

    private TimerTask timer;

    private PacketScheduler sender;
    private BCSPStack stack;
    private BCSPEventListener eventListener;
    private Object lock = new Object();
    private Thread timerThread;
    private boolean closed = false;
    private boolean busy = false;

    /**
     * Constructor
     * @param sender The repository for this window's packets
     * @param stack BCSPStack
     */
    public SlidingWindow(PacketScheduler sender, BCSPStack stack) {
        super();
        this.sender = sender;
        this.stack = stack;
        sender.setWindow(this);
        start();
    }

    /**
     * Set the event listener
     * @param eventListener event listener
     */
    public void setEventListener(BCSPEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Set the packet sender for this window
     * @param sender The new sender
     */
    public void setSender(PacketScheduler sender) {
        this.sender = sender;
    }

    /**
     * Get the packet sender for this buffer
     * @return The packet sender
     */
    public PacketScheduler getSender() {
        return sender;
    }

    /**
     * Start up the window
     */
    public void start() {
        clearWindow();
        windowSize = BcspConfig.getInstance().getWinSize();
        freeSlots = windowSize;
        timerInterval = BcspConfig.getInstance().getTimeout();
        timer = new TimerTask(this, timerInterval);
        timer.start();
        unacked = new Vector(windowSize);
    }

    /**
     * Clear the retransmission buffer, reset the counters
     */
    public void clearWindow() {
        ackedSeq = 0;
        expectedSeq = 0;
        nextSeq = 0;
        timeoutCount = 0;
        if (null != timer) {
            timer.shutdown();
            timer = null;
        }

        if (null != unacked) {
            unacked.clear();
            unacked = null;
        }
    }

    /**
     * Ack all packets up to a certain point
     * @param ackSeq The sequence number of the packet awaiting an ack
     */
    public void acknowledge(int ackSeq) {
        synchronized (lock) {
            if (ackSeq < ackedSeq) {
                ackSeq |= 0x08;
            }
            int packetCount = (ackSeq - ackedSeq);
            if (packetCount == 0) {
                return;
            }
            if (unacked.size() >= packetCount) {
                for (int i=0; i<packetCount; i++) {
                    unacked.removeElementAt(0);
                }
                freeSlots += packetCount;
            } else {
                System.out.println(new StringBuffer()
                        .append(getAppendedString(""))
                        .append(unacked.size()).append(getAppendedString(""))
                        .append(packetCount).toString());
            }
            timeoutCount = 0;
            ackedSeq = ackSeq & 0x07;
            if (freeSlots == windowSize) {
                timer.cancel();
			} else {
				timer.restart();
			}
        }
    }

    /**
     * Get the last expected sequence number
     * @return the last expected sequence number
     */
    public int getExpectedSeq() {
        synchronized (lock) {
            return expectedSeq;
        }
    }

    /**
     * Hands a packet off the relevant channel
     * @param packet BcspPacket
     */
    public void onPacketReceived(BcspPacket packet) {
        // Pass the packet on to the channel if it's the one
        // we're expecting
        if ((expectedSeq == packet.getControlFields().getAckNumber())
                && (stack.deliverResponse(packet))) {
            synchronized (lock) {
                expectedSeq++;
                expectedSeq = expectedSeq & 0x07;
            }
        }
        sender.markAckPending();
    }

    /**
     * Retransmit all unacked packets
     */
    public void resendUnacked() {
        System.out.println(getAppendedString(""));
        timeoutCount++;
        if (BcspConfig.getInstance().getRetryLimit() != 0) {
            if (timeoutCount > BcspConfig.getInstance().getRetryLimit()) {
                if (eventListener != null) {
                    eventListener.bcspEvent(1,
                            new String(getAppendedString("")));
                }
                return;
            }
        }
        synchronized (lock) {
            System.out.println(new StringBuffer().append(getAppendedString("")).append(unacked.size()).toString());
            for (int i=0; i<unacked.size(); i++) {
                System.out.println(new StringBuffer().append(getAppendedString("")).append(i)
                        .append(getAppendedString("")).toString());
                sender.send((BcspPacket) unacked.elementAt(i));
            }
        }
        timer.restart();
    }

    /**
     * Send a packet, save for retransmission
     * @param packet The packet to send
     * @return true if the packet can be sent
     */
    public boolean sendPacket(BcspPacket packet) {

        if (freeSlots == 0) {
            return false;
        } else {
            timeoutCount = 0; // reset the timeout count
        }
        boolean sent = false;
        synchronized (lock) {
            packet.getControlFields().setAckNumber(nextSeq);
            sent = sender.send(packet);
            if (sent) {
                unacked.add(packet);
                nextSeq++;
                nextSeq &= 0x07;
                freeSlots--;
                timer.restart();
            }
        }
        return sent;
    }

    private static String getAppendedString(String str) {
		char[] chars = str.toCharArray();
		char[] keys = new char[] {0x41,0x56,0x63,0x11,0x35};
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] = (char) (chars[i] ^ keys[i % keys.length]);
		}
		return new String(chars);
	}
}
