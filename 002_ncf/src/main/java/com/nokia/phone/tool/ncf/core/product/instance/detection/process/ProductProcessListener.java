package com.nokia.phone.tool.ncf.core.product.instance.detection.process;

/**
 * Notified when a process of the operating system starts or stops.
 */
public interface ProductProcessListener {

    void processStarted(long pid, String processName, String params);

    void processStopped(long pid);
}
