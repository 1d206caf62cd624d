/*
 * Stand-in for com.nokia.connect.p2p.BluetoothHostControllerService of the vendor P2P library,
 * which is not served: the local service that holds a peer's Bluetooth host controller.
 */
package com.nokia.connect.p2p;

/**
 * Holds the local peer's Bluetooth host controller for the Bluetooth dispatcher application
 * (not part of the stand-in: nothing here calls the controller).
 */
public class BluetoothHostControllerService {

    private BluetoothHostController controller;

    public BluetoothHostControllerService() {
    }

    public void setBluetoothHostController(BluetoothHostController controller) {
        this.controller = controller;
    }
}
