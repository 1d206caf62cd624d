package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt;

import com.nokia.phone.tool.ncf.bridge.server.DeviceAdapterPeer;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.IBTContentHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;

/**
 * Class for functionality of sending data from pipeline to the device under test
 * 
 */
public class CommunicationHandler extends AbsCommunicationHandler {

    /**
     * Member Variable for pointer to BT Environment Handler Object.
     */
    private IBTContentHandler mbrBTContentHandler;

    /**
     * Member Variable for remembering if initialization is ready or not.
     */
    private boolean mbrInitReady = false;

    /**
     * Member Variable for synchronization object
     */
    private Object mbrLock = new Object();

    /**
     * Method for registering handler to the BT content environment and registry. Registry has used to identify sender
     * and receiver content handler.
     * 
     * @param aliasIdParam
     *            Alias Id
     */
    public void registerCommunicationHandlerToBTEnv(String aliasIdParam) {
        // Steps for BT environment objects are fetched
        HostControllerTransportLayer curTransporter = HostControllerTransportLayer
                .getInstance();

        // Content handler is instantiated
        mbrBTContentHandler = curTransporter.createBTContentHandler(aliasIdParam);

        // Content handler is registered - this is needed to send data from BT env to pipeline
        mbrBTContentHandler.registerAliasIdAndCommunicationHandler(aliasIdParam, this);

        // Content handler is registered to BT environment - this is needed to send data from
        // pipeline to BT env.
        curTransporter.getBTMACAddressRegistry().registerContentHandler(aliasIdParam,
                mbrBTContentHandler);
    }

    /**
     * Method for setting member variable for initialization ready or not.
     * 
     * @param valueParam
     *            Ready or not
     */
    public void setInitReady(boolean valueParam) {
        mbrInitReady = valueParam;
    }

    @Override
    public void closeReader() throws Exception {
        // This method is not in use for this communication
    }

    @Override
    public void closeWriter() throws Exception {
        // This method is not in use for this communication
    }

    @Override
    public void initReader() throws Exception {
        // This method is not in use for this communication
    }

    @Override
    public void initWriter() throws Exception {
        // This method is not in use for this communication
    }

    @Override
    public int read(ByteBuffer buffer) throws Exception {
        // This method is not in use for this communication
        return 0;
    }

    @Override
    public int write(ByteBuffer aBuffer) throws Exception {
        int retVal = 0;

        // Buffer size is searched
        retVal = aBuffer.remaining();

        if (retVal > 0) {
            // For creating byte array
            byte[] curByteArray = new byte[retVal];

            try {
                // Data is taken from buffer to the byte array
                aBuffer.get(curByteArray);

                // Data is passed to device through DeviceAdapterPeer
                DeviceAdapterPeer.getInstance().sendMessageToDevice(getAliasId(), getContentType(),
                        curByteArray);

            } catch (Exception ex) {
                ex.printStackTrace();
                retVal = 0;
            }
        }
        return retVal;
    }

    /**
     * Method for writing received data from BT environment to pipeline.
     * 
     * @param aMessage
     *            Data received from BT environment
     * @return Length of the data written
     */
    int writeToBTEnv(byte[] aMessage) {
        // Data from DUT is asked only if communication initialization is ready. Method waits for
        // the initialization if this is not ready
        try {
            while (!mbrInitReady) {
                synchronized (mbrLock) {
                    mbrLock.wait(500);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // For getting length of the message
        int retVal = aMessage.length;

        // Content Handler method is asked to convert data to standard.
        mbrBTContentHandler.convertToStandard(aMessage);

        return retVal;
    }
}
