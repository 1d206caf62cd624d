/*
 * Stand-in for com.nokia.connect.p2p.SMSRelayService of the vendor P2P library, which is not
 * served: relaying SMS datagrams between peers by phone number.
 */
package com.nokia.connect.p2p;

/**
 * A peer's end of the SMS relay: it sends datagrams to the peer registered under the
 * destination number, and hands the datagrams sent to this peer's numbers to its listener.
 */
public class SMSRelayService extends PeerService {

    /** Receives the SMS datagrams relayed to this peer. */
    public interface SMSRelayEventListener {

        /**
         * @param destination the number the datagram was sent to
         * @param source the number it was sent from
         * @param data the datagram
         */
        void receivedSMSDatagram(String destination, String source, byte[] data);
    }

    public SMSRelayService() {
    }

    public void setSMSRelayEventListener(SMSRelayEventListener listener) {
        listen(SMSRelayService.class, listener);
    }

    /**
     * Relays the datagram to the peer registered under the destination number, or, when no peer
     * has the number, to another peer that listens to the registry.
     *
     * @throws PeerException when neither is there, or the registry does not run
     */
    public void sendSMSDatagram(String destination, String source, byte[] data) throws PeerException {
        request("sms", new Object[] {destination, source, data});
    }
}
