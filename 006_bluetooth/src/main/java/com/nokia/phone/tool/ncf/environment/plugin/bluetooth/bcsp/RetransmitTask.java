/*
 * Runs the scheduler's sendNext in a loop on its own thread until stop() clears the flag.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

/**
 * Has the scheduler take the received packets in turn.
 */
public class RetransmitTask implements Runnable {

    private PacketScheduler scheduler;
    private FrameLayer frameLayer;
    /**
     * Volatile so that a stop() from another thread is seen by the loop.
     */
    private volatile boolean running = true;

    public RetransmitTask(PacketScheduler scheduler, FrameLayer frameLayer) {
        this.scheduler = scheduler;
        this.frameLayer = frameLayer;
    }

    public void run() {
        while (running) {
            // There is no sleep here, so any pacing comes from sendNext itself.
            scheduler.sendNext();
        }
    }

    public void stop() {
        running = false;
    }
}
