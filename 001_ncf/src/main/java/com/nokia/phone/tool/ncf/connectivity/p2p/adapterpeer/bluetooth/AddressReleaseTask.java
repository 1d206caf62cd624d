/*
 * Runnable that asks the given peer's registry service to release one address, printing the stack
 * trace of any failure instead of throwing it.
 */
package com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.bluetooth;

class AddressReleaseTask implements Runnable {
    private final BluetoothAdapterPeer outer;
    private String address;
    public AddressReleaseTask(BluetoothAdapterPeer outer, String address) {
        this.outer = outer;
        this.address = address;
    }
    public void run() {
        try {
            BluetoothAdapterPeer.getRegistryService(outer).releaseAddress(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
