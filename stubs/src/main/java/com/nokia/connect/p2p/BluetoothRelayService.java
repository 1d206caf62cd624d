/*
 * Stand-in for com.nokia.connect.p2p.BluetoothRelayService of the vendor P2P library, which is
 * not served: relaying Bluetooth datagrams between peers by Bluetooth address.
 */
package com.nokia.connect.p2p;

/**
 * A peer's end of the Bluetooth relay: it sends datagrams to the peer that reserved the
 * destination address, and hands the datagrams sent to this peer's addresses to its listener.
 */
public class BluetoothRelayService extends PeerService {

    /** Receives the Bluetooth datagrams relayed to this peer. */
    public interface BluetoothRelayEventListener {

        /**
         * @param type the packet type the sender gave
         * @param address the destination address (one this peer reserved)
         * @param data the packet without its type
         */
        void receivedBluetoothDatagram(String type, String address, byte[] data);
    }

    public BluetoothRelayService() {
    }

    public void setBluetoothRelayEventListener(BluetoothRelayEventListener listener) {
        listen(BluetoothRelayService.class, listener);
    }

    /**
     * Relays the datagram to the peer that reserved the address.
     *
     * @throws PeerException when no peer has the address, or the registry does not run
     */
    public void sendBluetoothDatagram(String type, String address, byte[] data) throws PeerException {
        request("bt", new Object[] {type, address, data});
    }
}
