/*
 * Routes incoming datagrams into one of a BridgeSession's four payload queues, chosen by command
 * code: 8 goes to the page queue, 9 to the event queue, 10 to the notify queue and 15 to the log
 * queue. These are the same codes the session sends when it subscribes to each channel, and any
 * other code is ignored. Each payload is queued under that queue's lock. The session's event
 * listeners are then told, and one thread blocked in the session's receive on that lock is woken.
 */
package com.nokia.phone.tool.ncf.bridge;

import com.nokia.phone.tool.ncf.bridge.conn.DatagramListener;

/**
 * Created and registered on the connection by BridgeSession.subscribe on its first call. It keeps
 * no state of its own apart from the session it feeds.
 */
class BridgeDataHandler implements DatagramListener
{
    private final BridgeSession session;

    BridgeDataHandler(BridgeSession session)
    {
        this.session = session;
    }

    // Queues the payload on the channel matching the command and wakes up a waiting receiver.
    public void onDatagram(int command, byte[] message)
    {
        // Adding and notifying both happen while holding the same lock that receive waits on, so a
        // receiver cannot see an empty queue and then miss the wake-up. Null or zero-length
        // payloads are dropped, and in that case no listener is called and no waiter is woken.
        // Event listeners run while this lock is held, so a listener that blocks also blocks
        // receive on this channel.
        if (command == 8)
        {
            synchronized (BridgeSession.getPageLock(session))
            {
                byte[] data = message;
                if (data != null && data.length > 0)
                {
                    BridgeSession.getPageQueue(session).add(message);
                    String channel = decodeString("");
                    BridgeSession.dispatchEventFrom(session, channel);
                    // notify wakes a single waiter, which matches receive taking one element per
                    // wake.
                    BridgeSession.getPageLock(session).notify();
                }
            }
        }

        if (command == 9)
        {
            synchronized (BridgeSession.getEventLock(session))
            {
                byte[] data = message;
                if (data != null && data.length > 0)
                {
                    BridgeSession.getEventQueue(session).add(message);
                    String channel = decodeString("");
                    BridgeSession.dispatchEventFrom(session, channel);
                    BridgeSession.getEventLock(session).notify();
                }
            }
        }

        if (command == 10)
        {
            synchronized (BridgeSession.getNotifyLock(session))
            {
                byte[] data = message;
                if (data != null && data.length > 0)
                {
                    BridgeSession.getNotifyQueue(session).add(message);
                    String channel = decodeString("");
                    BridgeSession.dispatchEventFrom(session, channel);
                    BridgeSession.getNotifyLock(session).notify();
                }
            }
        }

        if (command == 15)
        {
            synchronized (BridgeSession.getLogLock(session))
            {
                byte[] data = message;
                if (data != null && data.length > 0)
                {
                    BridgeSession.getLogQueue(session).add(message);
                    String channel = decodeString("");
                    BridgeSession.dispatchEventFrom(session, channel);
                    BridgeSession.getLogLock(session).notify();
                }
            }
        }
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decodeString(String x) {
        // XORs each character with a key chosen by its position modulo 5. In this class it is only
        // used to build the channel name handed to the event listeners.
        char[] y = x.toCharArray();
        for (int i = 0; i < y.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 61; break;
                case 1: k = 18; break;
                case 2: k = 42; break;
                case 3: k = 89; break;
                default: k = 77; break;
            }
            y[i] ^= k;
        }
        return new String(y);
    }
}
