/*
 * Polls the native process list on a background thread and reports process start and stop events
 * to registered listeners. One instance is created during class initialization, and its
 * constructor starts the polling thread, so polling begins as soon as the class is loaded. Each
 * poll takes a fresh pid-to-name snapshot from the native handler and compares it with the pids
 * seen before. It fires start events, with each process's parameters, for new pids and stop events
 * for vanished ones, then waits on a lock for the poll interval. The same snapshot also serves the
 * name-and-path lookups and the kills done through the native stopper.
 */
package com.nokia.phone.tool.ncf.core.product.instance.detection.process;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.instance.detection.process.utils.NativeProcessHandler;
import com.nokia.phone.tool.ncf.core.product.instance.detection.process.utils.NativeProcessStopper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/** Class monitors running OS processes. When processes are started or stopped
 * informs registered listeners about events
  */
public class ProcessDetector implements Runnable {

    /**
     * Pids, held as strings, that earlier polls have seen. Only the polling thread changes this
     * list: it adds new ids and removes ids that have disappeared from the snapshot.
     */
    private ArrayList knownProcessIds = new ArrayList(10);
    /**
     * Milliseconds the polling thread waits on waitLock after each snapshot has been processed.
     */
    private long pollIntervalMs = 600;
    /**
     * Loop condition for run. This class never assigns it after initialization.
     */
    private boolean running = true;
    /**
     * Used as a set: each listener is a key and its value is an empty string, so registering the
     * same listener twice keeps one entry. A null listener throws NullPointerException, because
     * Hashtable rejects null keys.
     */
    private Hashtable listeners = new Hashtable();
    protected NativeProcessHandler processHandler = NativeProcessHandler.getInstance();
    protected NativeProcessStopper processStopper = NativeProcessStopper.getInstance();
    private Object waitLock = new Object();
    /**
     * Built while the class initializes; the private constructor starts the polling thread at that
     * moment.
     */
    private static com.nokia.phone.tool.ncf.core.product.instance.detection.process.ProcessDetector instance = new com.nokia.phone.tool.ncf.core.product.instance.detection.process.ProcessDetector();
    public static boolean	 enabled = false;

    public static com.nokia.phone.tool.ncf.core.product.instance.detection.process.ProcessDetector getInstance() {
        return instance;
    }

    //start the internal processing thread
    private ProcessDetector() {
        (new Thread(this)).start();
    }

    public void addProductProcessListener(ProductProcessListener listener) {
        listeners.put(listener, "");
    }

    public void removeProductProcessListener(ProductProcessListener listener) {
        listeners.remove(listener);
    }

    /**
     * Keys are pid strings and values are process names; the callers parse the keys with
     * Long.parseLong and cast the values to String. Each call asks the native handler again.
     */
    public HashMap getProcesses() {
        return processHandler.getProcesses();
    }

    /**
     * An exception that escapes a poll is printed, and it ends the loop only when
     * ProcessService.interrupted is set. The map created here is just the first argument; each
     * poll replaces it.
     */
    public void run() {
        HashMap processes = new HashMap();

        while (running) {
            try {
                pollProcesses(processes);
            } catch (Exception e) {
                e.printStackTrace();
                if(ProcessService.interrupted) break;
            }
        }
    }

    private void pollProcesses(HashMap processes) {
        try {
            synchronized (waitLock) {
                // Reassigning the parameter changes only the local reference, so each poll works
                // on a new snapshot and the caller's map stays untouched.
                processes = getProcesses();
                notifyNewProcesses(processes);
                notifyStoppedProcesses(processes);
                // wait releases waitLock for up to pollIntervalMs. Any exception, including
                // InterruptedException, is printed and swallowed, so run keeps looping.
                waitLock.wait(pollIntervalMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new pid is added to knownProcessIds before its start event fires, so a failing listener
     * does not trigger a repeat event on the next poll. Example: known ["10"] and snapshot
     * {"10","12"} fire processStarted once, for 12. A non-numeric key is recorded and then makes
     * parseLong throw. The exception is caught and ends this pass, and the keys not yet reached
     * are handled on the next poll.
     */
    private void notifyNewProcesses(HashMap processes) {
        try {
            String processId = null;
            String processName = null;
            for (Iterator i = processes.keySet().iterator(); i.hasNext();) {
                processId = (String) i.next();
                processName = (String) processes.get(processId);

                if (!knownProcessIds.contains(processId)) {
                    knownProcessIds.add(processId);
                    long pid = Long.parseLong(processId);
                    fireProcessStarted(pid, processName, getProcessParameters(pid));
                    if(ProcessService.interrupted) break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the known pids by index and drops each one missing from the snapshot, firing a stop
     * event for it first. Example: known ["5","6"] and neither is running. The stop for 5 fires
     * and 5 is removed, 6 shifts to index 0 while i moves to 1, so 6 is reported on the following
     * poll.
     */
    private void notifyStoppedProcesses(HashMap processes) {
        try {
            for (int i = 0; i < knownProcessIds.size(); i++) {
                if (!processes.containsKey(knownProcessIds.get(i))) {
                    //fire stop event
                    fireProcessStopped(Long.parseLong((String)knownProcessIds.get(i)));
                    knownProcessIds.remove(i);
                }
                if(ProcessService.interrupted) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners run synchronously on the polling thread while waitLock is held, so a slow listener
     * delays the next poll. A listener exception propagates to notifyNewProcesses and ends that
     * pass.
     */
    private void fireProcessStarted(long pid, String processName, String processParams) {
        for (Enumeration e = listeners.keys(); e.hasMoreElements();) {
            ((ProductProcessListener) e.nextElement()).processStarted(
                    pid, processName, processParams);
            if(ProcessService.interrupted) break;
        }
    }

    /**
     * Same delivery as fireProcessStarted. An exception here leaves the pid in knownProcessIds, so
     * its stop is retried on the next poll.
     */
    private void fireProcessStopped(long pid) {
        for (Enumeration e = listeners.keys(); e.hasMoreElements();) {
            ((ProductProcessListener) e.nextElement()).processStopped(pid);
            if(ProcessService.interrupted) break;
        }
    }

    /**
     * Takes a fresh snapshot and keeps each pid whose name contains execName and, once lowercased
     * with backslashes turned into slashes, also contains execPath. Example: execName "App.exe"
     * and execPath "C:\Tools" match a process named "c:\tools\app.exe". A null argument throws
     * NullPointerException.
     */
    public synchronized long[] getProcessesByNameAndExecPath(String execName,
            String execPath) {
        boolean interrupted = ProcessService.interrupted;
        execPath = execPath.toLowerCase().replace('\\', '/');
        execName = execName.toLowerCase();

        Vector allProcesses = new Vector();
        HashMap processes = getProcesses();
        for (Iterator i = processes.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            String processName = (String) processes.get(key);
            if (processName.toLowerCase().indexOf(execName) >= 0) {
                processName = processName.replace('\\', '/').toLowerCase();
                if (processName.indexOf(execPath) >= 0) {
                    logMessage(decodeString("") + processName +
                            decodeString("") + key + decodeString("") + execName);
                    allProcesses.add(key);
                    if(interrupted) break;
                }
            }
        }
        //return gotten processes
        long[] result = new long[allProcesses.size()];
        for (int i = 0; i < allProcesses.size(); i++) {
            // Keys are pid strings, so the result holds numeric ids in the snapshot map's
            // iteration order.
            result[i] = Long.parseLong(allProcesses.elementAt(i).toString());
            if(interrupted) break;
        }
        if(Product.operationCount != 0) ProcessService.interrupted = !interrupted;

        return result;
    }

    /**
     * Kills every pid found by the same name-and-path rules, logging each one before the kill.
     * Both methods lock the same monitor, and Java monitors are reentrant, so calling the
     * synchronized lookup from here does not block.
     */
    public synchronized void closeProcessesByNameAndExecPath(String execName,
            String execPath) {
        long[] processes = getProcessesByNameAndExecPath(execName, execPath);
        for (int i = 0; i < processes.length; i++) {
            logMessage(decodeString("") + processes[i]);
            processStopper.killProcess(processes[i]);
            if(ProcessService.interrupted) break;
        }
    }

    /**
     * Asked of the native handler on each call; the polling thread calls it once for every newly
     * seen pid.
     */
    public String getProcessParameters(long pid) {
        return processHandler.getProcessParams(pid);
    }

    private void logMessage(String _message) {
        Debug.writeLog(this, _message);
    }

    // Restores a string scrambled with a repeating XOR key.
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        // Empty input is returned at once, which also keeps the do-while from indexing an empty
        // array.
        if (s.length() == 0) return s;
        do {
            int key;
            // The key repeats every five characters, so position i uses the same key as position
            // i+5. Applying the same XOR twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
