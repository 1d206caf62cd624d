/*
 * Background thread that keeps pulling delivered messages from the handler's connector and hands
 * each non-null one back to the handler for processing. It runs until setStopped(true) clears the
 * flag. The fetch blocks inside the connector, so stopping takes effect once the connector's own
 * reader releases its waiters, which CIMDCommunicationHandler.stop triggers by disconnecting right
 * after setting the flag.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.CIMDConverter;

class CIMDCommunicationHandler$Receiver extends Thread {
	int retryCount;
	int maxRetries;
	private volatile boolean running;
	private final CIMDCommunicationHandler handler;

	public CIMDCommunicationHandler$Receiver(CIMDCommunicationHandler _handler) {
		this.running = false;
		this.retryCount = 0;
		this.maxRetries = 3;
		this.handler = _handler;
	}

	public void run() {
		this.running = true;
		while (this.running) {
			try {
				byte[] response = CIMDCommunicationHandler.fetchDeliveryMessage(this.handler);
				if (response != null) CIMDCommunicationHandler.forwardMessage(this.handler, response);
			} catch (Exception e) {
				e.printStackTrace();
				// With CimdConnector.mode at 0 a failed fetch is only printed and polling goes on;
				// any other mode ends the thread on the first exception.
				if (CimdConnector.mode != 0) return;
			}
		}
	}

	public void setStopped(boolean stopped) {
		this.running = (!stopped);
	}

	private boolean isValidMessage(byte[] message) {
		if (message == null) {
			return false;
		}
		try {
			CIMDConverter converter = new CIMDConverter();
			converter.setFormattedData(message);
			String ton = converter.getValue(8);
			String destAddress = converter.getValue(5);
			if (ton == null || ton.length() == 0 && (destAddress == null || destAddress.length() == 0)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
