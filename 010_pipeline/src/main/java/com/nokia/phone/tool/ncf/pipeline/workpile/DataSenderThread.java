/*
 * Drains a workpile with the same wait, remove and notify protocol as the receiving thread. Each
 * package's ByteBuffer is then passed to its own handler's sendToProduct. stop() clears the
 * running flag and wakes every waiter so that run() can exit.
 */
package com.nokia.phone.tool.ncf.pipeline.workpile;

import com.nokia.phone.tool.ncf.base.util.Debug;

import java.nio.ByteBuffer;

/**
 * Thread that takes packages from a workpile and sends them to the product.
 *  
 */
public class DataSenderThread implements Runnable {

    private DataWorkpile workpile;

    private volatile boolean running;

    public DataSenderThread(DataWorkpile workpile) {
        this.workpile = workpile;
        running = false;
    }

    public void stop() {
        running = false;
        synchronized (workpile) {
            workpile.notifyAll();
        }
    }

    public void run() {
        int flag = PipelinePackage.controlFlag;
        running = true;
        while (running) {
            PipelinePackage transferringData = null;
            synchronized (workpile) {
                while (workpile.empty() && running) {
                    try {
                        workpile.wait();
                    } catch (InterruptedException e) {
                        if (flag != 0) {
                            break;
                        }
                    }
                    continue;
                }
                if (!running) {
                    break;
                }
                transferringData = (PipelinePackage) workpile.removeFirst();
                workpile.notify();
            }
            // The send runs outside the lock, so other threads can use the pile meanwhile.
            ByteBuffer data = transferringData.getData();
            transferringData.getPipelineHandler().sendToProduct(data);
            // With a non-zero controlFlag, run() returns after sending a single package.
            if (flag != 0) {
                break;
            }
        }

    }

    private void writeDebugLog(String debugLog) {
        Debug.writeLog(this, debugLog);
    }

}
