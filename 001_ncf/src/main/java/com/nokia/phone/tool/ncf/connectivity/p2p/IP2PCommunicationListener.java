/*
 * Callback that receives raw bytes from a peer device.
 */
package com.nokia.phone.tool.ncf.connectivity.p2p;

public interface IP2PCommunicationListener {
   void messageReceivedFromP2PDevice(byte[] data);
 }
