/*
 * Stand-in for com.nokia.connect.p2p.RemotePeer of the vendor P2P library, which is not served:
 * another member of the group as a local peer sees it.
 */
package com.nokia.connect.p2p;

import java.util.Hashtable;

/**
 * Another member of the group, as the rendezvous or the phone-number registry described it to
 * a local peer. Services that are given this peer (setPeer) send through that local peer.
 */
public class RemotePeer extends Peer {

    /** The local peer through which this peer was found. */
    final LocalPeer via;

    private final String id;

    private final String[] profiles;

    private final PeerIdentityService identity;

    /**
     * @param via the local peer that found it
     * @param description id, profiles and identity values as the rendezvous sends them
     */
    RemotePeer(LocalPeer via, Object[] description) {
        this.via = via;
        this.id = (String) description[0];
        this.profiles = (String[]) description[1];
        this.identity = new PeerIdentityService((Hashtable) description[2]);
    }

    /**
     * Returns the peer's identity values for {@link PeerIdentityService}; a remote peer offers
     * no other service object.
     */
    public Object getService(Class type) {
        return type == PeerIdentityService.class ? identity : null;
    }

    public String[] getProfiles() {
        return profiles;
    }

    public String toString() {
        return id;
    }
}
