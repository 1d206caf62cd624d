/*
 * Polls every 100 ms until the target product is registered and its pipeline of the content type
 * runs, or until the timeout passes. It then hands the message to the environment's
 * sendStandardMessage in every case.
 */
package com.nokia.phone.tool.ncf.core.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.core.environment.AbsEnvironment;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.nio.ByteBuffer;

/**
 * Sends a message to a product once its pipeline of the content type runs, waiting for
 * it at most the given time (milliseconds).
 */
public class ContentSendTask implements Runnable {

    /** Guard flag; stays false. */
    public static boolean singleStep;

    private AbsEnvironment environment;
    private String instanceId;
    private String sender;
    private ByteBuffer message;
    private String contentType;
    private long timeout;

    public ContentSendTask(AbsEnvironment pEnvironment, String pInstanceId, String pSender, ByteBuffer pMessage,
                           String pContentType, long pTimeout) {
        environment = pEnvironment;
        instanceId = pInstanceId;
        sender = pSender;
        message = pMessage;
        contentType = pContentType;
        timeout = pTimeout;
    }

    public void run() {
        // Example: a timeout of 500 allows about five polls; a timeout of zero or less sends at
        // once.
        long end = System.currentTimeMillis() + timeout;
        try {
            while (!isPipelineRunning() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        environment.sendStandardMessage(instanceId, sender, message, contentType);
    }

    private boolean isPipelineRunning() {
        Product product = environment.getIdRegistry().getRegisteredProductByInstanceId(instanceId);
        // A product missing from the registry counts as not running.
        PipelineHandler handler = product == null ? null : product.findPipelineHandlerByContentType(contentType);
        return handler != null && handler.isRunning();
    }
}
