package com.nokia.phone.tool.ncf.bridge.server;

/**
 * A client connected to the bridge server, as the hub (DeviceAdapterPeer) sees it.
 */
public interface IBridgeClient {
}
