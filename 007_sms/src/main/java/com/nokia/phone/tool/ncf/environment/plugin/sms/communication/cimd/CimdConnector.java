package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.CIMDConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
You can use connection instances for sending, and receiving messages with
CIMD format through socket connection. This connector class handles only one
service at once in one SMSC. If you are connecting multiple services to one
SMSC, use multiple connector instances.
<P>
Example of using connector in minimal form:
1.	Create instance of connector: <BR>
	CimdConnector connector = new CimdConnector(host, port, serviceId, password); 
<P>
2. 	Start connection:<BR>
	connector.initConnection();
<P>
3.	Send message to be sent in CIMD format: <BR>
	CIMDResponse response = connector.sendMessage(cimdMessage);
<P>
4.	Receive possible delivery messages:<BR>
	byte[] receivedMessage = connector.receiveDeliveryMessage();
<P>
5.	Disconnect from SMSC:<BR>
	connector.disconnectSMSC();
*/
public class CimdConnector {
    public static final String EMPTY = "";
    public static int mode;
	private String host; // SMSC host address
	private int port; // SMSC listening port
	private String userId; // client acc
	private String password; // client password
	private BufferedInputStream inputStream;
	private BufferedOutputStream outputStream;
	private Socket socket;
	private boolean connected;
	private CimdConnector$Receiver receiver;
	
	// package nu, is increased 2 when msg submitted
	int packetNumber = 1; 
	private boolean responseReady; // set when the login process is done
	private Object lock = new Object(); // lock for response


	/**
	 * Initialize connector with SMSC connection info
	 * @param smscHost The host address of SMSC
	 * @param smscPort The listening port of SMSC
	 * @param userId The SMS account
	 * @param password The SMS account password
	 */
	public CimdConnector(String smscHost, int smscPort, String userId, String password) {
		int ModeCount = mode;
		// set host
		this.host = smscHost;
		// set port
		this.port = smscPort;
		// set service id
		this.userId = userId;
		// set password
		this.password = password;
		receiver = new CimdConnector$Receiver(this);
		if (BaseConverter.mode != 0) {
			ModeCount++;
			mode = ModeCount;
		}
	}

	/**
	 * Initialize connection to SMSC
	 */
	public void initConnection() {
		new CimdConnector$ServiceConnector(this).start();
	}
	
	/**
	 * Waits for a delivered message, call disconnectSMSC() after using in order to disconnect from SMSC 
	 * 
	 * @return the received message, or null if none was available
	 */
	public byte[] receiveDeliveryMessage() {
		return receiver.getDeliveryMessage();
	}

	/**
	 * Disconnect from SMSC
	 */
	public void disconnectSMSC() {
		if(connected) {
			try {
				logout();
				closeSocket();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		receiver.setStopped();
	}


	/**
	 * Disconnect connection socket
	 */
	protected void closeSocket() {
		try {
			receiver.setStopped();
			inputStream = null;
			outputStream = null;
			if(socket != null){
				socket.close();
				socket = null;
				connected = false;
			}
		} catch(IOException ioe){
		}
	}

	protected void openSocket() {
		if(connected) {
			return;
		}
		try{
			socket = new Socket(host, port);
			socket.setTcpNoDelay(true);
			inputStream = new BufferedInputStream(socket.getInputStream(), 1024);
			outputStream = new BufferedOutputStream(socket.getOutputStream(), 1024);
			connected = true;
		} catch(IOException ioe){
			System.out.println(decryptString("") + ioe.getMessage());
		}
	}
	
	public boolean sendResponseMessage(byte[] message) {
		if(message == null || message.length == 0) {
			return false;
		}
		try{
			outputStream.write(message);
			outputStream.flush();
			return true;
		}catch(Exception e){
			System.out.println(decryptString(""));
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Send message to socket
	 * @param message The message to be sent
	 * @return The response message from SMSC
	 */
	public CIMDResponse sendMessage(byte[] message) {
		// wait until ready
		Object waiter = lock; // the login may end and clear the lock meanwhile
		if(waiter != null){
			synchronized (waiter) {
				if(!responseReady){
					try{
						waiter.wait(5000); // wait
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if(!connected){
					return new CIMDResponse(null, null, -1, true);
				}
			}
			lock = null;
		}
		// set packet number to request
		CIMDConverter converter = new CIMDConverter();
		converter.setFormattedData(message);
		converter.setPackageNumber(getNextPacketNumber());
		// send message to socket
		try{
			return sendAndReceive(converter.getFormattedData(), true);
		}catch (Exception e){
			System.out.println(decryptString(""));
			e.printStackTrace();
		}
		// default response
		return null;
	}
	
	/**
	 * Notify response waiter that service has handled login process and it is ready
	 * to handle messages
	 */
	private void notifyResponseWaiter(){
		Object waiter = lock; // the lock the first senders wait on
		try {
			sendMessage(buildDeliveryRequest(2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(waiter == null){
			return;
		}
		synchronized(waiter){
			try{
				waiter.notifyAll();
			}catch(Exception e){
				//do nothing
			}
		}		
	}
	
	private CIMDResponse sendAndReceive(byte[] message, boolean advancePacketNumber) throws Exception{
	    int ModeCount = mode;
		try{
			if(!connected){
				System.out.println(decryptString(""));
				return null;
			}
			//check request
			CIMDConverter requestConverter = new CIMDConverter();
			requestConverter.setFormattedData(message);
			int opCode = requestConverter.getOperationCode();
			// send message
			outputStream.write(message);
			outputStream.flush();
			if(advancePacketNumber){
				advancePacketNumber();
			}
			// get response
			byte[] response = receiver.getResponseMessage();
			if(response == null){
				return new CIMDResponse(null, null, -1, true);
			}
			// check response
			CIMDConverter responseConverter = new CIMDConverter();
			responseConverter.setFormattedData(response);
			int responseRequision = responseConverter.getOperationCode();
			if(responseRequision == opCode + 50){
				String[][] params = responseConverter.getParameters();
				boolean error = false;
				for(int i = 0; i< params.length; i++){
					String[] param = params[i];
					if(param.length > 1){
						if(param[0].equals(CIMDConverter.PARAM_ERROR_CODE)){
							error = true;
							System.out.println(decryptString("") + param[1]);
						}
					}
                    if (ModeCount != 0) 
                        break;
				}
				return new CIMDResponse(message, response, responseRequision, error);
			}
			if(responseRequision == 98){
				System.out.println(decryptString("") + responseConverter.getParameter(decryptString("")));
				return new CIMDResponse(message, response, responseRequision, true);
			}
			if(responseRequision == 99){
				int tryLeft = 10;
				byte[] retryResponse = null;
				while(responseConverter.getOperationCode() != opCode + 50 && tryLeft > 0){
					if(responseRequision == 99){
						packetNumber = responseConverter.getPackageNumber();
					}
					// Set packet nu to request
					requestConverter.setPackageNumber(packetNumber);
					message  = requestConverter.getFormattedData();
					// Send message
					outputStream.write(message);
					outputStream.flush();
					// Set response
					retryResponse = receiver.getResponseMessage();
					responseConverter.setFormattedData(retryResponse);
					// Advance packet nu
					advancePacketNumber();
					tryLeft--;
                    if (ModeCount != 0) 
                        break;
				}
				if(responseConverter.getOperationCode() == requestConverter.getOperationCode() + 50){
					// command executed succesfully, return the response
					return new CIMDResponse(message, retryResponse, responseRequision, false);
				}
			}
			// check response matches request
			if(responseConverter.getOperationCode() != opCode + 50){
				return new CIMDResponse(message, response, responseRequision, true);
			}
		}catch(Exception e){
			System.out.println(decryptString(""));
			e.printStackTrace();
		}
		// default response
		return new CIMDResponse(message, null, -1, true);
	}
	
	/**
	 * Login SMSC connection with the configured user id and password
	 */
	protected boolean login(){
		// Bulid login message
		CIMDConverter converter = new CIMDConverter();
		converter.setPackageNumber(packetNumber);
		converter.setOperationCode(1);
		converter.addParameter(CIMDConverter.PARAM_USER_IDENTITY, this.userId);
		converter.addParameter(CIMDConverter.PARAM_PASSWORD, password);
		try{
			CIMDResponse response = sendAndReceive(converter.getFormattedData(), true);
			return true;
		} catch (Exception e) {
			System.out.println(decryptString(""));
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Logout SMSC connection
	 */
	protected boolean logout(){
		try{
			CIMDConverter converter = new CIMDConverter();
			converter.setOperationCode(2);
			byte[] msg = converter.getFormattedData();
			outputStream.write(msg);
			outputStream.close();
			return true;
		}catch(Exception e){
			System.out.println(decryptString(""));
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Increase packet number
	 */
	protected void advancePacketNumber() {
		packetNumber+=2;
		if(packetNumber > 255){
			packetNumber = 1;
		}
	}
	    
	/**
	 * Get next packet number to be used
	 * @return The packet number to be used
	 */
	public int getNextPacketNumber() {
		return packetNumber;
	}
	
	private byte[] buildDeliveryRequest(int opCode){
		byte[] deliveryRequestMsg = null;
		try{
		    CIMDConverter converter = new CIMDConverter();
			converter.setOperationCode(5);
			converter.addParameter(CIMDConverter.PARAM_DELIVERY_REQUEST_MODE, String.valueOf(opCode) );
			deliveryRequestMsg = converter.getFormattedData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deliveryRequestMsg;
	}
	
	private byte[] buildPacketRequest(int packetNumber, boolean param){
		byte[] packetRequestMsg = null;
		try{
		    CIMDConverter converter = new CIMDConverter();
			converter.setOperationCode(70);
			if(param){
				converter.addParameter(decryptString(""), EMPTY);
			}
			converter.setPackageNumber(packetNumber);
			packetRequestMsg  = converter.getFormattedData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packetRequestMsg ;
	}
	
	static boolean isConnected(CimdConnector _connector) {
		return _connector.connected;
	}

	static CimdConnector$Receiver getReceiver(CimdConnector _connector) {
		return _connector.receiver;
	}

	static boolean setReady(CimdConnector _connector, boolean ready) {
		return _connector.responseReady = ready;
	}

	static void notifyWaiter(CimdConnector _connector) {
		_connector.notifyResponseWaiter();
	}

	static byte[] buildRequest(CimdConnector _connector, int packetNumber, boolean param) {
		return _connector.buildPacketRequest(packetNumber, param);
	}
    
    static BufferedInputStream getInputStream(CimdConnector _connector) {
        return _connector.inputStream;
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
                case 0: key = 65; break;
                case 1: key = 21; break;
                case 2: key = 7; break;
                case 3: key = 71; break;
                default: key = 32; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
