package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.model;

/**
 * A timer of a link: after the timeout it calls the sink's handleEvent
 * with its type and serial number.
 */
public class ConnectionTask implements Runnable {

    private int timeout;
    private HciCommandSink sink;
    private int type;
    private int serial;

    public ConnectionTask(int timeoutMs, HciCommandSink sink, int type, int serial) {
        this.timeout = timeoutMs;
        this.sink = sink;
        this.type = type;
        this.serial = serial;
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    public void run() {
        try {
            Thread.sleep(timeout);
            sink.handleEvent(type, serial);
        } catch (InterruptedException e) {
            // the timer is dropped
        }
    }
}
