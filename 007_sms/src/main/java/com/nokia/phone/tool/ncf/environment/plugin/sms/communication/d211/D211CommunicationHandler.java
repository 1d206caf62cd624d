/*
 * Connects the message pipeline to a native SMS library in both directions. Outgoing byte buffers
 * are collected by a MessagePool into complete messages, turned into PDU bytes and sent through
 * the native wrapper. A background Receiver thread polls the wrapper for new SMS and passes them
 * up through receive(). start() must run first, because it creates the pool, loads the wrapper and
 * launches the receiver; stop() only flags the thread to end. Each send asks the user for the
 * destination in a dialog, and long incoming texts are split into parts with concatenation headers
 * before D211Converter formats them.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d211;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311.Message;
import com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311.MessagePool;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.D211Converter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.PDUConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.UDHObject;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.D211NativeWrapper;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.nio.ByteBuffer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class D211CommunicationHandler extends AbsComHandler {

	/**
	 * Set by start(); while it is null, sendMessage fails and connect() leaves the receiver
	 * unconnected.
	 */
	private D211NativeWrapper nativeWrapper;

	private Receiver receiver;

	private MessagePool messagePool;

	/**
	 * Last non-empty dialog answer, offered as the default the next time the dialog opens.
	 */
	private String lastInput;

	private String sendingDestinationAddress;

	private String receivingDestinationAddress;

	/**
	 * Polls the native wrapper every three seconds and delivers an SMS only when its index differs
	 * from the last one delivered. The loop ends on a stop request, a failed connect, or the first
	 * Exception or Error.
	 */
	private class Receiver extends Thread {

		private boolean connected = false;

		/**
		 * -1 means nothing has been delivered yet; indices below 0 are skipped, so the first real
		 * index always differs.
		 */
		private int lastSmsIndex = -1;
		
		/**
		 * Volatile because setStopped runs on another thread than run().
		 */
		private volatile boolean stopRequested = false;

		public void setStopped() {
			stopRequested = true;
		}

		/**
		 * Opens the named pipe; if the wrapper is null or the call returns false, run() exits at
		 * once.
		 */
		public void connect() {
			if (nativeWrapper != null) {
				connected = nativeWrapper.IPCCreateNamedPipeW(unscrambleReceiverText(""), 16384, getAliasId());
			}
		}

		public void run() {
			stopRequested = false;
			boolean pollingError = false;
			while (connected && !stopRequested && !pollingError) {
				int currentSmsIndex;
				try {
					currentSmsIndex = nativeWrapper.checkNewSMSW();
					if (currentSmsIndex > -1) {
						// The same index as last time means that message was already delivered.
						if (lastSmsIndex != currentSmsIndex) {
							if (nativeWrapper.SmsReadW(currentSmsIndex)) {
								deliverReceivedSms();
								// Recorded only after a successful read, so a failed read is tried
								// again on the next poll.
								lastSmsIndex = currentSmsIndex;
							}
						}
					}
					// An interrupt during the sleep only cuts the wait short; the loop condition
					// still decides whether to continue.
					try {
						sleep(3000);
					} catch (Exception e) {
						// keep polling
					}
				} catch (Exception e) {
					writeErrorLog(unscrambleReceiverText(""), unscrambleReceiverText("")+e.getMessage()+" "+e.toString());
					pollingError = true;
				} catch (Error e) {
                    e.printStackTrace();
                    writeErrorLog(unscrambleReceiverText(""), unscrambleReceiverText("")+e.getMessage()+" "+e.toString());
                    pollingError = true;
				}
			}
		}
	}

	/**
	 * Replaces any earlier receiver by flagging and interrupting it without joining, so the old
	 * thread can still finish its current poll.
	 */
	public void start() throws CommunicationHandlerException {
		String integrationPath = getIntegrationPath();
		messagePool = new MessagePool();
		try {
			// Both Exceptions and Errors from loading the wrapper become a
			// CommunicationHandlerException that names the path.
			nativeWrapper = D211NativeWrapper.getWrapper(integrationPath);
		} catch (Exception e) {
			throw new CommunicationHandlerException(unscrambleD211Text("") + integrationPath);
		} catch (Error e) {
			throw new CommunicationHandlerException(unscrambleD211Text("") + integrationPath);
		}

		if (receiver != null) {
			receiver.setStopped();
			receiver.interrupt();
		}
		receiver = new Receiver();
		receiver.connect();
		receiver.start();
		
	}

	/**
	 * Only sets the flag: the thread ends after its current iteration, and the wrapper stays
	 * loaded.
	 */
	public void stop() throws CommunicationHandlerException {
		if (receiver != null) {
			receiver.setStopped();
		}
	}

	/**
	 * Null or empty buffers are dropped. The pool returns null until a message is complete, so
	 * several calls may come before anything is sent. Handler exceptions propagate, while other
	 * exceptions are printed and swallowed.
	 */
	protected void send(ByteBuffer buf) throws CommunicationHandlerException {
		byte[] buffer = NCFEnvUtils.getAsByteArray(buf);
		if (buffer != null && buffer.length > 0) {
			try {
				Message message = messagePool.concatenate(buffer);
				if (message != null) {
					sendMessage(message);
				}
			} catch (CommunicationHandlerException e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one PDU byte buffer and a length from the message and sends it natively, rewrapping
	 * any failure as a CommunicationHandlerException.
	 */
	private void sendMessage(Message message) throws CommunicationHandlerException {

		try {

			if (nativeWrapper == null) {
				throw new CommunicationHandlerException(unscrambleD211Text(""));
			}

			// get sms parameters
			String type = message.getType();
			Integer dcs = new Integer(message.getDataCodingScheme());

			String dst = message.getDestinationAddress();
			dst = askUserInput();
			// A cancelled or empty dialog aborts the send.
			if (dst == null || dst.length() == 0) {
				throw new CommunicationHandlerException(unscrambleD211Text(""));
			}

			String udh = message.getUserDataHeader();
			// A missing header, or one equal to a fixed marker, is treated as no header and makes
			// the message single-part.
			boolean isMultipart = true; 
			if (udh == null || udh.equalsIgnoreCase(unscrambleD211Text(""))) {
				udh = "";
				isMultipart = false;
			}

			String wap = message.getApplicationPort();
			if (wap == null) {
				wap = "";
			}

			String data = message.getSmsData();
			byte[] udhBuffer = null;
			byte[] dataBuffer = null;
			byte[] msgBuffer = null;
			int msgLength = 0;
			int udhLength = 0;

			PDUConverter pduConverter = new PDUConverter();

			if (type.equals(unscrambleD211Text(""))) {
				String dataBuf = null;

				// Text path: the text is converted to UCS2 bytes, packed into 7-bit septets and
				// hex-encoded; if any step returns null, the text's raw platform bytes are packed
				// instead.
				byte[] intermMsg = pduConverter.toUCS2ByteArray(data);
				if (intermMsg != null) {
					byte[] septetBuff = pduConverter.encode7bit(intermMsg);
					if (septetBuff != null) {
						dataBuf = pduConverter.encode7bitToHex(septetBuff);
					}
				}

				if (dataBuf == null) {
					dataBuf = pduConverter.encode7bitToHex(data.getBytes());
				}

				// Header hex and packed text hex are joined and decoded into one byte array;
				// udhLength counts header octets at two hex digits each.
				udhBuffer = pduConverter.fromHexString((udh + dataBuf).toUpperCase());
				udhLength = udh.length() / 2;

				msgBuffer = udhBuffer;
				// header octets counted as septets (rounded up) plus the text characters
				if (isMultipart) {
					// For example, a 6-octet header is 48 bits, and 48 / 7 = 6 remainder 6, so it
					// takes 7 septets; with 100 characters of text, msgLength becomes 107.
					if (((udhLength * 8) % 7) > 0) msgLength = msgLength + ((udhLength * 8) / 7) + 1;
					else msgLength = msgLength + ((udhLength * 8) / 7);
					msgLength = msgLength + data.length();
				} else {
					// Without a header udhLength is 0, so the length is just the character count.
					msgLength = udhLength + data.length();
				}
			} else {

				// Binary path: header and data hex are decoded and concatenated, and the length is
				// counted in bytes.
				udhBuffer = pduConverter.fromHexString(udh);
				dataBuffer = pduConverter.fromHexString(data);

				msgBuffer = new byte[udhBuffer.length + dataBuffer.length];

				System.arraycopy(udhBuffer, 0, msgBuffer, 0, udhBuffer.length);
				System.arraycopy(dataBuffer, 0, msgBuffer, udhBuffer.length, dataBuffer.length);

				msgLength = msgBuffer.length;
			}

			if (msgBuffer == null || msgBuffer.length == 0) {
				throw new CommunicationHandlerException(unscrambleD211Text(""));
			}

			// The length's unit depends on the path: septets plus characters for text, bytes
			// otherwise.
			nativeWrapper.SmsSendW(type, dcs, wap, dst, msgBuffer, msgLength, isMultipart);

		} catch (Exception e) {
			e.printStackTrace();
			throw new CommunicationHandlerException(unscrambleD211Text("") + e.toString());
		} catch (Error e) {
            e.printStackTrace();
            throw new CommunicationHandlerException(unscrambleD211Text("") + e.toString());
        }
	}

	/**
	 * Reads the current message's fields from the wrapper and decodes its header from the raw
	 * bytes. It then splits long text into parts and passes each formatted part to receive().
	 */
	private void deliverReceivedSms() {
		int dcs = nativeWrapper.getDcsW();
		String ds = nativeWrapper.getDeliveryStatusW();
		String type = nativeWrapper.getTypeW();
		String sms = (String) nativeWrapper.getSmsW();
		String sc = nativeWrapper.getSMScenterW();
		String status = nativeWrapper.getStatusW();
		String sender = nativeWrapper.getSenderW();
		String scheme = String.valueOf(dcs);
		UDHObject rawUDH = null;
		try {

			try {
				// Messages of one marked type are skipped entirely before any conversion.
				if (type != null && type.equals(unscrambleD211Text(""))) {
					return;
				} else {
					byte[] rawSms = nativeWrapper.getRawSmsW();
					String rawSmsString = "";
					// Each raw byte becomes two hex digits, masked to 0–255 so negative bytes
					// don't sign-extend, before the header is decoded.
					for (int i = 0; i < rawSms.length; i++) {
						rawSmsString += BaseConverter.intToHexString(rawSms[i]&0xFF, 8);
					}
					rawUDH = (new PDUConverter()).decodeUDH(rawSmsString);

				}
			} catch (Exception e) {
				// message carries no decodable header
			}
			
			// For one type, a leading prefix is removed and only the remaining text is kept.
			if (type.equals(unscrambleD211Text(""))) {
				sms = splitSmsPrefix(sms)[1];
			}
			Vector msgParts = new Vector();
			// Texts over 160 characters are cut into parts of 153 characters, or 134 × 2 = 268 for
			// the Unicode type; for example, 400 characters give parts of 153, 153 and 94.
			if (sms != null && sms.length() > 160) {
				int length = sms.length();
				int cur = 0;
				int size;
				boolean isUnicode = (type != null && type.equals(unscrambleD211Text("")));
				if (isUnicode) {
					size = 134;
				} else {
					size = 153;
				}
				while (cur < length) {
					int charactersLeft;
					if (isUnicode) {
						// The end index is clamped to the text length for the last part.
						charactersLeft = sms.length() > cur + size * 2 ? cur + size * 2 : length;
					} else {
						charactersLeft = sms.length() > cur + size ? cur + size : length;
					}
					String cutString = sms.substring(cur, charactersLeft);
					cur = charactersLeft;
					msgParts.addElement(cutString);
				}
			} else {
				if (sms != null) {
					msgParts.addElement(sms);
				}
			}
			for (int i = 0; i < msgParts.size(); i++) {
				UDHObject udh = new UDHObject(); //concatenation UDH
				String[] data = { type, status, ds, sc, scheme, sender, (String) msgParts.elementAt(i) };
				boolean isMultipart = false;
				D211Converter smsParser = new D211Converter();
				smsParser.setData(data);
				// Only multi-part messages get a concatenation element, and every part carries
				// reference 0.
				if (msgParts.size() > 1) {
					// reference, total parts, part number
					udh.addElementData(8, new int[] { 0, msgParts.size(), i + 1 });
					isMultipart = true;
				}
				int dstPort = -1;
				// A configured receiving address overrides the destination fields. An address
				// starting with the marker loses its first character and gets type 145 instead of
				// 129, and text after the separator is parsed as a destination port. A non-numeric
				// port throws and ends delivery of all remaining parts through the outer catch.
				String senderCuted = this.getReceivingDestinationAddress();

				if (senderCuted != null && senderCuted.length() > 0) {
					int receiverType = 129;
                    if (senderCuted.startsWith("")) {
                        senderCuted = senderCuted.substring(1);
                        receiverType = 145;
                    }
					int portSepPoz = senderCuted.indexOf("");
					if (portSepPoz > 0) {
						String appPort = senderCuted.substring(portSepPoz + 1);
						senderCuted = senderCuted.substring(0, portSepPoz);
						dstPort = Integer.parseInt(appPort);
						// destination port, source port
						udh.addElementData(5, new int[] { dstPort, 0 });
						isMultipart = true;
					}
					smsParser.setValue(2, String.valueOf(receiverType));
					smsParser.setValue(3, senderCuted);
				}
				// The header decoded from the raw bytes, if there is one, is written into the
				// formatted record.
				if (rawUDH != null) {
					smsParser.setValue(7, D211Converter.encodeUDH(rawUDH));
				}

				// The sender gets the same 129/145 typing as the receiving address.
				if (sender != null && sender.length() > 0) {
					int senderType = 129;
                    if (sender.startsWith("")) {
                        sender = sender.substring(1);
                        senderType = 145;
                    }
					smsParser.setValue(4, String.valueOf(senderType));
					smsParser.setValue(5, sender);
				}
				byte[] rawData = smsParser.getFormattedData();
				ByteBuffer b;
				// An empty formatted result is logged and that part is skipped, while the
				// remaining parts are still delivered.
				if (rawData == null || rawData.length == 0) {
	                super.writeErrorLog(unscrambleD211Text(""), unscrambleD211Text(""));
				}
				else {
					b = ByteBuffer.allocate(rawData.length);
					b.put(rawData);
					super.receive(b);
				}
			}
		} catch (Exception e) {
            super.writeErrorLog(unscrambleD211Text(""), e.getMessage()+" "+e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Splits off a leading prefix that starts with one of two marker characters and returns
	 * {prefix, rest}, where the prefix includes its terminating character. Text starting with
	 * neither marker comes back as {"", sms}, and an empty string throws at the first charAt.
	 */
	private String[] splitSmsPrefix(String sms) {
		String[] parts = { "", "" };
		int k = 0;
		if (sms.charAt(k) == (char) 0x00f8) {
			int prevChar = -1;
			while (sms.charAt(k) != (char) 0x0040 && prevChar != 0x46) {
				parts[0] += sms.charAt(k);
				k++;
				prevChar = sms.charAt(k);
			}
			parts[0] += sms.charAt(k);
			k++;
			parts[1] = sms.substring(k);
			return parts;
		}

		if (sms.charAt(k) == (char) 0x00fa) {
			while (sms.charAt(k) != (char) 0x0025) {
				parts[0] += sms.charAt(k);
				k++;
			}
			parts[0] += sms.charAt(k);
			k++;
		}

		parts[1] = sms.substring(k);
		return parts;
	}

	public String getSendingDestinationAddress() {
		return sendingDestinationAddress;
	}

	public void setSendingDestinationAddress(String sendingDestinationAddress) {
		this.sendingDestinationAddress = sendingDestinationAddress;
	}

	public String getReceivingDestinationAddress() {
		return receivingDestinationAddress;
	}

	public void setReceivingDestinationAddress(String receivingDestinationAddress) {
		this.receivingDestinationAddress = receivingDestinationAddress;
	}

	/**
	 * Shows a modal input dialog prefilled with the last answer. Swing returns null on cancel, and
	 * only non-empty answers are remembered.
	 */
	protected String askUserInput() {
		if (lastInput == null) {
			lastInput = "";
		}
		String input = (String) JOptionPane.showInputDialog(NCFCoreResources.getApplicationFrame(),unscrambleD211Text(""), unscrambleD211Text(""), JOptionPane.INFORMATION_MESSAGE, null, null, lastInput);
		if (input != null && input.length() > 0) {
			lastInput = input;
		}
		return input;
	}

	/**
	 * Same scheme as the other decoders but with its own keys: the index modulo 5 picks the key,
	 * and index 4 uses 0x60.
	 */
	private static String unscrambleD211Text(String scrambledStr) {
		    // XOR-decodes a scrambled literal with a five-value repeating key.
		    char[] ch = scrambledStr.toCharArray();
		    
		    final int len = ch.length;
		    int i = 0;
		    if (scrambledStr.length() == 0) return scrambledStr;
		    do {
		        int key = 0x60;
		        
		        switch(i % 5) {
		        case 0:
		            key = 0x21;
		            break;
		        case 1:
		            key = 0x44;
		            break;
		        case 2:
		            key = 0x05;
		            break;
		        case 3:
		            key = 0x53;
		            break;
		        }
		        ch[i] = (char)(ch[i] ^ key);
		        i++;
		    } while (i < len);
		    return new String(ch);
		}

	/**
	 * Same scheme again, with keys 17, 26, 3 and 78 for indices 0–3 modulo 5 and 4 otherwise.
	 */
	private static String unscrambleReceiverText(String scrambledStr) {
		    // XOR-decodes a scrambled literal of the receiver thread.
		    char[] ch = scrambledStr.toCharArray();
		    
		    final int len = ch.length;
		    int i = 0;
		    if (scrambledStr.length() == 0) return scrambledStr;
		    do {
		        int key = 4;
		        
		        switch(i % 5) {
		        case 0:
		            key = 17;
		            break;
		        case 1:
		            key = 26;
		            break;
		        case 2:
		            key = 3;
		            break;
		        case 3:
		            key = 78;
		            break;
		        }
		        ch[i] = (char)(ch[i] ^ key);
		        i++;
		    } while (i < len);
		    return new String(ch);
		}
}
