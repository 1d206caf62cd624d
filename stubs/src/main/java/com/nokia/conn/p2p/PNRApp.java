/*
 * Stand-in for the application com.nokia.conn.p2p.PNRApp of the vendor P2P library, which is
 * not served: starts the phone-number registry (with the relays and the Bluetooth address
 * registry) beside the rendezvous in this program.
 */
package com.nokia.conn.p2p;

import com.nokia.connect.p2p.Rendezvous;

import java.io.IOException;

/**
 * Starts the registry part of the rendezvous ({@link Rendezvous#startRegistry()}) and returns.
 */
public class PNRApp {

    public static void main(String[] args) throws IOException {
        Rendezvous.startRegistry();
    }
}
