/*
 * Stand-in for com.nokia.connect.p2p.PeerList of the vendor P2P library, which is not served:
 * the peers registered with the phone-number registry.
 */
package com.nokia.connect.p2p;

/**
 * The peers registered with the phone-number registry, as a local peer sees them.
 */
public class PeerList {

    /** Told of each peer that registers a number, and of each that leaves the group. */
    public interface PeerListListener {

        void peerAdded(Peer peer);

        void peerRemoved(Peer peer);
    }

    private final PNRegistryService registry;

    PeerList(PNRegistryService registry) {
        this.registry = registry;
    }

    /** Returns the registered peers, each with the identity values it registered with. */
    public Peer[] getPeers() throws PeerException {
        Object[] found = (Object[]) registry.request("pn-peers", new Object[0]);
        Peer[] peers = new Peer[found.length];
        for (int i = 0; i < found.length; i++) {
            peers[i] = new RemotePeer(registry.owner, (Object[]) found[i]);
        }
        return peers;
    }

    /** Adds a listener of the peers that register from now on. */
    public void addPeerListListener(PeerListListener listener) throws PeerException {
        if (registry.owner != null) {
            registry.owner.peerListListeners.add(listener);
        }
        registry.request("pn-listen", new Object[0]);
    }
}
