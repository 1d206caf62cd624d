/*
 * SMS adapter that registers an SMS relay service with the local peer on construction; start2 then
 * fetches that relay and attaches an SMSDatagramListener. Outgoing formatted data is rebuilt into
 * a PDU for the destination, with the sender taken from the data. Incoming PDUs come back through
 * deliverMessage, are turned into formatted data with their addresses rewritten, and are passed to
 * the base class. The static receivedCount and the inherited swapFlag are read and changed on both
 * paths.
 */
package com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.sms;

import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.connect.p2p.SMSRelayService;
import com.nokia.connect.p2p.SMSRelayService.SMSRelayEventListener;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.AbstractPeerAdapter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.PDUConverter;

public class SMSPeerAdapter extends AbstractPeerAdapter {

	/**
	 * Null until start2 fetches it; send calls it, so a null relay surfaces there as a
	 * PeerException.
	 */
	private SMSRelayService smsRelay;

	/**
	 * Shared by all instances; deliverMessage advances it only while swapFlag is set, and send
	 * reads it.
	 */
	public static int receivedCount;

	public SMSPeerAdapter(RendezvousService rendezvousService, LocalPeer localPeer) throws PeerException {
		super(decodeString2(""), rendezvousService, localPeer);
		try {
			Class service;
			// Cached statically on the first construction, so later instances reuse
			// SMSRelayService.class.
			if (serviceClass != null) {
				service = serviceClass;
			} else {
				serviceClass = SMSRelayService.class;
				service = serviceClass;
			}
			localPeer.registerService(decodeString2(""), service);
		} catch (PeerException pe) {
			String msg = decodeString2("") + pe.getMessage();
			logInfo(msg);
			pe.printStackTrace();
			throw new PeerException(msg);
		} catch (Exception e) {
			String msg = decodeString2("") + e.getMessage();
			logInfo(msg);
			e.printStackTrace();
			throw new PeerException(msg);

		}
	}

	public void start2() throws PeerException {
		try {
			// A null service leaves no listener attached and raises no error.
			smsRelay = (SMSRelayService) localPeer.getService(SMSRelayService.class);
			if (smsRelay != null) {
				SMSRelayEventListener _smsListener = new SMSDatagramListener(this);
				smsRelay.setSMSRelayEventListener(_smsListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PeerException(decodeString2(""));
		}
	}

	// /////////////////// Backend Implementation/////////////////////

	protected void deliverMessage(String origin, String dest, byte[] message) {
		int receivedCountPlus = receivedCount;
		// Conversion or delivery failures are logged and swallowed, so the relay callback never
		// sees an exception.
		try {
			byte[] content = decodePdu(origin, dest, message);
			super.deliverMessage(origin, dest, content);
		} catch (Exception e) {
			logInfo(decodeString2("") + origin + decodeString2("") + dest + decodeString2("")
					+ e.toString());
			e.printStackTrace();
		}
		// The counter moves from the value read on entry to that value plus one, for example 4 to
		// 5, only while swapFlag is set.
		if (swapFlag) {
			receivedCount = ++receivedCountPlus;
		}
	}

	/*
	 * Sends the given SMS data to the destination address through the SMS
	 * relay.
	 */
	public void send(String destAddress, byte[] message) throws PeerException {
		String sourceAddress;
		int smsCounterPlus = receivedCount;
		// The outgoing bytes are parsed as formatted data, and the sender is read before the
		// destination is overwritten.
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.setFormattedData(message);
		sourceAddress = pduConverter.getOriginatingAddress();
		pduConverter.setValue(11, java.lang.Integer.toString(1));
		try {
			int flags = Integer.parseInt(pduConverter.getValue(6));
			// Masking with 12 keeps only bits 2 and 3, so 13 becomes 12 and 7 becomes 4; a
			// non-numeric value is reported and the field is left as it was.
			flags = flags & 12;
			pduConverter.setValue(6, Integer.toString(flags));
		} catch (Exception ex) {
			System.out.println(decodeString2(""));
			ex.printStackTrace();
		}
		pduConverter.setDestinationAddress(destAddress);
		byte[] pdu = pduConverter.getPDU();
		// If no PDU can be built, nothing is sent and no error is raised.
		if (pdu != null) {
			try {
				logInfo(decodeString2("") + destAddress);
				smsRelay.sendSMSDatagram(destAddress, sourceAddress, pdu);
			} catch (PeerException e) {
				e.printStackTrace();
				String m = decodeString2("") + destAddress + decodeString2("") + e.toString();
				throw new PeerException(m);
			} catch (Exception e) {
				e.printStackTrace();
				String m = decodeString2("") + destAddress + decodeString2("") + e.toString();
				throw new PeerException(m);
			}
		}
		// A nonzero receivedCount flips swapFlag after each send, even when no PDU was sent.
		if (smsCounterPlus != 0) {
			swapFlag = !swapFlag;
		}
	}

	/**
	 * Parses the raw PDU, sets its destination to dest and its originating address to origin, and
	 * returns the formatted form.
	 */
	private byte[] decodePdu(String origin, String dest, byte[] pdu) {
		String sender = null;
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.setPDU(pdu);
		String senderAddress = dest;
		pduConverter.setDestinationAddress(senderAddress);
		pduConverter.setOriginatingAddress(origin);
		byte[] formattedData = null;
		formattedData = pduConverter.getFormattedData();
		return formattedData;
	}

	public SMSRelayService getSmsRelay() {
		return smsRelay;
	}

	private static void logInfo(String message) {
		System.out.println(decodeString2("") + message);
	}

	static Class serviceClass;

	/**
	 * A ClassNotFoundException becomes the cause of a NoClassDefFoundError; any throwable then
	 * passes through rethrow unchanged, so no throws clause is needed.
	 */
	static Class loadClass(java.lang.String className) {
		try {
			try {
				return Class.forName(className);
			} catch (java.lang.ClassNotFoundException ex) {
				throw new java.lang.NoClassDefFoundError().initCause(ex);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	/**
	 * Same five-position XOR scheme as the base class decoder, with its own keys; for example,
	 * index 4 uses XOR 84.
	 */
	private static String decodeString2(String in) {
		char[] chars = in.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			int val = chars[i];
			switch (i % 5) {
			case 0:
				val = val ^ 11;
				break;
			case 1:
				val = val ^ 11;
				break;
			case 2:
				val = val ^ 46;
				break;
			case 3:
				val = val ^ 11;
				break;
			default:
				val = val ^ 84;
				break;
			}
			chars[i] = (char) val;
		}
		return new String(chars);
	}

	/**
	 * The unchecked cast to T lets a checked Throwable escape undeclared; the RuntimeException
	 * return type only allows callers to write throw rethrow(t).
	 */
	private static <T extends java.lang.Throwable> RuntimeException rethrow(java.lang.Throwable throwable) throws T {
		throw (T) throwable;
	}

}
