package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom;

import java.nio.ByteBuffer;

/**
 * The calls into the virtual COM port library; VCOMHandler loads the library.
 */
public class VCOMNativeInterface {

    /** Opens the port; returns its handle, 0 on failure. */
    public native int openPort(String pPortName);

    /** Creates the port; returns its handle, -1 on failure. */
    public native int createPort(String pPortName);

    public native boolean closePort(int pPortHandle);

    /** Writes from a direct buffer; returns the count written, -1 on failure. */
    public native long writeData(int pPortHandle, ByteBuffer pData, int pLength);

    /** Reads into a direct buffer; returns the count read, -1 on failure. */
    public native long readData(int pPortHandle, ByteBuffer pData, int pLength);
}
