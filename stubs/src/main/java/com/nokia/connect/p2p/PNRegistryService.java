/*
 * Stand-in for com.nokia.connect.p2p.PNRegistryService of the vendor P2P library, which is not
 * served: the phone-number registry of the group.
 */
package com.nokia.connect.p2p;

/**
 * Client of the phone-number registry (started by PNRApp). A peer registers a number; SMS
 * datagrams to that number are relayed to it, and the registry's listeners are told of it
 * with the peer's identity values.
 */
public class PNRegistryService extends PeerService {

    public PNRegistryService() {
    }

    /**
     * Registers the local peer under the phone number, with its current identity values.
     */
    public void registerPeer(String number) throws PeerException {
        request("pn-register", new Object[] {number, owner == null ? null : owner.identityTexts()});
    }

    public PeerList getPeerList() {
        return new PeerList(this);
    }
}
