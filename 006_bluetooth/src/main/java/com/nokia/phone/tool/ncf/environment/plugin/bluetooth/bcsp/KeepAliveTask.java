/*
 * Polls the scheduler every INTERVAL milliseconds on its own thread and sends an empty unreliable
 * channel-0 packet when an acknowledgement is pending; stop() ends the loop after the current
 * sleep.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;


/**
 * Sends a pure acknowledgement (an empty unreliable packet on channel 0)
 * whenever one is pending.
 */
public class KeepAliveTask implements Runnable {

    private static final int INTERVAL = 10;

    private PacketScheduler scheduler;
    private volatile boolean running = true;

    public KeepAliveTask(PacketScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void run() {
        try {
            while (running) {
                // The flag is cleared before sending, so an acknowledgement that becomes pending
                // during send stays set for the next poll.
                if (scheduler.isAckPending()) {
                    scheduler.setAckPending(false);
                    BcspPacket ack = new BcspPacket();
                    ack.getControlFields().setReliable(0);
                    ack.setChannel(0);
                    scheduler.send(ack);
                }
                Thread.sleep(INTERVAL);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    public void stop() {
        running = false;
    }
}
