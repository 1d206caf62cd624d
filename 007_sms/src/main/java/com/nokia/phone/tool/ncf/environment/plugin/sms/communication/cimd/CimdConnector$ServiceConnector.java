/*
 * Connects a CimdConnector off the caller's thread: it opens the socket if needed, starts the
 * reader, pauses one second and logs in. It marks the connector ready and wakes blocked senders
 * even when the socket failed, so they find it unconnected and get an error response.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd;

public class CimdConnector$ServiceConnector extends Thread {
    private final CimdConnector connector;
    
    public CimdConnector$ServiceConnector(CimdConnector _connector) {
        this.connector = _connector;
    }

    public void run() {
        if (!CimdConnector.isConnected(this.connector)) {
            this.connector.openSocket();
        }
        if (CimdConnector.isConnected(this.connector)) {
            CimdConnector.getReceiver(this.connector).start();
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.connector.login();
        }
        CimdConnector.setReady(this.connector, true);
        CimdConnector.notifyWaiter(this.connector);
    }
}
