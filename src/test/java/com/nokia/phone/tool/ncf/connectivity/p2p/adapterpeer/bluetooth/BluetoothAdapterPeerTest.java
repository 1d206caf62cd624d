/*
 * Checks that a Bluetooth address reserved by the adapter peer blocks a second group peer from
 * registering it, and becomes free for that peer once released. The test starts the rendezvous and
 * registry applications and builds the adapter peer on the local peer. A second peer then reaches
 * the registry service through the first peer it finds. After the release it retries every 100 ms
 * for up to 5 seconds, since the release can reach the registry after releaseAddress returns.
 */
package com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.bluetooth;

import static org.junit.Assert.fail;

import com.nokia.connect.p2p.BluetoothRegistryService;
import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.RemotePeer;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.conn.p2p.PNRApp;
import com.nokia.conn.p2p.RendezvousApp;

import org.junit.Test;

/**
 * A Bluetooth address reserved and released through the adapter peer, as another peer of the
 * group sees it.
 */
public class BluetoothAdapterPeerTest {

    private static final String ADDRESS = "0002EE000001";

    @Test
    public void anAddressTheAdapterReservedIsFreeForOthersWhenReleased() throws Exception {
        RendezvousApp.main(null);
        PNRApp.main(null);
        LocalPeer local = LocalPeer.getLocalPeer();
        BluetoothAdapterPeer adapter = new BluetoothAdapterPeer(RendezvousService.getRendezvousService(), local);
        local.joinGroup();
        adapter.start2();
        adapter.registerListener(ADDRESS, data -> { });

        LocalPeer other = new LocalPeer();
        other.joinGroup();
        BluetoothRegistryService registry = new BluetoothRegistryService();
        // Takes the first peer found with an empty filter as the registry host; if the search
        // returns no peers, this index throws.
        registry.setPeer((RemotePeer) new RendezvousService(other).findPeers(new String[0], false)[0]);
        try {
            registry.registerAddress(ADDRESS);
            fail("another peer reserved the adapter's address");
        } catch (PeerException expected) {
        }

        adapter.releaseAddress(ADDRESS);
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                registry.registerAddress(ADDRESS);
                return;
            } catch (PeerException stillReserved) {
                if (System.currentTimeMillis() > end) {
                    // Past the 5 second deadline the last refusal is rethrown, so the failure
                    // carries the registry's own error.
                    throw stillReserved;
                }
                Thread.sleep(100);
            }
        }
    }
}
