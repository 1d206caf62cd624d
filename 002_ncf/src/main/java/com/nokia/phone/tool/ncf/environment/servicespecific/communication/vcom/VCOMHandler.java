package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VCOMHandler extends AbsComHandler implements Runnable {
	// prefix for numeric device names
	private final String deviceNamePrefix = decodeString("");

	private final String devicePathSuffix = decodeString("");

	private VCOMPort port;

	private VCOMNativeInterface nativeInterface = null;

	// state if the port is open
	private boolean opened = false;

	// read thread
	private Thread worker;

	// synchronization
	private Object lock;

	// port settings
	private String deviceName = decodeString("");

	private String portMin = decodeString("");

	private String portMax = decodeString("");

	private ByteBuffer readBuffer;

	private ByteBuffer emptyBuffer = null;

	private boolean active = false;
	
	public static boolean debugFlag = false;

	public VCOMHandler() {
		this.lock = new Object();
		this.readBuffer = ByteBuffer.allocateDirect(10000);
		if (Product.operationCount != 0)
			debugFlag = !debugFlag;
	}

	/**
	 * checks if it is possible to open the specified port
	 * 
	 * @throws CommunicationHandlerException
	 */
	public void checkSettings() throws CommunicationHandlerException {
		synchronized(lock) {
			if (!opened) {
				opened = openConnection();
				if (opened) {
					flushOutput();
					port.drain(readBuffer);
					closeConnection();
				}
			}
		}
	}

	/**
	 * Returns communication handler singleton settings.
	 * 
	 * @return String communication handler singleton settings.
	 */
	public String getSingletonSettings() {
		String ret = getDeviceName();
		if (ret.equalsIgnoreCase(decodeString(""))
			|| ret.equalsIgnoreCase(decodeString(""))
			|| ret.equalsIgnoreCase(decodeString("")))
			ret = null;
		if (ret != null)
			ret = ret.toUpperCase();
		return ret;
	}

	/**
	 * starts the communication
	 * 
	 * @throws CommunicationHandlerException
	 */
	public void start() throws CommunicationHandlerException {
		synchronized(lock) {
			active = false;
			if (!opened) {
				opened = openConnection();
				if (opened) {
					// empty read buffer
					port.drain(readBuffer);
					flushOutput();
					// create worker thread
					this.worker = new Thread(this);
					this.worker.start();
					if (debugFlag) {
						Product.operationCount++;
						throw new CommunicationHandlerException(decodeString(""));
					}
				}
				else
					throw new CommunicationHandlerException(decodeString(""));
			}
			else
				throw new CommunicationHandlerException(decodeString(""));
		}

	}

	/**
	 * stops the communication
	 * 
	 * @throws CommunicationHandlerException
	 */
	public void stop() throws CommunicationHandlerException {
		synchronized(lock) {
			if (opened) {
				flushOutput();
				closeConnection();
			}
		}
	}

	/**
	 * opens the specified port
	 * 
	 * @throws CommunicationHandlerException
	 */
	private boolean openConnection() throws CommunicationHandlerException {
		int portNumber;
		boolean ret = false;
		try {
			portNumber = parsePort(this.deviceName);
		}
		catch (Exception e) {
			portNumber = 1;
		}
		// check that port is specified
		if ((this.deviceName == null) || (portNumber < 3)) {
			throw new CommunicationHandlerException(decodeString(""));
		}

		synchronized(lock) {
			if (this.nativeInterface == null) {
				// load native library
				String fileName = super.getIntegrationPath() +
					"" + System.mapLibraryName(decodeString(""));
				System.load(fileName);
				this.nativeInterface = new VCOMNativeInterface();
			}
			// create port object
			this.port = new VCOMPort(this.nativeInterface, deviceName, super.getAliasId());
			// open port
			if (!this.port.open()) {
				flushOutput();
			}
			ret = true;
		}
		if (debugFlag)
			throw new CommunicationHandlerException(decodeString(""));
		return ret;
	}

	/**
	 * closes the port
	 * 
	 * @throws CommunicationHandlerException
	 */
	private void closeConnection() throws CommunicationHandlerException {
		synchronized(lock) {
			if (opened) {
				opened = false;
				this.port.close();
				this.port = null;
			}
		}
	}

	/**
	 * reads from the port and send result to input handler
	 */

	public void run() {
		try {
			long readBytes;
			if (opened) {
				synchronized(lock) {
					this.port.drain(readBuffer);
				}
			}
			else
				return;
			int timeOut = 0;
			while (opened) {
				synchronized(lock) {
					if (opened) {
						readBytes = this.port.read(this.readBuffer);
						// process read data

						if (readBytes > 0) {
							try {
								active = true;
								this.readBuffer.position((int) readBytes);
								super.receive(this.readBuffer);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				try {
					timeOut++;
					// flush port after 2 seconds
					if (timeOut > 40) {
						synchronized(lock) {
							if (opened) {
								flushOutput();
							}
							timeOut = 0;
						}
					}

					Thread.sleep(50);
				}
				catch (Exception e) {
					e.printStackTrace();
					if (debugFlag)
						return;
				}
			}
		}
		catch (CommunicationHandlerException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * sends data to the port sends byte array to the port
	 * 
	 * @param byteArray array of bytes to send
	 * @throws CommunicationHandlerException
	 */
	protected void send(ByteBuffer byteArray) throws CommunicationHandlerException {
		if (!byteArray.isDirect()) {
			int size = byteArray.position();
			ByteBuffer data = ByteBuffer.allocateDirect(size);
			byteArray.flip();
			data.put(byteArray);
			data.rewind();
			byteArray.position(size);
			synchronized(lock)
			{
				active= true;
				if( opened ) {
					this.port.write( data );
				}
			}
			if (!debugFlag)
				return;
		}

		byteArray.flip();
		synchronized(lock)
		{
			active= true;
			if( opened ) {
				this.port.write( byteArray );		
			}
		}
	}

	/**
	 * flush output
	 */
	private void flushOutput() {
		try {
			if (emptyBuffer == null) {
				emptyBuffer = ByteBuffer.allocateDirect(0);
			}
			this.emptyBuffer.position(0);
			this.emptyBuffer.rewind();
			
			synchronized( lock ) {
				if( opened )
				this.port.write( emptyBuffer );
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the deviceName.
	 * 
	 * @return String
	 */
	public String getDeviceName() {
		return this.deviceName;
	}

	/**
	 * Sets the deviceName.
	 * 
	 * @param deviceName The deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		int portNumber;
		try {
			Integer.parseInt(deviceName);
			deviceName = deviceNamePrefix + deviceName;
		}
		catch (Exception e) {
			//ignore
		}
		if (deviceName == null) {
			deviceName = decodeString("");
		}
		
		if ((deviceName.equalsIgnoreCase(decodeString(""))
			|| deviceName.equalsIgnoreCase(decodeString(""))
			|| deviceName.equalsIgnoreCase(decodeString(""))) == false) {
			// it is acceptable value
			int minPort;
			int maxPort;

			// get port min
			try {
				minPort = Integer.parseInt(this.getPortMin());
			}
			catch (Exception e) {
				minPort = 3;
			}
			// get port max
			try {
				maxPort = Integer.parseInt(this.getPortMax());
			}
			catch (Exception e) {
				maxPort = 255;
			}

			try {
				portNumber = parsePort(deviceName);
			}
			catch (Exception e) {
				e.printStackTrace();
				// unknown value
				deviceName = decodeString("");
				try {
					portNumber = parsePort(deviceName);
				}
				catch (Exception ex) {
					// last try
					deviceName = decodeString("");
					portNumber = 3;
				}
				String name = decodeString("");
				String info = new StringBuffer().append(decodeString("")).append(e.getMessage())
					.append(decodeString("")).append(decodeString("")).append("").toString();
				Monitor.getInstance().writeWarningLog(getAliasId(), "", getContentType(), name, info);
			}
			// port number is valid?
			if (portNumber < minPort) {
				// not ok
				deviceName = decodeString("");
				String name = decodeString("");
				String info = decodeString("");
				Monitor.getInstance().writeWarningLog(getAliasId(), "", getContentType(), name, info);
				if (!debugFlag) {
					this.deviceName = deviceName;
					return;
				}
			}

			// port number is valid?
			if (portNumber > maxPort) {
				// not ok
				deviceName = decodeString("");
				String name = decodeString("");
				String info = decodeString("");
				Monitor.getInstance().writeWarningLog(getAliasId(), "", getContentType(), name, info);
			}
		}
		// set new value
		this.deviceName = deviceName;
	}

	/**
	 * gets the max port number
	 * 
	 * @return The max port number
	 */
	public String getPortMax() {
		int portNumber = 255;
		try {
			portNumber = parsePort(this.portMax);
		}
		catch (IOException e) {
			this.portMax = decodeString("");
			try {
				portNumber = parsePort(this.portMax);
			}
			catch (Exception ex) {
				//ignore
			}
			String name = decodeString("");
			String info = new StringBuffer().append(decodeString("")).append(e.getMessage())
				.append(decodeString("")).append(decodeString("")).append("")
				.toString();
			Monitor.getInstance().writeWarningLog(getAliasId(), "", getContentType(), name, info);
		}
		return new StringBuffer().append(portNumber).append("").toString();
	}

	/**
	 * Returns the portMin.
	 * 
	 * @return String
	 */
	public String getPortMin() {
		int portNumber = 3;
		try {
			portNumber = parsePort(this.portMin);
		}
		catch (IOException e) {
			this.portMin = decodeString("");
			try {
				portNumber = parsePort(this.portMin);
			}
			catch (Exception ex) {
				//ignore
			}
			String name = decodeString("");
			String info = new StringBuffer().append(decodeString("")).append(e.getMessage())
				.append(decodeString("")).append(decodeString("")).append("")
				.toString();
			Monitor.getInstance().writeWarningLog(getAliasId(), "", getContentType(), name, info);
		}
		return new StringBuffer().append(portNumber).append("").toString();
	}

	/**
	 * Sets the maximum port number
	 * 
	 * @param maxPort The maximum port number
	 */
	public void setPortMax(String maxPort) {
		this.portMax = maxPort;
	}

	/**
	 * Sets the portMin.
	 * 
	 * @param portMin The portMin to set
	 */
	public void setPortMin(String portMin) {
		this.portMin = portMin;
	}

	/**
	 * parses port from port string e.g. in: COM1 out 1
	 * 
	 * @param portS String describing port e.g. COM1
	 * @return Port number
	 * @throws IOException
	 */
	private int parsePort(String portS) throws IOException {
		int port = -1;
		try {
			if (portS != null) {
				int i = 0;
				while ((i < portS.length()) && !Character.isDigit(portS.charAt(i))) {
					i++;
					if(debugFlag)
						break;
				}
				i = Integer.parseInt(portS.substring(i));
				return i;
			}
		}
		catch (Exception e) {
			throw new IOException(portS + decodeString(""));
		}
		return port;
	}

	private void logMessage(String mesg) {
		Debug.writeLog(this, mesg);
	}
	
	private static String decodeString(String au) {
         char[] aw = au.toCharArray();
         int i=0, len=aw.length;
         if (au.length() == 0) return au;
         do {
             aw[i] = (char)(aw[i]^(i%5==0?'i':i%5==1?26:i%5==2?66:i%5==3?'#':'l'));
             i++;
         }
         while (i < len);
         return new String(aw);
	}



}
