package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.state;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

/**
 * The links of one emulated host controller, keyed by the BD_ADDR of the
 * peer: the established links with their handles, the connections being
 * set up and the peers whose pairing is pending.
 */
public class ConnectionRegistry {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    private Hashtable connections = new Hashtable();
    private Hashtable pendingConnections = new Hashtable();
    private Hashtable pendingPairings = new Hashtable();
    private byte[] target;
    private byte encryptionMode;

    /**
     * A link to a peer.
     */
    private static class Link {
        int handle;
        int state;

        Link(int handle, int state) {
            this.handle = handle;
            this.state = state;
        }
    }

    /**
     * Returns a new random link key (16 bytes).
     */
    public static byte[] createLinkKey() {
        byte[] key = new byte[16];
        new Random().nextBytes(key);
        return key;
    }

    private static String key(byte[] address) {
        return ByteHelper.toHexString(address);
    }

    private Link getLink(byte[] address) throws Exception {
        Link link = (Link) connections.get(key(address));
        if (link == null) {
            throw new Exception(key(address));
        }
        return link;
    }

    public int getConnectionState(byte[] address) throws Exception {
        return getLink(address).state;
    }

    public void addConnection(byte[] address, int handle) {
        connections.put(key(address), new Link(handle, STATE_CONNECTED));
    }

    public boolean removeConnectionHandle(byte[] address) {
        return connections.remove(key(address)) != null;
    }

    public int lookupHandle(byte[] address) throws Exception {
        return getLink(address).handle;
    }

    public void removeConnection(byte[] address, int reason) {
        connections.remove(key(address));
    }

    /**
     * Marks the link to the address disconnected.
     * @return true if the link was connected
     */
    public boolean disconnect(byte[] address) {
        Link link = (Link) connections.get(key(address));
        if (link == null || link.state != STATE_CONNECTED) {
            return false;
        }
        link.state = STATE_DISCONNECTED;
        return true;
    }

    /**
     * Makes the link to address known under otherAddress too.
     * @return true if there is a link to address
     */
    public boolean bindConnection(byte[] address, byte[] otherAddress) {
        Object link = connections.get(key(address));
        if (link == null) {
            return false;
        }
        connections.put(key(otherAddress), link);
        return true;
    }

    public byte[] getAddressByHandle(int handle) {
        for (Enumeration e = connections.keys(); e.hasMoreElements();) {
            String address = (String) e.nextElement();
            if (((Link) connections.get(address)).handle == handle) {
                return ByteHelper.fromHexStringToByte(address);
            }
        }
        return null;
    }

    /**
     * Returns the link to the address, null if there is none.
     */
    public Object getConnection(byte[] address) {
        return connections.get(key(address));
    }

    /**
     * Keeps the inquiry access code of the running inquiry.
     */
    public void setTarget(byte[] lap) {
        target = lap;
    }

    public boolean isPending(byte[] address) {
        return pendingPairings.containsKey(key(address));
    }

    public void setPending(boolean pending, byte[] address) {
        if (pending) {
            pendingPairings.put(key(address), address);
        } else {
            pendingPairings.remove(key(address));
        }
    }

    public byte getEncryptionMode() {
        return encryptionMode;
    }

    public void setEncryption(byte mode) {
        encryptionMode = mode;
    }

    public int getPendingConnectionHandle(byte[] address) throws Exception {
        Integer handle = (Integer) pendingConnections.get(key(address));
        if (handle == null) {
            throw new Exception(key(address));
        }
        return handle.intValue();
    }

    public void addPendingConnection(byte[] address, int handle) {
        pendingConnections.put(key(address), new Integer(handle));
    }

    public void removePendingConnection(byte[] address) {
        pendingConnections.remove(key(address));
    }

    /**
     * Moves the entries of oldAddress to newAddress.
     */
    public void changeAddress(byte[] oldAddress, byte[] newAddress) {
        Hashtable[] tables = { connections, pendingConnections, pendingPairings };
        for (int i = 0; i < tables.length; i++) {
            Object value = tables[i].remove(key(oldAddress));
            if (value != null) {
                tables[i].put(key(newAddress), value);
            }
        }
    }
}
