package com.nokia.phone.tool.ncf.bridge.communication.ncfintegrationlib;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.bridge.server.DeviceAdapterPeer;
import com.nokia.phone.tool.ncf.bridge.server.IDeviceCommunicationServer;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.nio.ByteBuffer;

/**
 * Communication handler of a product that an outside program plays through the bridge. When
 * started it registers with DeviceAdapterPeer as the server of its alias and content type: what
 * the bridge's clients of that alias send goes into the pipeline, and what the pipeline sends goes
 * to those clients.
 */
public class CommunicationHandler extends AbsComHandler implements IDeviceCommunicationServer {

    public void start() throws CommunicationHandlerException {
        DeviceAdapterPeer.getInstance().registerServer(this);
    }

    public void stop() throws CommunicationHandlerException {
        DeviceAdapterPeer.getInstance().unregisterServer(this);
    }

    protected void send(ByteBuffer pMessage) throws CommunicationHandlerException {
        DeviceAdapterPeer.getInstance().sendMessageToDevice(getAliasId(), getContentType(),
                NCFEnvUtils.getAsByteArray(pMessage));
    }

    /**
     * Passes a message of a bridge client to the pipeline; an empty one is skipped.
     */
    public void messageFromDevice(byte[] message) {
        if (message != null && message.length > 0) {
            try {
                receive(createNewByteBuffer(message));
            } catch (CommunicationHandlerException e) {
                writeErrorLog("Bridge", "Failed to pass a message of a bridge client: " + e.getMessage(), message);
            }
        }
    }

    /**
     * @return the content type, under which the bridge serves this handler
     */
    public String getCommunicationType() {
        return getContentType();
    }
}
