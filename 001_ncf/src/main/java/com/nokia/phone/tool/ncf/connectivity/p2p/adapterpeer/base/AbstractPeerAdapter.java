/*
 * Base for adapters that carry messages between a peer-to-peer rendezvous network and listeners
 * registered per P2P address. A subclass registers its relay service and, in start2, attaches an
 * event listener to it. Incoming datagrams reach deliverMessage, which blocks in waitForListener
 * until a listener for the address exists, or until 30 seconds pass, and then hands it the
 * payload. The find helpers ask the rendezvous service for peers matching two profiles and bind a
 * new relay or registry service to the first match. The static swapFlag and altFlag and
 * PeerMessageQueue.ready are global state that other adapters read and change.
 */
package com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base;

import com.nokia.connect.p2p.BluetoothRegistryService;
import com.nokia.connect.p2p.BluetoothRelayService;
import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.MMSRelayService;
import com.nokia.connect.p2p.PNRegistryService;
import com.nokia.connect.p2p.Peer;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.RemotePeer;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.connect.p2p.SMSRelayService;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.connectivity.p2p.IP2PCommunicationListener;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.PeerMessageQueue;

import java.io.IOException;
import java.util.Hashtable;

public abstract class AbstractPeerAdapter {

	/**
	 * Label passed to the monitor error log; the constructor replaces it by a case-insensitive
	 * match on the adapter name.
	 */
	private String logName = decodeString("");

	/**
	 * Maps a P2P address to its IP2PCommunicationListener; as a raw Hashtable its values are cast
	 * on lookup, and a null key or value throws.
	 */
	protected Hashtable listeners; // <p2p address, p2p listener>

	protected RendezvousService rendezvousService;

	protected LocalPeer localPeer;

	protected String name;

	/**
	 * Global toggle shared with subclasses: findBluetoothRegistry flips it when
	 * PeerMessageQueue.ready is true, and SMSPeerAdapter.send flips it while receivedCount is
	 * nonzero.
	 */
	public static boolean swapFlag = false;

	public static boolean altFlag = false;

	public AbstractPeerAdapter(String name, RendezvousService rendezvousService, LocalPeer localPeer) {

		this.name = name;
		this.rendezvousService = rendezvousService;
		this.localPeer = localPeer;

		// Any capitalization of a known name selects the same label; an unmatched name falls to
		// the last branch.
		if (name.equalsIgnoreCase(decodeString(""))) {
			logName = decodeString("");
		} else if (name.equalsIgnoreCase(decodeString(""))) {
			logName = decodeString("");
		} else if (name.equalsIgnoreCase(decodeString(""))) {
			logName = decodeString("");
		} else {
			logName = decodeString("");
		}

		// The table starts empty, so deliverMessage waits until registerListener has run for the
		// address.
		this.listeners = new Hashtable();
	}

	/**
	 * In SMSPeerAdapter this fetches the relay registered in the constructor and attaches its
	 * datagram listener, which send depends on.
	 */
	public abstract void start2() throws PeerException;

	/**
	 * Logs the registry's peers and prints their profiles; when PeerMessageQueue.ready is true
	 * both loops stop after the first profile, so only the first peer appears. Any exception is
	 * logged, not thrown.
	 */
	private void logPeers(PNRegistryService service) {
		boolean ready = PeerMessageQueue.ready;
		log(decodeString(""));
		try {
			Peer[] peers = service.getPeerList().getPeers();
			for (int i = 0; i < peers.length; i++) {
				log(decodeString("") + peers[i].toString());
				String[] profs = peers[i].getProfiles();
				for (int j = 0; j < profs.length; j++) {
					System.out.println(decodeString("") + profs[j]);
					if (ready) {
						break;
					}
				}
				if (ready) {
					break;
				}
			}
		} catch (Exception e) {
			log(decodeString("") + e.toString());
		}
	}

	// /////////////////// P2P Comm implementation/////////////////////

	/**
	 * Registers the listener for packets addressed to the given P2P address.
	 * 
	 * @param p2pAddress
	 *            the peer address.
	 * @param listener
	 *            the listener
	 * @return the given peer address.
	 */
	public String registerListener(String p2pAddress, IP2PCommunicationListener listener) throws IOException {
		// Registering the same address again replaces the earlier listener.
		listeners.put(p2pAddress, listener);
		return p2pAddress;
	}

	public boolean hasListener(String p2pAddress) {
		return listeners.containsKey(p2pAddress);
	}

	/**
	 * Removes the listener registered for the given P2P address.
	 * 
	 * @param p2pAddress
	 *            the peer address
	 */
	public void unregisterListener(String p2pAddress) throws IOException {
		// Removing an absent address does nothing; a failure is printed and written to the monitor
		// log with a placeholder for a null address, and is never propagated.
		try {
			listeners.remove(p2pAddress);
		} catch (Exception e) {
			e.printStackTrace();
			String aux = p2pAddress;
			if (aux == null) {
				aux = decodeString("");
			}
			String source = decodeString("");
			String message = decodeString("") + aux + decodeString("") + e.getMessage() + " " + e.toString();
			Monitor.getInstance().writeErrorLog(decodeString(""), aux, logName, source, message);
		}
	}

	/**
	 * Implementations send the payload to the address over their relay and report failures as
	 * PeerException.
	 */
	public abstract void send(String p2pAddress, byte[] message) throws PeerException;

	// /////////////////// Backend implementation//////////////////////

	protected void deliverMessage(String origin, String dest, byte[] message) {
		// The listener is looked up by origin. If none appears in time, or the listener throws,
		// the error goes to the monitor log with null addresses replaced, and the message is
		// dropped.
		try {
			waitForListener(origin).messageReceivedFromP2PDevice(message);
		} catch (Exception e) {
			String aux = origin;
			String aux2 = dest;
			if (aux == null) {
				aux = decodeString("");
			}
			if (aux2 == null) {
				aux2 = decodeString("");
			}
			Monitor.getInstance().writeErrorLog(aux2, aux, logName, decodeString(""), e.getMessage() + " " + e.toString());
		}

	}

	/**
	 * Polls the table every 500 ms from the first call. With ready false the loop ends as soon as
	 * a listener is found; with ready true it still checks the limit and sleeps once more. After
	 * 30 000 ms an IOException naming the adapter and address is thrown. For example, a listener
	 * registered 12 s after the call is seen on about the 25th check.
	 */
	private IP2PCommunicationListener waitForListener(String address) throws IOException {
		boolean ready = PeerMessageQueue.ready;
		IP2PCommunicationListener listener = null;
		// wait for client
		long from = (System.currentTimeMillis());
		while (listener == null) {
			// wait
			Object l;
			if ((l = listeners.get(address)) != null) {
				listener = (IP2PCommunicationListener) l;
				if (!ready) {
					continue;
				}
			}
			long now = System.currentTimeMillis();
			if ((now - from) > (30 * 1000)) {
				throw new IOException(decodeString("") + name + decodeString("")
						+ address + "");
			}
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
				if (ready) {
					break;
				}
			}
		}
		return listener;

	}

	/**
	 * Uses the first peer found for the two profiles; a null or empty result raises PeerException,
	 * so callers must handle a missing relay.
	 */
	protected SMSRelayService findSmsRelay() throws PeerException {
		String[] profiles = new String[] { decodeString(""), decodeString("") };
		Peer[] peers = rendezvousService.findPeers(profiles, false);
		if (peers == null || peers.length == 0) {
			throw new PeerException(decodeString(""));
		}
		RemotePeer peer = (RemotePeer) peers[0];
		SMSRelayService smsRelayService = new SMSRelayService();
		smsRelayService.setPeer(peer);
		return smsRelayService;
	}

	/**
	 * Same lookup as findSmsRelay, binding the first match to a new MMS relay service.
	 */
	protected MMSRelayService findMmsRelay() throws PeerException {
		String[] profiles = new String[] { decodeString(""), decodeString("") };
		Peer[] peers = rendezvousService.findPeers(profiles, false);
		if (peers == null || peers.length == 0) {
			throw new PeerException(decodeString(""));
		}
		RemotePeer peer = (RemotePeer) peers[0];
		MMSRelayService mms = new MMSRelayService();
		mms.setPeer(peer);
		return mms;
	}

	/**
	 * Same lookup for a Bluetooth relay; while swapFlag is set, a successful lookup also inverts
	 * the global PeerMessageQueue.ready.
	 */
	protected BluetoothRelayService findBluetoothRelay() throws PeerException {
		boolean ready = PeerMessageQueue.ready;
		String[] profiles = new String[] { decodeString(""), decodeString("") };
		Peer[] peers = rendezvousService.findPeers(profiles, false);
		if (peers == null || peers.length == 0) {
			throw new PeerException(decodeString(""));
		}
		RemotePeer peer = (RemotePeer) peers[0];
		BluetoothRelayService btService = new BluetoothRelayService();
		btService.setPeer(peer);
		if (swapFlag) {
			PeerMessageQueue.ready = !ready;
		}
		return btService;

	}

	/**
	 * Same lookup for a Bluetooth registry; if PeerMessageQueue.ready was true on entry, a
	 * successful lookup flips swapFlag.
	 */
	protected BluetoothRegistryService findBluetoothRegistry() throws PeerException {
		boolean ready = PeerMessageQueue.ready;
		String[] profiles = new String[] { decodeString(""), decodeString("") };
		Peer[] peers = rendezvousService.findPeers(profiles, false);
		if (peers == null || peers.length == 0) {
			throw new PeerException(decodeString(""));
		}
		RemotePeer peer = (RemotePeer) peers[0];
		BluetoothRegistryService registryService = new BluetoothRegistryService();
		registryService.setPeer(peer);
		if (ready) {
			swapFlag = !swapFlag;
		}
		return registryService;
	}

	// /////////////////// Util ///////////////////////////////////

	private void log(String string) {
		// Writes through Debug.writeLog with this adapter as the source.
		Debug.writeLog(this, string);
	}

	/**
	 * Decodes an XOR-encoded string.
	 */
	private static String decodeString(String in) {
		// XORs each character with a key chosen by its index modulo 5, so the key repeats every
		// five characters; for example, index 7 gives 7 % 5 = 2 and uses XOR 15. Because XOR is
		// its own inverse, applying the routine twice restores the input.
		char[] chars = in.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			int val = chars[i];
			switch (i % 5) {
			case 0:
				val = val ^ 78;
				break;
			case 1:
				val = val ^ 4;
				break;
			case 2:
				val = val ^ 15;
				break;
			case 3:
				val = val ^ 14;
				break;
			default:
				val = val ^ 31;
				break;
			}
			chars[i] = (char) val;
		}
		return new String(chars);

	}
}
