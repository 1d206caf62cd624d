package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file;

/**
 * Notified when a file poller finds a new file.
 */
public interface FilePollListener {

    /**
     * @param path the path of the new file
     */
    void newFilePolled(String path);
}
