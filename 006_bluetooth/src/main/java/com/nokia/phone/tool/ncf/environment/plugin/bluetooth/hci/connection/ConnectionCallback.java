/*
 * Single-method callback through which the status byte of a connection attempt is delivered;
 * ConnectionWaiter implements it.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection;

public interface ConnectionCallback
{
    public void onResult(byte b);
}
