package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

/**
 * The content handler of a Bluetooth product's pipeline, as the host
 * controller transport layer sees it.
 */
public interface IBTContentHandler {

    /**
     * Sends an H4 packet of the product's emulated host controller to the
     * product, in the framing of the content handler.
     */
    void convertToTarget(byte[] h4Packet);

    /**
     * Takes bytes the product sent, in the framing of the content handler.
     */
    void convertToStandard(byte[] msg);

    /**
     * Joins the handler to the product's alias id and to the communication
     * handler that carries its packets to the product.
     */
    void registerAliasIdAndCommunicationHandler(String aliasId, AbsCommunicationHandler handler);
}
