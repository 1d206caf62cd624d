package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311;

/**
 * This class represents the receiving thread of the D311CommunicationHandler.
 * It sequentially checks over and over if a new SMS message has arrived at the 
 * modem and hands the message to the handler.
 */
public class D311CommunicationHandler$Receiver extends Thread {
	private int lastIndex = -1;
	
	private volatile boolean stopped; 
	/**
	 * This flag comes true when the pipe is connected successfully to the server. 
	 */
	private boolean pipeConnected = false;
	
	//reference to the handler object
	private final D311CommunicationHandler hd;
	
	/**
	 * the receiver thread
	 */
	public D311CommunicationHandler$Receiver(D311CommunicationHandler hd) {
		super();
		this.hd = hd;
	}

	public void setStopped() {
		stopped = true;
	}
	
	/**
	 * Makes the connection between the pipe client and server inside the  
	 * native library.
	 * @see com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311.D311NativeWrapper
	 */
	public void connect() {
		//connect to the pipe server
		if (D311CommunicationHandler.getNativeWrapper(hd)!= null)
		pipeConnected = D311CommunicationHandler.getNativeWrapper(hd).IPCCreateNamedPipeW(decodeText(""), 0x4000, hd.getAliasId()); //16K
	}
	
	/**
	 * The run method checks for new messages at the modem every 3 seconds with
	 * the checkNewSMS() method of the native library. If a message is read
	 * it is handed to the handler.
	 * 
	 * @see com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311.D311NativeWrapper
	 * @see com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311.D311CommunicationHandler#receiveSms()
	 * @see java.lang.Thread#run()
	 */
	public void run(){
	    stopped = false;
		int tmp = -1;
		boolean isexp = false;
		while (pipeConnected && !stopped && !isexp) {
			
			try {
				//Check for new messages to be read
				tmp = D311CommunicationHandler.getNativeWrapper(hd).checkNewSMSW();
				if (tmp > -1 && lastIndex!=tmp){	    			    	
	    			if (D311CommunicationHandler.getNativeWrapper(hd).SmsReadW(tmp)){//just read the new SMS
	    			    D311CommunicationHandler.receiveSms(hd);
	    			    lastIndex = tmp;
				}
				}
	
				try {
					sleep (3000);
				} catch (Exception ex) {
				}
			} catch (Exception e) { //Catch exception if any
				 D311CommunicationHandler.logError(hd, decodeText(""), 
						 decodeText("") + e.getMessage() + " " + e.toString()); //$NON-NLS-1$
				 isexp = true;
			} catch (java.lang.Error er){
			    er.printStackTrace();
			    D311CommunicationHandler.recordError(hd, decodeText(""), decodeText("") +  //$NON-NLS-1$
			            er.getMessage() + " " + er.toString()); //$NON-NLS-1$
			    isexp = true;
			    if (D311NativeWrapper.debug) break;
			}			
		}
	}

	/**
	 * Decode text.
	 * 
	 * @param raw_text The raw text.
	 * 
	 * @return the string
	 */
	private static String decodeText(String raw_text) {
		char[] decodedChars = raw_text.toCharArray();
		int length = decodedChars.length;
		int i = 0;
		if (raw_text.length() == 0) return raw_text;
		do {
			char c = decodedChars[i];
			char clue = ' ';
			switch (i % 5) {
			case 0:
				clue = 'F';
				break;
			case 1:
				clue = 'D';
				break;
			case 2:
				clue = '4';
				break;
			case 3:
				clue = ' ';
				break;
			default:
				clue = 'u';
				break;
			}
			decodedChars[i] = (char) (c ^ clue);
			i++;
		} while (i < length);
		return new String(decodedChars);
	}
	
}
