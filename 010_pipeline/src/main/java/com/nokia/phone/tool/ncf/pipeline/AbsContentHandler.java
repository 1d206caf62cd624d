package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;

/**
 * This is an abstract class implemented by each content handler to be plugged into the NCF run-time.
 */
public abstract class AbsContentHandler extends BaseServiceInformation {
    
    protected IContentHandlerListener mbrListener;
    
    /**
     * This method will be called from the PipelineHandler when a message has been received
     * from the product and is ready for translation to a standard message format.
     * @param msg
     * @throws ContentHandlerException
     */
    public abstract void convertToStandard(ByteBuffer msg) throws ContentHandlerException;

    /**
     * This method will be called from the PipelineHandler when a message
     * is ready for translation to a target format to be sent to the product.
     * @param msg
     * @throws ContentHandlerException
     */
    public abstract void convertToTarget(ByteBuffer msg) throws ContentHandlerException;

    /**
     * Sets the listener that receives the converted messages.
     * @param pListener
     */
    void setListener(IContentHandlerListener pListener) {
        mbrListener = pListener;   
    }

    public void start() throws ContentHandlerException {
        return;
    }

    public void stop() throws ContentHandlerException {
        return;
    }
}
