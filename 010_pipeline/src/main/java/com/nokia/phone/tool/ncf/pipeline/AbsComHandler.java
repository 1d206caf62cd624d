package com.nokia.phone.tool.ncf.pipeline;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;

import java.nio.ByteBuffer;

/**
 * This is an abstract class to be implemented by each communication handler of a product package.
 * It exchanges data with the product and passes received data to the NCF through the PipelineHandler.
 */
public abstract class AbsComHandler extends BaseServiceInformation {
    
    /**
     * This method should start receiving data from the product.
     * This method is called from the PipelineHandler when it is started.
     * @throws CommunicationHandlerException 
     */
    public abstract void start() throws CommunicationHandlerException;
    
    /**
     * This method should stop receiving data and close all open connections/channels.
     * This method is called from the PipelineHandler when it is stopped.
     * @throws CommunicationHandlerException 
     */
    public abstract void stop() throws CommunicationHandlerException;
    
    /**
     * This method should implement the sending of data to the product.
     * This is called from the PipelineHandler through its listener interface.
     * @param pMessage
     * @throws CommunicationHandlerException 
     */
    protected abstract void send(ByteBuffer pMessage) throws CommunicationHandlerException;
    
    /**
     * This method ensures that the settings are correct.
     * The default implementation accepts any settings.
     */
    public void checkSettings() throws CommunicationHandlerException {
    }    
    
    /**
     * This method returns the singleton settings of the handler.
     * The default implementation returns null.
     */
    public String getSingletonSettings() {
        return null;
    }
    
    /**
     * This method should be called from the package implementation when a message is received from
     * product.
     * @param pMessage - the received message
     * @throws CommunicationHandlerException 
     */
    protected void receive(ByteBuffer pMessage) throws CommunicationHandlerException {
        mbrPipeHandler.receiveToNCF(pMessage);
    }
    
    /**
     * This method returns information associated with the PipelineHandler.
     * @return
     */
    public String getAliasId() {
        return mbrPipeHandler.getAliasId();
    }
    /**
     * This method returns information associated with the PipelineHandler.
     * @return
     */
    public String getAliasIdAsViewText() {
        return mbrPipeHandler.getAliasId();
    }
    /**
     * This method returns information associated with the PipelineHandler.
     * @return
     */
    public String getProductHome() {
        return mbrPipeHandler.getProductHome();
    }
    
    /**
     * This method returns information associated with the PipelineHandler.
     * @return
     */
    public String getCommunicationType() {
        return mbrPipeHandler.getCommunicationType();
    }
    
    /**
     * This method returns information associated with the PipelineHandler.
     * @return
     */
    public String getCommunicationVersion() {
        return mbrPipeHandler.getCommunicationVersion();
    }
    
    /**
     * This method writes an error log to the monitor.
     * @param pErrCode
     * @param pMsg
     */
    protected void writeErrorLog(String pErrCode, String pMsg) {
        writeErrorLog(pErrCode, pMsg, null);
    }

    /**
     * This method writes an error log to the monitor.
     * @param pErrCode
     * @param pMsg
     * @param pData
     */
    protected void writeErrorLog(String pErrCode, String pMsg, byte[] pData) {
        Monitor.getInstance().writeLog(
          2, getAliasId(), "-", getContentType(), pErrCode, pMsg, pData);
    }
}
