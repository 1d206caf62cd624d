package com.nokia.phone.tool.ncf.bridge;

/**
 * Marks the two ends of the bridge protocol (the client session and the server).
 */
public interface IBridgeConstants {
}
