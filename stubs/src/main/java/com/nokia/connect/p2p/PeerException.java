/*
 * Stand-in for com.nokia.connect.p2p.PeerException of the vendor P2P library, which is not
 * served: the error every operation of the stand-in reports.
 */
package com.nokia.connect.p2p;

/**
 * Thrown when a peer operation fails: the rendezvous cannot be reached, a service is missing,
 * or the group refuses a request.
 */
public class PeerException extends Exception {

    public PeerException(String message) {
        super(message);
    }
}
