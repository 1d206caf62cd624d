package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;

/**
 * Keeps names that start with a prefix and end with an extension. getFileList stores both in
 * fields before listing, so one instance should serve one listing at a time.
 */
public class FWFileNameFilter implements FilenameFilter {
    private String fileNamePrefix = null;
    private String fileExtension = null;

    /**
     * This method is used by Java File.list() method to filter out files that doesn't fulfill conditions. Files to be included are: - files
     * starting with defined string - files with defined file extension
     * 
     * @param dir
     * @param name
     * @return true if file name have valid file extension and prefix
     */
    public boolean accept(File dir, String name) {
        // Both checks are plain string tests. The extension is a bare suffix with no dot required,
        // and the fields must be set by getFileList before File.list calls this.
        if (name.startsWith(fileNamePrefix) && name.endsWith(fileExtension)) {
            return true;
        }
        return false;
    }

    /**
     * Get List of filtered files. It is possible to set start of file name and file extension to filter files. A null prefix or file extension
     * matches any file name.
     * 
     * @param dir
     * @param prefix
     * @param extension
     * @return names of the matching files in the given directory
     * @throws FileNotFoundException if the directory cannot be listed
     */
    public String[] getFileList(File dir, String prefix, String extension) throws FileNotFoundException {
        if (prefix != null) {
            fileNamePrefix = prefix;
        } else {
            fileNamePrefix = "";
        }
        if (extension != null) {
            fileExtension = extension;
        } else {
            fileExtension = "";
        }
        // File.list returns null when dir is not a directory or cannot be read. That case is
        // reported as FileNotFoundException instead of returned.
        String[] files = dir.list(this);
        if (files == null) {
            throw new FileNotFoundException();
        }
        return files;
    }

}
