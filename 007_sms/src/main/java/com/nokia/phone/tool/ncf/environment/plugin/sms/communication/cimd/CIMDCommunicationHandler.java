/*
 * Connects the pipeline to an SMSC over CIMD. start builds a CimdConnector from the configured
 * host, port and account, begins its asynchronous connect and login, and starts a receiver thread,
 * so the setters must be called first. send reformats each outgoing pipeline buffer as a CIMD
 * message and submits it through the connector. Meanwhile the receiver thread blocks in
 * checkForMessage and hands each delivery to deliverMessage, which wraps it for super.receive.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.CIMDConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.nio.ByteBuffer;

/**
 * CIMDCommunicationHandler sends and receives SMS messages through a CIMD connection to an SMSC.
 */
public class CIMDCommunicationHandler extends AbsComHandler {
	private String smscHost; // SMSC host address
	private int smscPort; // SMSC listener port
	private String userId; // client acc
	private String password; // client password
	private String destinationAddress;
	/**
	 * Null until start runs; stop and checkForMessage test for that.
	 */
	private Object connector; // connector class
	private CIMDCommunicationHandler$Receiver receiver;
	
	/**
	 * Connects to SMSC
	 * 
	 */
	public void start() throws CommunicationHandlerException {
		// initConnection only starts the connecting thread, so start returns before the socket is
		// open or the login is done; an early send waits in sendMessage for up to five seconds.
		connector = new CimdConnector(smscHost, smscPort, userId, password);
		((CimdConnector)connector).initConnection();
		receiver = new CIMDCommunicationHandler$Receiver(this);
		receiver.start();
	}

	public void stop() throws CommunicationHandlerException {
		// The flag is cleared first so that when disconnectSMSC releases the blocked delivery
		// wait, the receiver loop sees it is stopped and exits.
		if(receiver != null){
			receiver.setStopped(true);
		}
		if(connector != null) {
			((CimdConnector) connector).disconnectSMSC();
		}
	}
	protected void send(ByteBuffer messageBuffer)
	throws CommunicationHandlerException {
		String destAddress = getDestinationAddress();
		if (destAddress == null || destAddress.length() <= 0) {
			throw new CommunicationHandlerException(decryptString(""));
		}
		// A null or empty payload is silently skipped, so nothing is sent and no error is raised.
		byte[] content = NCFEnvUtils.getAsByteArray(messageBuffer);
		if(content != null && content.length > 0) {
			try{
				CIMDConverter converter = new CIMDConverter();
				converter.setFormattedData(content);
				
				int ton = 129; // default
				String destAddUsable = destAddress;
				if(destAddUsable.startsWith("")){
					ton = 145;
					destAddUsable = destAddUsable.substring(1);
				}
				converter.setOperationCode(3);
				converter.setValue(2, String.valueOf(ton));
				converter.setValue(3, destAddUsable);
				converter.setValue(4, null);
				converter.setValue(5, null);
				converter.setValue(20, null);
				converter.addParameter(decryptString(""), null);
				byte[] formattedMessage = converter.getFormattedData();
		        CIMDResponse response = ((CimdConnector)connector).sendMessage(formattedMessage);
		        // A CommunicationHandlerException thrown here is caught by the catch below and
		        // rethrown wrapped, with its own toString appended to a new message.
		        if (response == null || response.errorOccured()) {
		            throw new CommunicationHandlerException(decryptString(""));
		        }
			}catch(Exception e){
				throw new CommunicationHandlerException(decryptString("") + e.toString());
			}
		}
	}
	/**
	 * Set SMSC address value
	 * 
	 */
	public void setSMSCHost(String smscHost) {
		this.smscHost = smscHost;
	}

	public String getSMSCHost() {
		return smscHost;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * A null port becomes 0, and a non-numeric string makes Integer.parseInt throw
	 * NumberFormatException to the caller; when CimdConnector.mode is not 0, even a parsed value
	 * is overwritten with 0.
	 */
	public void setSMSCPort(String smscPort) {
		if(smscPort != null){
			this.smscPort = Integer.parseInt(smscPort);
			if (CimdConnector.mode == 0) {
				return;
			}
		}
		this.smscPort = 0;
	}

	public String getSMSCPort() {
		try{
			return String.valueOf(smscPort);
		}catch(Exception e){
			return null;
		}
	}
	
	public void setDestinationAddress(String destAddress) {
		this.destinationAddress = destAddress;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	/**
	 * The message is passed to central processor
	 * 
	 * @param buffer
	 */
	private void deliverMessage(byte[] buffer) {
		// The bytes are copied into a fresh buffer of the same size; the receiver thread's run
		// only forwards non-null arrays.
		try {
			ByteBuffer bufferToProcess = ByteBuffer.allocate(buffer.length);
			bufferToProcess.put(buffer);
			if (buffer != null && buffer.length > 0) {
				super.receive(bufferToProcess);
			}
		} catch (CommunicationHandlerException che) {
			che.printStackTrace();
		}
	}

	private byte[] checkForMessage() {
		if(connector == null) {
			return null;
		}
		// Blocks in the connector's reader until a delivery arrives, and returns null once that
		// reader is stopped with nothing queued.
		return ((CimdConnector) connector).receiveDeliveryMessage();
	}

	/**
	 * Build general delivery message (notification) for service
	 * 
	 * @param packetNumber to be used
	 * @return deliveryNotifier
	 */
	public byte[] getDeliveryMessage(int packetNumber) {
		// Builds an operation 5 message whose one added parameter carries the packet number; any
		// converter failure is printed and null is returned.
		byte[] deliveryNotifier = null;
		try {
			CIMDConverter converter = new CIMDConverter();
			converter.setOperationCode(5);
			converter.addParameter(decryptString(""), String.valueOf(packetNumber));
			deliveryNotifier = converter.getFormattedData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deliveryNotifier;
	}
	
	private int parsePackageNumber(byte[] buffer){
		CIMDConverter converter = new CIMDConverter();
		converter.setFormattedData(buffer);
		return converter.getPackageNumber();
	}

	static byte[] fetchDeliveryMessage(CIMDCommunicationHandler handler) {
		return handler.checkForMessage();
	}

	static void forwardMessage(CIMDCommunicationHandler handler, byte[] message) {
		handler.deliverMessage(message);
	}

	// XOR-decodes an obfuscated string literal
	private static String decryptString(String encoded)
	{
		// Each char is XORed with the key chosen by its index mod 5, and applying the method twice
		// restores the input.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		if (encoded.length() == 0) return encoded;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0: key = 85; break;
				case 1: key = 77; break;
				case 2: key = 11; break;
				case 3: key = 127; break;
				default: key = 32; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < length);
		return new String(chars);
	}

}
