/*
 * Stand-in for com.nokia.connect.p2p.BluetoothRegistryService of the vendor P2P library, which
 * is not served: the group's registry of reserved Bluetooth addresses.
 */
package com.nokia.connect.p2p;

/**
 * Client of the Bluetooth address registry. An address is reserved by one peer at a time; the
 * reserving (releasing) peer's listener is told addressReserved (addressReleased), the other
 * registered peers' listeners addressStateChanged.
 */
public class BluetoothRegistryService extends PeerService {

    /** Receives the registry's address events. */
    public interface BluetoothRegistryEventListener {

        void addressReleased(String address);

        void addressReserved(String address);

        void addressStateChanged(BluetoothAddress address);
    }

    public BluetoothRegistryService() {
    }

    public void setBluetoothRegistryEventListener(BluetoothRegistryEventListener listener) {
        listen(BluetoothRegistryService.class, listener);
    }

    /**
     * Registers the local peer with the registry, to be told of address changes; a non-null
     * address is reserved for it as well.
     */
    public void registerPeer(String address) throws PeerException {
        request("bt-register", new Object[] {address});
    }

    /**
     * Reserves the address for the local peer and returns it.
     *
     * @throws PeerException when another peer holds the address
     */
    public String registerAddress(String address) throws PeerException {
        return (String) request("bt-reserve", new Object[] {address});
    }

    /**
     * Releases an address the local peer reserved.
     *
     * @throws PeerException when the local peer does not hold the address
     */
    public void releaseAddress(String address) throws PeerException {
        request("bt-release", new Object[] {address});
    }
}
