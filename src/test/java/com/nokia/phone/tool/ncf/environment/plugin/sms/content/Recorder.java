/*
 * Records a content handler's output: each ready callback, in either direction, overwrites message
 * with the converted buffer's bytes, so only the latest result is kept.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.pipeline.IContentHandlerListener;

import java.nio.ByteBuffer;

/** Listener of a content handler under test: keeps the last converted message. */
class Recorder implements IContentHandlerListener {
    byte[] message;

    public void convertToStandardReady(ByteBuffer msg) {
        message = NCFEnvUtils.getAsByteArray(msg);
    }

    public void convertToTargetReady(ByteBuffer msg) {
        message = NCFEnvUtils.getAsByteArray(msg);
    }

    /**
     * Spaces are removed before parsing, so "0A 91" gives the bytes 0x0A and 0x91.
     */
    static byte[] bytes(String hexWithSpaces) {
        return BaseConverter.fromHexString(hexWithSpaces.replace(" ", ""));
    }
}
