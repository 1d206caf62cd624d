package com.nokia.phone.tool.ncf.bridge;

import com.nokia.phone.tool.ncf.bridge.conn.DatagramListener;

/**
 * Hands the messages of the data subscription (command 3) to the session's data listeners.
 */
class SubscriptionListener implements DatagramListener
{
    private final BridgeSession session;

    SubscriptionListener(BridgeSession session)
    {
        this.session = session;
    }

    public void onDatagram(int command, byte[] message)
    {
        if (command == 3 && message != null)
        {
            BridgeSession.dispatchDataFrom(session, new String(message));
        }
    }
}
