/*
 * Stand-in for com.nokia.connect.p2p.MMSRelayService of the vendor P2P library, which is not
 * served: a peer's end of the MMS relay.
 */
package com.nokia.connect.p2p;

/**
 * A peer's end of the MMS relay. The callers send no MMS datagram (they call no send member),
 * so the stand-in has none to relay; it keeps the listener.
 */
public class MMSRelayService extends PeerService {

    /** Receives the MMS datagrams relayed to this peer. */
    public interface MMSRelayEventListener {

        void receivedMMSDatagram(String messageId, String[] to, String from, byte[] data);
    }

    public MMSRelayService() {
    }

    public void setMMSRelayEventListener(MMSRelayEventListener listener) {
        listen(MMSRelayService.class, listener);
    }
}
