/*
 * Holds the content type and version a router serves; subclasses supply route, which turns a
 * pipeline package into target ids. AbsRoutingRule.getRouter picks a router by comparing this
 * content type, ignoring case, with the pipeline's.
 */
package com.nokia.phone.tool.ncf.core.environment.routing;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.pipeline.RoutingException;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

import java.nio.ByteBuffer;

/**
 * A router finds the targets of the messages of one content type.
 */
public abstract class AbsRouter {
    private String contentType;
    private String contentVersion;

    /**
     * Returns the targets of the message.
     */
    public abstract String[] route(PipelinePackage pPackage) throws RoutingException;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String pContentType) {
        contentType = pContentType;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public void setContentVersion(String pContentVersion) {
        contentVersion = pContentVersion;
    }

    /**
     * Gives subclasses the message as bytes through NCFEnvUtils.getAsByteArray.
     */
    protected byte[] getMessageInByteArray(ByteBuffer pMessage) {
        return NCFEnvUtils.getAsByteArray(pMessage);
    }
}
