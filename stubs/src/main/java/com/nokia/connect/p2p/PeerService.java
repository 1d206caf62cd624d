/*
 * Part of the stand-in for the vendor P2P library com.nokia.connect.p2p, which is not served:
 * the common part of its network services (not a member of the vendor library).
 */
package com.nokia.connect.p2p;

/**
 * A network service of the stand-in. It acts for one local peer: the peer it was registered
 * with (LocalPeer.registerService), or the local peer through which the remote peer given to
 * setPeer was found. Its requests go over that peer's loopback connection to the rendezvous,
 * which serves each service by its class.
 */
abstract class PeerService {

    /** The local peer this service acts for. */
    LocalPeer owner;

    /** The peer that offers the service (kept; the rendezvous serves every service itself). */
    RemotePeer peer;

    /**
     * Binds this client of the service to the peer that offers it.
     */
    public void setPeer(RemotePeer peer) {
        this.peer = peer;
        this.owner = peer.via;
    }

    /** Sends a request through the owner. */
    Object request(String op, Object[] args) throws PeerException {
        if (owner == null) {
            throw new PeerException("service not bound to a peer");
        }
        return owner.request(op, args);
    }

    /** Hands the owner the listener for the events of this service's class. */
    void listen(Class service, Object listener) {
        if (owner != null) {
            owner.listeners.put(service, listener);
        }
    }
}
