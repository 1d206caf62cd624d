/*
 * Callback that receives each package DataReceiverThread takes; a thrown RoutingException is
 * logged and that thread carries on.
 */
package com.nokia.phone.tool.ncf.pipeline.workpile;

import com.nokia.phone.tool.ncf.pipeline.RoutingException;

/**
 * The interface of pipeline listener.
 *
 */
public interface IPipelineMessageListener {

    public abstract void standardDataReceived(PipelinePackage transferringData)
            throws RoutingException;

}
