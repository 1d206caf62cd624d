package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt;

import com.nokia.phone.tool.ncf.bridge.server.DeviceAdapterPeer;
import com.nokia.phone.tool.ncf.bridge.server.IDeviceCommunicationServer;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

/**
 * Class for functionality of reading data from device under test and sending it to Bluetooth environment
 * 
 */
public class CommunicationServer extends AbsCommunicationServer implements
        IDeviceCommunicationServer {

    /**
     * Member variable for pointer to communications handler.
     */
    private CommunicationHandler mbrHandler;

    /**
     * Member variable for registration is done or not
     */
    private boolean mbrRegistered;

    @Override
    public void init() {
        // Pointer for CommunicationHandler is fetched
        mbrHandler = (CommunicationHandler) getCommunicationHandler();
    }

    @Override
    public void run() {
        // There is no threading in case of this kind of communication
    }

    @Override
    public void start() {
        if (!mbrRegistered) {
            // Communications server is registered to DeviceAdapterPeer
            DeviceAdapterPeer.getInstance().registerServer(this);

            // Communication handler is registered to BT Environment as well.
            mbrHandler.registerCommunicationHandlerToBTEnv(getAliasId());

            // Initialization for communication handler is ready
            mbrHandler.setInitReady(true);

            // Flag is set for register status
            mbrRegistered = true;
        }
    }

    @Override
    public void close() {
        if (mbrRegistered) {
            // Registration for DeviceAdapterPeer is removed
            DeviceAdapterPeer.getInstance().unregisterServer(this);

            // Register flag is reset
            mbrRegistered = false;
        }
    }

    @Override
    public String getCommunicationType() {
        // Content type is returned
        return getContentType();
    }

    @Override
    public void messageFromDevice(byte[] aMessage) {
        if (aMessage != null && aMessage.length > 0) {

            // Message is sent to BT environment via CommunicationHandler method
            mbrHandler.writeToBTEnv(aMessage);
        }
    }
}
