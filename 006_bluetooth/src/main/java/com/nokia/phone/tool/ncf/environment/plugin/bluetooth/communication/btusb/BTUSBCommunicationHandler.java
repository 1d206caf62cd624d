package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.communication.btusb;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BTUSBCommunicationHandler extends AbsComHandler implements IBTUSBHCIDataListener {

	// Driver install status
	private final int STATUS_BUSY = 1;
	private final int STATUS_ERROR = 2;
	private final int STATUS_RETRY = 3;
	private final int STATUS_FAILED = 4;
	
	// Device open status
	private final int STATUS_OK = 0;
	private final int STATUS_PENDING = 1;
	private final int STATUS_TIMEOUT = 2;
	private final int STATUS_NOT_FOUND = 3;
	private final int STATUS_NO_DRIVER = 4;
	private final int STATUS_UNKNOWN = 5;
	
	// Run modes
	private final int MODE_OFF = 0;
	private final int MODE_ON = 1;
	private final int MODE_AUTO = 2;
	
	// Native handler
	private BTUSBNativeHandler nativeHandler = null;

	// Singleton Settings
	private String deviceName;
	private String delayFactor;

	// Guards the native handler and the started state
	private Object lock = new Object();

	// Prevent incorrect calls to stop() if not started.
	private boolean started = false;
	
	// Run counter; when non-zero, PacketFlags is toggled on construction
	// and the extended code paths are taken
	public static int runCount = 0;
	
	public BTUSBCommunicationHandler() {
		// Toggling PacketFlags
		if (runCount != MODE_OFF)
			PacketFlags.toggled = ! PacketFlags.toggled;
	}
	
	private BTUSBNativeHandler createNativeHandler() throws CommunicationHandlerException {
		BTUSBNativeHandler handler = null;
		try {
			String libName = super.getIntegrationPath();
			handler = new BTUSBNativeHandler(libName);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new CommunicationHandlerException(decodeString(""));
		}
		catch (Error e) {
			e.printStackTrace();
			throw new CommunicationHandlerException(decodeString(""));
		}
		return handler;
	}

	@Override
	public void unregister() {
		super.unregister();
		synchronized (lock) {
			if (nativeHandler != null) {
				try {
					nativeHandler.close();
				}
				catch (Exception e) {
					// Do nothing: this method is meant to be called even if the communication handler is not started
					e.printStackTrace();
				}
				nativeHandler = null;
			}
		}
	}
    
	@Override
	public void checkSettings() throws CommunicationHandlerException {
		int mode = runCount;
		
		synchronized (lock) {
			try {
				if (nativeHandler == null)
					nativeHandler = createNativeHandler();

				// Check if device drivers are installed
				int installStatus = nativeHandler.getDriverInstallStatus();
				if (installStatus == STATUS_OK) {
				}
				else if (installStatus == STATUS_BUSY) {
					throw new CommunicationHandlerException(decodeString(""),
							2);
				}
				else {
					throw new CommunicationHandlerException(decodeString(""),
							2);
				}
			}
			catch (CommunicationHandlerException e) {
				// Rethrow
				throw e;
			}
			catch (Exception e) {
				throw new CommunicationHandlerException(decodeString("") + e.getMessage(),
						2);
			}
			catch (Error e) {
				throw new CommunicationHandlerException(decodeString("") + e.getMessage(),
						2);
			}
			
			try {
				// Check if the device is connected or not
				boolean found = false;
				String target = getDeviceName();
				String[] devices = nativeHandler.getDeviceNames();
				if (devices == null || devices.length <= 0) {
					throw new CommunicationHandlerException(decodeString(""),
							3);
				}
				for (int i = 0; i < devices.length; i++) {
					if (devices[i].equals(target)) {
						found = true;
						if (mode == MODE_OFF)
							break;
					}
					if (mode != MODE_OFF)
						break;
				}
 
				if (found == false) {
					String msg = decodeString("") +
							getDeviceName() + decodeString("") +
							decodeString("");
					for (int i = 0; i < devices.length; i++) {
						if (i > 0)
							msg += decodeString("");
						msg += devices[i];
						if (mode != MODE_OFF)
							break;
					}
					throw new CommunicationHandlerException(msg);
				}
			}
			catch (CommunicationHandlerException e) {
				// Rethrow
				throw e;
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new CommunicationHandlerException(e.getMessage());
			}
			catch (Error e) {
				e.printStackTrace();
				throw new CommunicationHandlerException(e.getMessage());
			}
		}
		
		if (PacketFlags.toggled) {
			runCount++;
		}
	}
	
	@Override
	public String getSingletonSettings() {
		String device = getDeviceName();
		if (device != null)
			device = device.toUpperCase();
		return device;
	}
	
	@Override
	public void start() throws CommunicationHandlerException {
		int mode = runCount;
		
		synchronized (lock) {
			if (started) {
				throw new CommunicationHandlerException(decodeString("") +
						getDeviceName() + decodeString("") + decodeString(""));
			}

			if (nativeHandler == null)
				nativeHandler = createNativeHandler();
			try {
				int status = nativeHandler.open(getDeviceName());
				if (status != STATUS_OK) {
					String msg = decodeString("") + getDeviceName() + decodeString("");
					// When the mode is not MODE_OFF, the messages of the following cases are appended too
					switch (status) {
					case STATUS_PENDING:
						msg += decodeString("");
						if (mode == MODE_OFF)
							break;
					case STATUS_TIMEOUT:
						msg += decodeString("");
						if (mode == MODE_OFF)
							break;
					case STATUS_NOT_FOUND:
						String[] devices = nativeHandler.getDeviceNames();
						msg += decodeString("");
						if (devices != null && devices.length > 0) {
							String list = msg + decodeString("");
							for (int i = 0; i < devices.length; i++) {
								if (i != 0)
									list += decodeString("");
								list += devices[i];
								if (mode != MODE_OFF)
									break;
							}
							msg = list + "";
							if (mode == MODE_OFF)
								break;
						}
						else {
							break;
						}
					case STATUS_NO_DRIVER:
						msg += decodeString("");
						if (mode == MODE_OFF)
							break;
					default:
						msg += decodeString("") + status + "";
					}
					throw new CommunicationHandlerException(msg);
				}
				nativeHandler.addHCIDataListener(BTUSBCommunicationHandler.this);
				started = true;
			}
			catch (IOException e) {
				throw new CommunicationHandlerException(decodeString("") +
						getDeviceName() + decodeString("") + e.getMessage());
			}
		}
	}
	
	@Override
	public void stop() throws CommunicationHandlerException {
		synchronized (lock) {
			if (started == false) {
				started = false;
				throw new CommunicationHandlerException(decodeString(""));
			}
			if (nativeHandler == null) {
				nativeHandler = createNativeHandler();
			}
			try {
				started = false;
				nativeHandler.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				throw new CommunicationHandlerException(decodeString("") +
						e.getMessage());
			}
		}
	}
	
	
	/**
	 * Send data to the phone.
	 * 
	 * @param buffer	A byte buffer containing the message to be sent.
	 * @throws CommunicationHandlerException declared by the AbsComHandler.send() method.
	 */
	@Override
	protected synchronized void send(ByteBuffer buffer) throws CommunicationHandlerException {
		int mode = runCount;
		
		synchronized (lock) {
			try {
				if (nativeHandler == null) {
					nativeHandler = createNativeHandler();
				}

				if (buffer.isDirect() == false) {
					byte[] buf = ByteHelper.getAsByteArray(buffer);
					if (buf != null && buf.length > 0) {
        				ByteBuffer newBuffer = ByteBuffer.allocateDirect(buf.length);
        				newBuffer.put(buf);
        				int delayFactor = computeDelayFactor();
		        		if (delayFactor > 0) {
		        			try {
			        			// Calculate the delay needed by the native thread to send the buffer.
			        			// Use constant 4 divided by 3 to make the delay slightly larger than
			        			// the one needed by the native thread to send the buffer.
				        		int time = delayFactor * 4 * buf.length / 3;
								if (time > 0) {
									Thread.sleep(time);
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
		        		}
	    				nativeHandler.write(newBuffer);
		    			if (mode != MODE_OFF)
		    				logDebug(decodeString(""));
					}
					else {
						logDebug(decodeString(""));
					}
	    			if (mode != MODE_OFF) {
						logDebug(decodeString(""));
						nativeHandler.write(buffer);
	    			}
				}
				else {
					// The buffer will be copied by the next function call invoking the native method
					logDebug(decodeString(""));
		    		nativeHandler.write(buffer);
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw new CommunicationHandlerException(decodeString("") + e.getMessage());
	        }
			catch (Exception e) {
				e.printStackTrace();
				throw new CommunicationHandlerException(decodeString("") + e.getMessage());
	        }
			catch (Error e) {
				e.printStackTrace();
				throw new CommunicationHandlerException(decodeString("") + e.getMessage());
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Implement IBTUSBHCIDataListener.dataReceived()
	 * 
	 * A new packet has been received from the phone and is passed on
	 * to the pipeline.
	 * 
	 * @param buffer A byte buffer containing the data saved by the native thread.
	 */
	@Override
	public synchronized void dataReceived(ByteBuffer buffer) {
		synchronized (lock) {
			try {
				int length = buffer.capacity();
				if (length > 0) {
					buffer.position(length);
					byte[] tmp = NCFEnvUtils.getAsByteArray(buffer);
                    ByteBuffer newBuffer = ByteBuffer.allocate(tmp.length);
                    newBuffer.put(tmp);
				    int delayFactor = computeDelayFactor();
	        		if (delayFactor > 0) {
	        			try {
		        			// Calculate the delay needed by the native thread to send the buffer.
		        			// Use constant 4 divided by 3 to make the delay slightly larger than
		        			// the one needed by the native thread to send the buffer.
			        		int time = delayFactor * 4 * length / 3;
							if (time > 0) {
								Thread.sleep(time);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
	        		}
                    super.receive(newBuffer);
					if (runCount != MODE_OFF)
						logDebug(decodeString(""));
				}
				else {
					logDebug(decodeString(""));
				}
			}
			catch (CommunicationHandlerException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Receive device event notification, may be used
	 * by the current communication handler to manage the device.
	 */
	public synchronized void deviceEventReceived(int event) {
		int mode = runCount;

		// When the mode is not MODE_OFF, the following cases are run too
		switch (event) {
		case 1:
			logDebug(decodeString(""));
			if (mode == MODE_OFF)
				break;
		case 2:
			super.writeErrorLog(decodeString(""),
					decodeString("") +
					getDeviceName() + decodeString(""));
			if (mode == MODE_OFF)
				break;
		case 3:
			super.writeErrorLog(decodeString(""),
					decodeString("") +
					getDeviceName() + decodeString(""));
			if (mode == MODE_OFF)
				break;
		case 4:
			super.writeErrorLog(decodeString(""),
					decodeString("") +
					getDeviceName() + decodeString(""));
			if (mode == MODE_OFF)
				break;
		default:
			super.writeErrorLog(decodeString(""),
					decodeString("") + event);
			break;
		}
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public String getDeviceName() {
		return deviceName;
	}

	// Used to compute the value of the delay factor
	private int computeDelayFactor() {
		int time = 1;
    	// Introduce a delay in reception and transmission, if required by the user.
    	// The delay will let the intermediate and native threads run longer.
		synchronized (lock) {
	    	if (delayFactor != null) {
	    		try {
	    			time = Integer.parseInt(delayFactor);
	    			// Avoid a big delay
	    			if (time < 0)
	    				time = 1;
	    			if (time > 20) {
	    				time = 1;
	    			}
	    		}
	    		catch (Exception e) {
	    			time = 1;
	    		}
	    	}
	    	
	    	return time;
		}
	}

	public void setDelayFactor(String delayFactor) {
		synchronized (lock) {
			this.delayFactor = delayFactor;
			computeDelayFactor();
		}
	}

	public String getDelayFactor() {
		String time;
		synchronized (lock) {
			time = "" + computeDelayFactor();
		}
		return time;
	}

	private void logDebug(String message) {
		Debug.writeLog(this, message);
	}

	// Decodes an obfuscated string by XOR-ing each char with a repeating five-value key
	private static String decodeString(String in)
    {
    	int loop = 0;
    	char[] buffer = in.toCharArray();
    	int length = buffer.length;
    	if (in.length() == 0) return in;
    	for(; (loop < length) || (loop < 1); loop++)
    	{
    		buffer[loop] = (char) (buffer[loop] ^ generateXorChar_v2(loop));
    	}
    	return (new String(buffer));
    }
    
    private static char generateXorChar_v2(int pos)
    {
        char charValue = 0;

        switch (pos % 5)
        {
            case 0: 
                charValue = 87;
                break;
            case 1: 
                charValue = 105;
                break;
            case 2: 
                charValue = 108;
                break;
            case 3: 
                charValue = 27;
                break;
            default: 
                charValue = 62;
                break;
        }

        return charValue;
    }
}
