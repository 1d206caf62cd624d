package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;

/**
 * Communication handler of the older pipeline API: a reader and writer of one product channel.
 */
public abstract class AbsCommunicationHandler extends BaseService {

    /**
     * Prepares the handler before its reader and writer are opened.
     */
    public void init() {
    }

    public abstract void initReader() throws Exception;

    public abstract void initWriter() throws Exception;

    /**
     * Reads the next message from the product into the buffer.
     * @param pBuffer
     * @return the number of bytes read, -1 at the end of the stream
     */
    public abstract int read(ByteBuffer pBuffer) throws Exception;

    /**
     * Writes the remaining bytes of the buffer to the product.
     * @param pBuffer
     * @return the number of bytes written
     */
    public abstract int write(ByteBuffer pBuffer) throws Exception;

    public abstract void closeReader() throws Exception;

    public abstract void closeWriter() throws Exception;

    /**
     * Stops reading; the base has nothing to stop.
     */
    public void stop() {
    }

    /**
     * Closes the service: it is stopped.
     */
    public void closeService() {
        stop();
    }
}
