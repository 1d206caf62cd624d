/*
 * Loads a native library in its constructor, then exposes native calls to open a device by name,
 * register a listener, write a buffer, close, list device names and read the driver install
 * status, each able to throw IOException.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.communication.btusb;

import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BTUSBNativeHandler {

	public BTUSBNativeHandler(String libname) throws CommunicationHandlerException {
		String dllname = System.mapLibraryName("");
		try {
			// The path joins the given directory, a slash and the platform-specific library file
			// name; a failed load is rethrown as CommunicationHandlerException.
			System.load(libname + "/" + dllname);
		} catch(UnsatisfiedLinkError e) {
			e.printStackTrace();
			throw new CommunicationHandlerException("Failed to load " + dllname + ". " +
													e.getMessage());
		}
	}
	
	public native int open(String deviceName) throws IOException;

	public native void addHCIDataListener(IBTUSBHCIDataListener listener) throws IOException;

	public native int write(ByteBuffer buffer) throws IOException;

	public native int close() throws IOException;
    
	public native String[] getDeviceNames() throws IOException;
    
	public native int getDriverInstallStatus() throws IOException;

}
