package com.nokia.phone.tool.ncf.bridge;

/**
 * Told when a message has arrived on one of a bridge session's channels.
 */
public interface BridgeEventListener {

    /**
     * @param channelName the channel that received the message
     */
    void eventReceived(String channelName);
}
