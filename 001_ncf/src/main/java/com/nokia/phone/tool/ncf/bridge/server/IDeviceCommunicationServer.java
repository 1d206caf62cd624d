package com.nokia.phone.tool.ncf.bridge.server;

/**
 * A server that takes the messages that bridge clients send for one product alias and
 * communication type. It registers itself with DeviceAdapterPeer.
 */
public interface IDeviceCommunicationServer {

    /**
     * @param message the data a client of the server's alias has sent
     */
    void messageFromDevice(byte[] message);

    String getCommunicationType();

    String getAliasId();
}
