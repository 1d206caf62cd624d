/*
 * Polls a directory for files whose names match a prefix and extension, and starts one pipeline
 * for each newly seen file. run() loops only while the running flag set by start() is true, so
 * start() must come first. Each pass lists the directory through FWFileNameFilter, records new
 * absolute paths in foundFiles, and hands each new path to createPipeline. close() clears the
 * flag, and the loop ends after its current pass.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

import java.io.File;
import java.util.HashMap;

public class FileHandlerServer extends AbsCommunicationServer {
    private String inputFileName;
    private HashMap foundFiles = new HashMap();
    private String fileNamePrefix = null;
    private String fileExtension = null;
    /**
     * Volatile so that a close() call from another thread is seen by the loop in run().
     */
    private volatile boolean running = false;

    public void init() {
    }

    public void start() {
        System.out.println("starting server");
        this.running = true;
    }

    public void close() {
        this.running = false;
    }

    public void run() {

        while (running) {
            try {
                // inputFileName names the watched directory. If it cannot be listed, getFileList
                // throws FileNotFoundException, and the catch waits 5 seconds before the next
                // pass.
                File dir = new File(inputFileName);
                FWFileNameFilter fileNameFilter = new FWFileNameFilter();
                String[] filesList = fileNameFilter.getFileList(dir, fileNamePrefix, fileExtension);
                if (filesList != null && filesList.length > 0) {
                    for (int i = 0; i < filesList.length; i++) {
                        // For example, inputFileName "in" and the listed name "a.txt" give
                        // "in/a.txt" where the separator is "/".
                        File file = new File(new StringBuffer(String.valueOf(inputFileName)).append(File.separator).append(filesList[i]).toString());
                        String absolutePath = file.getAbsolutePath();
                        // create pipeline only once per file found
                        if (!foundFiles.containsKey(absolutePath)) {
                            // Entries are never removed, so a file deleted and re-created under
                            // the same path starts no second pipeline.
                            foundFiles.put(absolutePath, absolutePath);
                            // create pipeline
                            createPipeline(absolutePath);
                        }
                    }
                }
                // The polling interval between directory scans is 2 seconds.
                Thread.sleep(2000);

            }
            catch (Exception ex) {
                try {
                    Thread.sleep(5000);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets the input name on the shared handler just before the pipeline is created. The handler
     * must be a FileHandler, or the cast throws ClassCastException.
     */
    private void createPipeline(String filePath) {
        AbsCommunicationHandler curComHandler = super.getCommunicationHandler();
        ((FileHandler) curComHandler).setInputFileName(filePath);
        super.createPipeline(this.getAliasId(), this.getAliasRegistryId(), this.getContentType(), this.getContentVersion(), curComHandler);
    }

    public void setInputFileName(String fileName) {
        this.inputFileName = fileName;
    }

    public String getInputFileName() {
        return inputFileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    public void setFileExtension(String extension) {
        fileExtension = extension;
    }

    public void setFileNamePrefix(String prefix) {
        fileNamePrefix = prefix;
    }
}
