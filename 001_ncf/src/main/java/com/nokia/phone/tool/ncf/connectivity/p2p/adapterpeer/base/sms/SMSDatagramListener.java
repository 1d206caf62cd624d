/*
 * Bridges SMS relay events to an SMSPeerAdapter, passing each received datagram to its
 * deliverMessage.
 */
package com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.sms;

import com.nokia.connect.p2p.SMSRelayService.SMSRelayEventListener;

class SMSDatagramListener implements SMSRelayEventListener {

	private final SMSPeerAdapter adapter;

	SMSDatagramListener(SMSPeerAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void receivedSMSDatagram(String source, String destination,
			byte[] data) {
		// Destination is passed as origin, so the listener is looked up by the datagram's
		// destination address.
		adapter.deliverMessage(destination, source, data);
	}
}
