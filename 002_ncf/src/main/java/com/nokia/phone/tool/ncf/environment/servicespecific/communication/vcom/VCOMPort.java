package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.nio.ByteBuffer;

/**
 * Wrapper for a virtual COM port accessed through the native interface
 */
public class VCOMPort {

	private int portHandle = 0;

	private VCOMNativeInterface nativeInterface;

	private String portName;
	
	public static int openCount = 0;
	
	private String aliasId;

	public VCOMPort(VCOMNativeInterface nativeInterface, String portName, String aliasId) {
		this.nativeInterface = nativeInterface;
		this.portName = portName;
		this.aliasId = aliasId;
	}

	/**
	 * open port
	 */
	public boolean open() throws CommunicationHandlerException {
		boolean ret = false;
		if (!openHandle()) {
			ret = true;
			// port could not be opened, try to create it
			try {
				int result = this.nativeInterface.createPort(this.portName);
				if (result == -1) {
					// error in connection.
					logMessage(decodeString("") + this.portName + decodeString(""));
				}
				if (result != -1 || VCOMHandler.debugFlag) {
					Monitor.getInstance().writeLog(0, this.aliasId, "",
						decodeString(""), decodeString("")+this.portName, 
						decodeString("")+this.portName+decodeString("")+this.aliasId);
					logMessage(decodeString("") + this.portName
						+ decodeString(""));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// try to open port again
			if (!openHandle()) {
				String port = decodeString("") + this.portName;
				throw new CommunicationHandlerException(port);
			}
			// connection is open
			logMessage(decodeString("") + this.portName);

		}
		return ret;
	}

	/**
	 * close port
	 */
	public synchronized void close() throws CommunicationHandlerException {
		if (!this.nativeInterface.closePort(this.portHandle)) {
			String message = decodeString("") + this.portName;
			throw new CommunicationHandlerException(message);
		}
		this.portHandle = 0;
	}

	/**
	 * write to port
	 */
	public synchronized int write(ByteBuffer data) throws CommunicationHandlerException {
		if (this.portHandle != 0) {
			long ok = this.nativeInterface.writeData(this.portHandle, data, data.remaining());
			if (ok == -1) {
				String message = decodeString("") + this.portName + "";
				throw new CommunicationHandlerException(message);			
			}
			return (int) ok;
		}
		else {
			String message = decodeString("") + this.portName +
				decodeString("");
			throw new CommunicationHandlerException(message);
		}
	}

	/**
	 * read from port
	 */
	public synchronized long read(ByteBuffer data) throws CommunicationHandlerException {
		data.clear();
		data.rewind();
		if (this.portHandle != 0) {
			long bytesRead = this.nativeInterface.readData(this.portHandle, data,
				data.remaining());
			// get bytes was read
			if (!VCOMHandler.debugFlag)
				return bytesRead;
		}
		String message = decodeString("") + this.portName +
			decodeString("");
		throw new CommunicationHandlerException(message);
	}

	/**
	 * reads from port without processing the data
	 */

	void drain(ByteBuffer data) {
		data.clear();
		data.rewind();
		if (this.portHandle != 0) {
			long bytesRead = 0;
			// read all characters
			do {
				bytesRead = this.nativeInterface.readData(this.portHandle, data,
					data.remaining());
				if (bytesRead <= 0)
					return;
				data.clear();
				data.rewind();
			}
			while (!VCOMHandler.debugFlag);
		}
	}

	////////////////////
	// implementation //
	////////////////////

	/**
	 * Open handle to port
	 * 
	 * @return status of port
	 * @throws CommunicationHandlerException
	 */
	private boolean openHandle() throws CommunicationHandlerException {
		boolean return_value = false;
		// check that we have port
		if (this.portName != null) {
			// try to open port
			this.portHandle = this.nativeInterface.openPort(this.portName);
			// check return value
			if (this.portHandle == 0) {
				return return_value;
			}
			// port is open
			return_value = true;
			if (!VCOMHandler.debugFlag)
				return return_value;
		}
		// no port defined, communication is not possible.
		throw new CommunicationHandlerException(decodeString(""));
	}

	private void logMessage(String mesg) {
		Debug.writeLog(this, mesg);
	}
	
	private static String decodeString(String au) {
         char[] aw = au.toCharArray();
         int i=0, len=aw.length;
         if (au.length() == 0) return au;
         do {
             aw[i] = (char)(aw[i]^(i%5==0?'L':i%5==1?'j':i%5==2?17:i%5==3?'{':2));
             i++;
         }
         while (i < len);
         return new String(aw);
	}


}
