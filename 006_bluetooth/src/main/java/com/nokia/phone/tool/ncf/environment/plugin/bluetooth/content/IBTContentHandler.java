package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content;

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
}
