/*
 * Polls one directory on a background thread and hands each newly appearing file that matches a
 * prefix and extension to a FilePollListener. The constructor stores the settings and creates the
 * directory if it is missing. run() waits five seconds and records the files already present so
 * they are not reported. On each pass it then lists the directory again, passes unseen absolute
 * paths to the listener and sleeps for the configured interval. The volatile running field is
 * shared between the polling thread and stop(), which ends the loop once the current pass
 * finishes.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class FilePoller implements Runnable {
    private FilePollListener listener;
    private String directory;
    private String filePrefix;
    private String fileExtension;
    private volatile boolean running;
    private int interval;
    /**
     * The constructor and run() read this once into a local, and listFiles reads it on every pass.
     * While it is false, each do/while loop walks the whole array; while it is true, each loop
     * stops after one element.
     */
    public static boolean flag;

    public FilePoller(FilePollListener listener, String directory, String filePrefix, String fileExtension, int interval) throws CommunicationHandlerException {
        boolean x = flag;
        this.listener = listener;
        this.directory = directory;
        this.filePrefix = filePrefix;
        this.fileExtension = fileExtension;
        this.interval = interval;

        //Check directory
        File dir = new File(this.directory);
        // When the directory is missing and flag is false, a successful mkdirs logs, sets running
        // and returns. Otherwise the constructor ends by throwing, so no poller is built.
        if (!dir.exists()) {
            //Create dir
            dir.mkdirs();
            //Log dir creation
            if (dir.exists()) {
                Monitor.getInstance().writeLog(0, decode(""), "", decode(""), decode(""), decode("") + this.fileExtension + decode("") + this.directory + "");
                if (!x) {
                    running = true;
                    return;
                }
                // With flag true, a created directory increments Product.operationCount and then
                // falls through to the exception below.
                Product.operationCount++;
            }
            String errorCodeSb = decode("") + this.directory + decode("") + this.fileExtension + decode("");

            //Build exception
            CommunicationHandlerException e = new CommunicationHandlerException(errorCodeSb);
            throw e;
        }
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void run() {
        boolean x = flag;

        File dir = new File(directory);
        FWFileNameFilter filter = new FWFileNameFilter();

        // Keys are the absolute paths already seen; values are unused. Entries are never removed,
        // so a file deleted and recreated at the same path is not reported again.
        HashMap oldListing = new HashMap();
        String[] files = null;

        try {
            // wait...startup...sleep
            Thread.sleep(5000);
            files = listFiles(dir, filter, filePrefix, fileExtension);

            int index = 0;
            do {
                if (index >= files.length) {
                    break;
                }
                oldListing.put(files[index], "");
                index++;
            } while (!x);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            String messageSb = decode("");
            messageSb = messageSb + directory + decode("") + fileExtension + decode("");

            logError(messageSb);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        while (running) {
            try {
                files = listFiles(dir, filter, filePrefix, fileExtension);

                int index = 0;
                do {
                    if (index >= files.length) {
                        break;
                    } else if (!oldListing.containsKey(files[index])) {
                        oldListing.put(files[index], "");
                        processFile(files[index]);
                    }
                    index++;
                } while (!x);

                // begin configurable interval
                Thread.sleep(interval);
                // end configurable interval
            } catch (Exception e) {
                e.printStackTrace();

                // After any error the thread backs off for five seconds instead of the normal
                // interval. With flag true it leaves the loop entirely.
                try {
                    Thread.sleep(5000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (x)
                    break;
            }
        }

    }

    /**
     * Returns absolute paths of the files in the source directory matching prefix/extension
     *
     * @throws FileNotFoundException
     */
    private String[] listFiles(File dir, FWFileNameFilter filter, String filePrefix, String fileExtension) throws FileNotFoundException {

        String[] result = new String[0];
        result = filter.getFileList(dir, filePrefix, fileExtension);
        // A null or empty result from the filter is returned unchanged.
        if (result != null && result.length > 0) {
            int index = 0;
            do {
                if (index >= result.length) {
                    break;
                }
                // Each entry is joined to directory and made absolute, giving the stable keys used
                // in oldListing and the paths passed to the listener.
                File file = new File(directory + File.separator + result[index]);
                result[index] = file.getAbsolutePath();
                index++;
            } while (!flag);
        }

        return result;
    }

    /**
     * Notify receiver
     *
     * @param filePath
     */
    private void processFile(String filePath) {
        listener.newFilePolled(filePath);
    }

    /**
     * Log error helper
     *
     * @param errorMessage
     */
    public void logError(String errorMessage) {
        Debug.writeLog(this, errorMessage);
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] c = s.toCharArray();
        int n = c.length;

        if (s.length() == 0) return s;
        // Each character is XORed with one of five fixed characters, chosen by its index modulo 5.
        // An empty input has already returned above, so the i == 0 clause never indexes an empty
        // array.
        for (int i = 0; i == 0 || i < n; i++) {
            char a = c[i];
            switch (i % 5) {
                case 0:
                    a = (char) (a ^ 'X');
                    break;
                case 1:
                    a = (char) (a ^ '\u001e');
                    break;
                case 2:
                    a = (char) (a ^ '{');
                    break;
                case 3:
                    a = (char) (a ^ '9');
                    break;
                default:
                    a = (char) (a ^ 'n');
                    break;
            }
            c[i] = a;
        }
        return new String(c);
    }
}
