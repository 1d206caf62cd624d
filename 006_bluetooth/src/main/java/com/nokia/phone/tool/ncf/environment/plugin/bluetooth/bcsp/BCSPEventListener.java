package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

/**
 * Listener told of the link state of a BCSP stack.
 */
public interface BCSPEventListener {

    /**
     * @param type one of the SyncHandler.EVENT_ values
     * @param text description
     */
    void bcspEvent(int type, String text);
}
