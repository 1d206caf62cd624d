/*
 * Stand-in for com.nokia.connect.p2p.Peer of the vendor P2P library, which is not served:
 * a member of the peer group, local or remote.
 */
package com.nokia.connect.p2p;

/**
 * A member of the peer group. Its services are keyed by class: the callers' service names
 * are hidden (empty), so a name cannot tell two services apart.
 */
public abstract class Peer {

    /**
     * Returns the peer's service of the given class, or null when it has none.
     */
    public abstract Object getService(Class type);

    /**
     * Returns the profile (service) names the peer offers.
     */
    public abstract String[] getProfiles();
}
