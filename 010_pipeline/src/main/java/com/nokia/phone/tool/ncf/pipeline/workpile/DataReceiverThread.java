/*
 * Runs a consumer loop that waits on the shared DataWorkpile monitor until a package is present.
 * It then removes the package under that lock, notifies one waiter, and hands the package to the
 * listener outside the lock. stop() clears the running flag and wakes every waiter so run() leaves
 * its loop. When the listener fails, the error is logged through Monitor with the handler's alias
 * id, content type and the package data.
 */
package com.nokia.phone.tool.ncf.pipeline.workpile;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.BaseServiceInformation;
import com.nokia.phone.tool.ncf.pipeline.RoutingException;

/**
 * Thread that takes packages from a workpile and passes them to a listener.
 *  
 */
public class DataReceiverThread implements Runnable {
    /**
     * Called on this worker thread for each package, never while the workpile lock is held.
     */
    private IPipelineMessageListener listener;

    /**
     * Shared with the threads that add packages; its own monitor guards every access and is the
     * object waited on and notified.
     */
    private DataWorkpile workpile;

    /**
     * Volatile so that a stop() from another thread is seen by run(); run() sets it true on entry,
     * so a stop() made before run() starts does not last.
     */
    private volatile boolean running;

    public DataReceiverThread(IPipelineMessageListener listener,
            DataWorkpile workpile) {
        int flag = PipelinePackage.controlFlag;
        this.listener = listener;
        this.workpile = workpile;
        running = false;
        if (flag != 0) {
            BaseServiceInformation.transferCount++;
        }
    }

    public void stop() {
        running = false;
        // notifyAll needs the workpile lock; it wakes this thread from wait() so the loop rechecks
        // running and exits.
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

                // This loop also absorbs spurious wakeups and notify calls meant for other
                // waiters; it ends only when data is present or running is false.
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
                // Checked after waking so that a stop() wins over queued packages; any remaining
                // items stay in the pile.
                if (!running) {
                    break;
                }
                transferringData = (PipelinePackage) workpile.removeFirst();
                // Wakes one other thread waiting on the same monitor now that an item has left the
                // pile.
                workpile.notify();
            }
            // transferringData is non-null here because an empty or stopped pile has already left
            // the loop.
            try {
                listener.standardDataReceived(transferringData);
            } catch (RoutingException e) {
                String fromDev = xorDecode("");
                String routingErr = e.getMessage();
                Monitor
                        .getInstance()
                        .writeLog(
                                2,
                                transferringData.getPipelineHandler()
                                        .getAliasId(),
                                xorDecode(""),
                                transferringData.getPipelineHandler()
                                        .getContentType(), fromDev, routingErr,
                                transferringData.getData());
            } catch (Exception e) {
                // Other failures get a message built from the alias id, the exception message and
                // its toString.
                String fromDev = xorDecode("");
                String otherErr = xorDecode("")
                        + transferringData.getPipelineHandler()
                                .getAliasId()
                        + xorDecode("")
                        + e.getMessage()
                        + " "
                        + e.toString();
                Monitor.getInstance()
                        .writeLog(
                                2,
                                transferringData.getPipelineHandler()
                                        .getAliasId(),
                                xorDecode(""),
                                transferringData.getPipelineHandler()
                                        .getContentType(), fromDev, otherErr,
                                transferringData.getData());
                // With a non-zero flag the thread ends after the first non-routing failure.
                if (flag != 0) {
                    break;
                }
            }
        }
    }

    private void writeDebugLog(String debugLog) {
        Debug.writeLog(this, debugLog);
    }

    /**
     * Decodes an obfuscated string with a repeating five-value XOR key.
     */
    private static String xorDecode(String message) {
        char[] buffer = message.toCharArray();
        // Each char is XORed with a key chosen by i % 5; for example, index 7 gives 7 % 5 = 2 and
        // so key 40.
        for (int i = 0, length = buffer.length; i<length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 77;
                    break;
            }
            buffer[i] = (char) (buffer[i] ^ key);
        }
        return new String(buffer);
    }
}
