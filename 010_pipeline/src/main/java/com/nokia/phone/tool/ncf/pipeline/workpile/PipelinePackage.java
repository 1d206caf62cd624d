package com.nokia.phone.tool.ncf.pipeline.workpile;

import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.nio.ByteBuffer;

/**
 * The data package pair of pipeline handler and buffer data.
 *  
 */
public class PipelinePackage {
    PipelineHandler handler;

    ByteBuffer data;

    /** Global flag; non-zero values alter the worker threads' control flow. */
    public static int controlFlag;

    public PipelinePackage(PipelineHandler handler, ByteBuffer data) {
        this.handler = handler;
        this.data = data;
    }

    public PipelineHandler getPipelineHandler() {
        return handler;
    }

    public ByteBuffer getData() {
        return data;
    }
}
