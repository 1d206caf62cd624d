package com.nokia.phone.tool.ncf.pipeline;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;

import java.nio.ByteBuffer;

/**
 * This is the abstract class to be implemented by all content handlers
 * of type message.
 */
public abstract class AbsMessageHandler extends AbsContentHandler {
    
    /**
     * Returns the content of the message buffer as a byte array.
     * @param pMessage
     */
    protected byte[] getMessageInByteArray(ByteBuffer pMessage) {
        
        return NCFEnvUtils.getAsByteArray(pMessage);
    }

    /**
     * Passes a message translated to standard format to the listener
     * for further processing in the NCF.
     * @param pMessage
     */
    protected void writeMessageToStandard(byte[] pMessage) {
        ByteBuffer stdMessage = super.createNewByteBuffer(pMessage);
        mbrListener.convertToStandardReady(stdMessage);
    }
    
    /**
     * Passes a message translated to target format to the listener
     * to be sent on to the product com handler.
     * @param pMessage
     */
    protected void writeMessageToTarget(byte[] pMessage) {
        ByteBuffer stdMessage = super.createNewByteBuffer(pMessage);
        mbrListener.convertToTargetReady(stdMessage);
    }    
}
