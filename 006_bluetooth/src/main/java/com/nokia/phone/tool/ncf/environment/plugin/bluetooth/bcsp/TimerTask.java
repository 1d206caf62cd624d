package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

/**
 * The retransmission timer of a sliding window: when it runs out, the
 * window resends its unacknowledged packets.
 */
public class TimerTask implements Runnable {

    private SlidingWindow window;
    private int timeout;
    private long deadline;
    private boolean armed = false;
    private boolean running = true;

    public TimerTask(SlidingWindow window, int timeoutMs) {
        this.window = window;
        this.timeout = timeoutMs;
    }

    public void start() {
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    public void run() {
        while (waitForExpiry()) {
            window.resendUnacked();
        }
    }

    // waits until the timer runs out; false when it is shut down
    private synchronized boolean waitForExpiry() {
        try {
            while (running) {
                long left = deadline - System.currentTimeMillis();
                if (armed && left <= 0) {
                    armed = false;
                    return true;
                }
                wait(armed ? left : 0);
            }
        } catch (InterruptedException e) {
            // shut down
        }
        return false;
    }

    /**
     * Starts the timer again with the full timeout.
     */
    public synchronized void restart() {
        deadline = System.currentTimeMillis() + timeout;
        armed = true;
        notifyAll();
    }

    public synchronized void cancel() {
        armed = false;
        notifyAll();
    }

    public synchronized void shutdown() {
        running = false;
        notifyAll();
    }
}
