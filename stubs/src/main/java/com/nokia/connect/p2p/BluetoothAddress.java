/*
 * Stand-in for com.nokia.connect.p2p.BluetoothAddress of the vendor P2P library, which is not
 * served: an address of the Bluetooth registry and its state.
 */
package com.nokia.connect.p2p;

/**
 * An address of the Bluetooth registry and whether it is reserved.
 */
public class BluetoothAddress {

    private final String address;

    private final boolean reserved;

    BluetoothAddress(String address, boolean reserved) {
        this.address = address;
        this.reserved = reserved;
    }

    public String toString() {
        return address + (reserved ? " reserved" : " free");
    }
}
