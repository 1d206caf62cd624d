package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;

/**
 * Listener that receives the messages converted by a content handler.
 */
public interface IContentHandlerListener {

    /**
     * Called when a message has been converted to standard format.
     * @param msg
     */
    void convertToStandardReady(ByteBuffer msg);

    /**
     * Called when a message has been converted to target format.
     * @param msg
     */
    void convertToTargetReady(ByteBuffer msg);
}
