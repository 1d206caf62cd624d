package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;

/**
 * The interface implemented by the PipelineHandler to implement
 * a listener that will be called from the AbsComHandler when it
 * has received some data from the package.
 */
public interface IComHandlerListener {
    
    /**
     * This method should be implemented to send data to the content handler.
     * @param pMessage
     */
    void sendToProduct(ByteBuffer pMessage);

    /**
     * This method should be implemented to forward data to the NCF.
     * @param pMessage
     */
    void receiveToNCF(ByteBuffer pMessage);
}
