package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

/**
 * The byte connection a BCSP stack runs on.
 */
public interface IBCSPCommunication {

    void open();

    void close();

    boolean isOpen();

    void write(byte[] bytes);

    /**
     * Returns the next byte, waiting for it.
     */
    byte read();
}
