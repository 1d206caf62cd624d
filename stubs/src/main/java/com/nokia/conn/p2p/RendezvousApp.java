/*
 * Stand-in for the application com.nokia.conn.p2p.RendezvousApp of the vendor P2P library,
 * which is not served: starts the group's rendezvous in this program, on loopback.
 */
package com.nokia.conn.p2p;

import com.nokia.connect.p2p.Rendezvous;

import java.io.IOException;

/**
 * Starts the rendezvous ({@link Rendezvous}) in this program and returns; it runs on daemon
 * threads.
 */
public class RendezvousApp {

    public static void main(String[] args) throws IOException {
        Rendezvous.start();
    }
}
