/*
 * Stand-in for com.nokia.connect.p2p.RendezvousService of the vendor P2P library, which is not
 * served: finding the other members of the group.
 */
package com.nokia.connect.p2p;

/**
 * Finds the other members of the group through the rendezvous.
 */
public class RendezvousService {

    private static RendezvousService rendezvousService;

    private final LocalPeer peer;

    /**
     * The rendezvous as the given local peer (a further peer of this program) sees it.
     */
    public RendezvousService(LocalPeer peer) {
        this.peer = peer;
    }

    /** The rendezvous as this program's peer ({@link LocalPeer#getLocalPeer()}) sees it. */
    public static synchronized RendezvousService getRendezvousService() {
        if (rendezvousService == null) {
            rendezvousService = new RendezvousService(LocalPeer.getLocalPeer());
        }
        return rendezvousService;
    }

    /**
     * Returns the other members of the group, the applications' peers first. The profiles are
     * not compared, and the flag makes no difference: the callers' profile names are hidden
     * (empty), and the rendezvous serves every service by its class whichever peer a client is
     * given.
     *
     * @throws PeerException when no rendezvous answers on loopback
     */
    public Peer[] findPeers(String[] profiles, boolean flag) throws PeerException {
        Object[] found = (Object[]) peer.request("find", new Object[0]);
        Peer[] peers = new Peer[found.length];
        for (int i = 0; i < found.length; i++) {
            peers[i] = new RemotePeer(peer, (Object[]) found[i]);
        }
        return peers;
    }
}
