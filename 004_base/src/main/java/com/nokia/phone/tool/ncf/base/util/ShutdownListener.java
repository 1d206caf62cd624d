package com.nokia.phone.tool.ncf.base.util;

/**
 * Listener that is told when the program shuts down.
 */
public interface ShutdownListener {

    void shutdown();
}
