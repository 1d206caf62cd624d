/*
 * Links a service to its pipeline handler and forwards identity and content queries to it, and
 * gives subclasses buffer factories and shallow cloning. init must run before any getter, because
 * every getter reads through mbrPipeHandler and would throw NullPointerException otherwise.
 */
package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;

public class BaseServiceInformation implements Cloneable {
    public static final int CONST_PRODUCT_CATEGORY_SOFTWARE = 0;

    public static final int CONST_PRODUCT_CATEGORY_HARDWARE = 1;

    private String          aliasId;

    private String          instanceId;

    private String          aliasRegistryId;

    private boolean         multiInst;

    private String          integrationPath;

    private int             mbrProdCategory = CONST_PRODUCT_CATEGORY_SOFTWARE;

    /**
     * Set by init; a clone shares this same reference.
     */
    protected PipelineHandler mbrPipeHandler;

    /**
     * Static, so one value is shared by every instance and subclass; writeChannel may increment
     * it.
     */
    public static int       transferCount;

    /**
     * Associates this handler with its PipelineHandler.
     * @param pPipeHandler
     */
    public void init(PipelineHandler pPipeHandler) {
        mbrPipeHandler = pPipeHandler;
    }

    public void unregister() {
        return;
    }

    public String getContentType() {
        return mbrPipeHandler.getContentType();
    }

    public String getContentVersion() {
        return mbrPipeHandler.getContentVersion();
    }

    public int getProductCategory() {
        return mbrPipeHandler.getProductCategory();
    }

    public String getAliasRegistryId() {
        return mbrPipeHandler.getAliasRegistryId();
    }

    public String getIntegrationPath() {
        return mbrPipeHandler.getIntegrationPath();
    }

    public String getAliasId() {
        return mbrPipeHandler.getAliasId();
    }

    public String getInstanceId() {
        return mbrPipeHandler.getInstanceId();
    }

    /**
     * Allocates a new buffer of 65535 bytes.
     * @return
     */
    public ByteBuffer createNewByteBuffer() {
        // Returns a heap buffer with position 0 and limit 65535, ready to be filled.
        return ByteBuffer.allocate(65535);
    }

    /**
     * Allocates a new buffer holding the given bytes.
     * @param msg
     * @return
     */
    public ByteBuffer createNewByteBuffer(byte[] msg) {
        // The buffer is sized exactly to the array. After put, position equals limit: a 4-byte
        // array gives position 4 and limit 4, so readers must rewind or flip first. A null array
        // throws NullPointerException.
        ByteBuffer newBuffer = ByteBuffer.allocate(msg.length);
        newBuffer.put(msg);
        return newBuffer;
    }

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the copy points at the same pipeline
            // handler. If cloning fails, the trace is printed and null is returned.
            return super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
