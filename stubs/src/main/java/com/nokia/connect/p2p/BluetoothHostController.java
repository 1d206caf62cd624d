/*
 * Stand-in for com.nokia.connect.p2p.BluetoothHostController of the vendor P2P library, which
 * is not served: what a peer that acts as a Bluetooth host controller offers.
 */
package com.nokia.connect.p2p;

/**
 * A Bluetooth host controller offered to the group (its caller is the Bluetooth dispatcher
 * application, which the stand-in does not have).
 */
public interface BluetoothHostController {

    String[] getMACAddresses() throws PeerException;

    String reserveAddress(String address) throws PeerException;

    void releaseAddress(String address) throws PeerException;
}
