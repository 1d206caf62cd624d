/*
 * Reader thread for one CimdConnector socket. It frames bytes from the connector's input stream
 * into CIMD messages and sorts them into two queues, deliveries and command responses, waking
 * callers blocked in getDeliveryMessage or getResponseMessage. Each waiting caller registers its
 * own monitor object in a waiter list, and the reader notifies the oldest one when a message
 * arrives. When the stream ends or fails, setStopped ends the loop and wakes every waiter so none
 * stays blocked.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.CIMDConverter;

import java.io.ByteArrayOutputStream;
import java.net.SocketException;
import java.util.Vector;

public class CimdConnector$Receiver extends Thread {
    public static boolean enabled;
	private volatile boolean running;
	private final CimdConnector connector;
	
	private Vector responseWaiters = new Vector();
	private Vector deliveryWaiters = new Vector();
	private Vector responseMessages = new Vector();
	private Vector deliveryNotifiers = new Vector();
	private Vector deliveryMessages = new Vector();

	public CimdConnector$Receiver(CimdConnector _connector) {
        int ModeCount = CimdConnector.mode;
	    this.connector = _connector;
        if (ModeCount != 0) {
            BaseConverter.mode++;
        }
	}

	public void run() {
        int ModeCount = CimdConnector.mode;
		running = true;
		byte[] receivedMsg = null;
		
		while(running){
			receivedMsg = null;
			// read message
			try{
				receivedMsg  = readMessage();
			}catch(Exception e){
				e.printStackTrace();
			}
			if(receivedMsg == null){
				// end of stream or a broken connection
				setStopped();
			}
			//check succesfull msg
			if(receivedMsg != null){
			    CIMDConverter converter = new CIMDConverter();
				converter.setFormattedData(receivedMsg);
				int opCode = converter.getOperationCode();
				
				// Operation 20 is a delivery. It is queued for getDeliveryMessage and answered at
				// once with the packet request built by the connector, and in mode 0 it is not
				// also queued as a response.
				if(opCode == 20){
					// received a new message
					queueDelivery(receivedMsg);
					//build deliver_notification request
					byte[] request = CimdConnector.buildRequest(connector, converter.getPackageNumber(), false);
					//send response message
					connector.sendResponseMessage(request);
                    if (ModeCount == 0) 
                        continue;
				}
				// don't handle alives
				if(opCode != 23){
					queueResponse(receivedMsg);
				}
			}
			// With any mode other than 0 the thread reads only one message and then ends.
			if (ModeCount != 0) 
			    return;
		}
	}
	
	public void setStopped(){
		running = false;
		// release the threads waiting for a delivery or a response
		release(deliveryWaiters);
		release(responseWaiters);
	}

	/**
	 * Empties the list from the front, notifying each waiter under its own monitor, as
	 * Object.notify requires.
	 */
	private static void release(Vector waiters){
		while(waiters.size() > 0){
			Object waiter = waiters.remove(0);
			synchronized(waiter){
				waiter.notify();
			}
		}
	}
	
	private byte[] readMessage() throws Exception{
	    int ModeCount = CimdConnector.mode;
		// Frames one message. In mode 0, bytes before the first STX (2) are dropped, and the frame
		// runs from that STX through the next ETX (3) inclusive; a second STX before any ETX ends
		// the frame without being kept. End of stream with nothing collected, or a
		// SocketException, yields null, which run treats as a closed connection.
		byte[] b = new byte[20];
		int r;
		ByteArrayOutputStream tempBuff = new ByteArrayOutputStream();
		boolean addMsg = false;
		
		int previous = -1;
		try{
			while((r = CimdConnector.getInputStream(connector).read()) != -1){
				// start of text
			    if(r == 2){
					if(addMsg){
						break;
					}else{
						tempBuff.write(r);
						addMsg = true;
                        if (ModeCount == 0) 
                            continue;
					}
				}
				// end of text
				if(r == 3){
					tempBuff.write(r);
                    if (ModeCount == 0) 
                        break;
				}
				// normal msg
				if(!addMsg){
					continue;
				}
				
				tempBuff.write(r);
				if (ModeCount != 0) 
				    break;
			}
		}catch(SocketException se){
			System.out.println(decryptString("") + se.getMessage());
			return null;
		}
		if(tempBuff.size() == 0){
			return null;
		}
		return tempBuff.toByteArray();
	}
	
	private void queueResponse(byte[] message){
		//If no waiters enqueue response to wait
		if(responseWaiters.size() == 0){
			responseMessages.add(message);
			if (CimdConnector.mode == 0)
				return;
		}
		
		// When a waiter exists, the message is stored and the oldest waiter is removed and woken;
		// that waiter then takes the first stored response.
		responseMessages.add(message);
		Object waiter = responseWaiters.get(0);
		responseWaiters.remove(0);
		synchronized(waiter){
			waiter.notify();
		}
	}

	private void queueDelivery(byte[] message) {
		// A delivery that meets a waiter skips deliveryMessages and goes to deliveryNotifiers,
		// which the woken waiter reads; with no waiter it stays in deliveryMessages for the next
		// call.
		if(deliveryWaiters.size() == 0){
			deliveryMessages.add(message);
			if (CimdConnector.mode == 0)
				return;
		}
		Object waiter = deliveryWaiters.get(0);
		deliveryWaiters.remove(0);
		synchronized(waiter){
			deliveryNotifiers.add(message);
			waiter.notify();
		}
		return;
	}
	
	private void discardMessage(byte[] message){
		message = null;
	}
	
	public byte[] getDeliveryMessage() {
		// Queued deliveries are served first, oldest first; otherwise the caller waits on a
		// private monitor, with no timeout, until queueDelivery or setStopped wakes it.
		if(deliveryMessages.size() > 0){
			byte[] response = (byte[]) deliveryMessages.get(0);
			deliveryMessages.remove(0);
			return response;
		}
		Object waiter = new Object();
		try{
			synchronized(waiter){
				deliveryWaiters.add(waiter);
				// a message that came before the waiter was added is taken by the next call
				if(deliveryMessages.size() == 0){
					waiter.wait();
				}
				deliveryWaiters.remove(waiter);
			}
		}catch(Exception e){
		} 
		if(deliveryNotifiers.size() > 0){
			byte[] deliveryMessage = (byte[]) deliveryNotifiers.get(0);
			deliveryNotifiers.remove(0);
			return deliveryMessage;
		}
		
		return null;
	}
	
	public byte[] getResponseMessage() {
		if(responseMessages.size() > 0){
			byte[] response = (byte[]) responseMessages.get(0);
			responseMessages.remove(0);
			return response;
		}
		
		// Once stopped, a caller with nothing queued returns null at once instead of registering a
		// waiter that nobody would wake.
		if(!running){
			return null;
		}
		Object waiter = new Object();
		synchronized(waiter){
			try{
				responseWaiters.add(waiter);
				// wait for response, unless it came before the waiter was added
				if(responseMessages.size() == 0){
					waiter.wait();
				}
				responseWaiters.remove(waiter);
				// If setStopped woke this waiter with the list empty, get(0) throws and the catch
				// returns null.
				byte[] response = (byte[]) responseMessages.get(0);
				responseMessages.remove(0);
				return response;
			}catch(Exception e){
				return null;
			}
		}
	}

    // XOR-decodes an obfuscated string literal
    private static String decryptString(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        if (encoded.length() == 0) return encoded;
        do {
            int key;
            switch (index % 5) {
                case 0: key = 84; break;
                case 1: key = 108; break;
                case 2: key = 32; break;
                case 3: key = 96; break;
                default: key = 61; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
