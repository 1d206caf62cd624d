/*
 * Stand-in for com.nokia.connect.p2p.LocalPeer of the vendor P2P library, which is not served:
 * this program's member of the peer group, reaching the group's rendezvous on loopback.
 */
package com.nokia.connect.p2p;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This program's member of the peer group. It keeps its services by class (registerService
 * creates them), and reaches the rendezvous (RendezvousApp) over a loopback connection that it
 * opens when it first needs it. Events from the group (new registry peers, datagrams, address
 * changes) go to the listeners its services were given.
 */
public class LocalPeer extends Peer {

    private static LocalPeer localPeer;

    /** Service class to service object. */
    private final Hashtable services = new Hashtable();

    /** Names the services were registered under. */
    private final Vector profiles = new Vector();

    private final PeerIdentityService identity = new PeerIdentityService();

    /** Service class to the listener of its events. */
    final Hashtable listeners = new Hashtable();

    /** Listeners of the phone-number registry's peer list. */
    final Vector peerListListeners = new Vector();

    private Link link;

    /**
     * A further member of the group in this program, beside {@link #getLocalPeer()} (a device
     * peer, for example).
     */
    public LocalPeer() {
    }

    /** Returns this program's peer. */
    public static synchronized LocalPeer getLocalPeer() {
        if (localPeer == null) {
            localPeer = new LocalPeer();
        }
        return localPeer;
    }

    /**
     * Creates the service from its class and adds it to this peer under the name.
     */
    public void registerService(String name, Class impl) throws PeerException {
        Object service;
        try {
            service = impl.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new PeerException("cannot create service " + impl.getName() + ": " + e);
        }
        if (service instanceof PeerService) {
            ((PeerService) service).owner = this;
        }
        services.put(impl, service);
        profiles.add(name);
    }

    public Object getService(Class type) {
        return type == PeerIdentityService.class ? identity : services.get(type);
    }

    public String[] getProfiles() {
        return (String[]) profiles.toArray(new String[0]);
    }

    /**
     * Joins the group: the rendezvous lists this peer with its profiles and identity.
     *
     * @throws PeerException when no rendezvous answers on loopback
     */
    public void joinGroup() throws PeerException {
        request("join", new Object[] {getProfiles(), identity.texts()});
    }

    /** This peer's identity values, as they travel. */
    Hashtable identityTexts() {
        return identity.texts();
    }

    /** Sends a request to the rendezvous and returns its answer. */
    Object request(String op, Object[] args) throws PeerException {
        Link current;
        synchronized (this) {
            if (link == null || link.isClosed()) {
                link = new Link(this);
            }
            current = link;
        }
        return current.request(op, args);
    }

    /**
     * Hands an event of the group to the listener of its service (called by the link's event
     * thread).
     */
    void dispatch(String op, Object[] args) {
        if (op.equals("peer-added") || op.equals("peer-removed")) {
            RemotePeer peer = new RemotePeer(this, (Object[]) args[0]);
            Object[] all = peerListListeners.toArray();
            for (int i = 0; i < all.length; i++) {
                PeerList.PeerListListener l = (PeerList.PeerListListener) all[i];
                if (op.equals("peer-added")) {
                    l.peerAdded(peer);
                } else {
                    l.peerRemoved(peer);
                }
            }
        } else if (op.equals("sms")) {
            SMSRelayService.SMSRelayEventListener l =
                    (SMSRelayService.SMSRelayEventListener) listeners.get(SMSRelayService.class);
            if (l != null) {
                l.receivedSMSDatagram((String) args[0], (String) args[1], (byte[]) args[2]);
            }
        } else if (op.equals("bt")) {
            BluetoothRelayService.BluetoothRelayEventListener l =
                    (BluetoothRelayService.BluetoothRelayEventListener) listeners.get(BluetoothRelayService.class);
            if (l != null) {
                l.receivedBluetoothDatagram((String) args[0], (String) args[1], (byte[]) args[2]);
            }
        } else {
            BluetoothRegistryService.BluetoothRegistryEventListener l =
                    (BluetoothRegistryService.BluetoothRegistryEventListener) listeners.get(BluetoothRegistryService.class);
            if (l == null) {
                return;
            }
            String address = (String) args[0];
            if (op.equals("bt-reserved")) {
                l.addressReserved(address);
            } else if (op.equals("bt-released")) {
                l.addressReleased(address);
            } else if (op.equals("bt-state")) {
                l.addressStateChanged(new BluetoothAddress(address, ((Boolean) args[1]).booleanValue()));
            }
        }
    }
}
