package com.nokia.phone.tool.ncf.bridge;

/**
 * Receives the data of a bridge session's data subscription.
 */
public interface DataListener {

    /**
     * @param data one message of the subscription
     */
    void dataReceived(String data);

    /**
     * The end of the data has been received; the session closes.
     */
    void dataEnded();
}
