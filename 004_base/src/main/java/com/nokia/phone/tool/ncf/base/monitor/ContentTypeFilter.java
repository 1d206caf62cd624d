package com.nokia.phone.tool.ncf.base.monitor;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

/**
 * Log filter that passes the log rows whose message type is one of the given content types.
 */
class ContentTypeFilter implements Filter {
    private String[] contentTypes = new String[0];

    /**
     * Sets the content types to pass.
     */
    void setContentTypes(String[] pContentTypes) {
        contentTypes = pContentTypes;
    }

    public boolean isLoggable(LogRecord pRecord) {
        String type = ((LogObject) pRecord).getType();
        for (int i = 0; i < contentTypes.length; i++) {
            if (contentTypes[i].equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }
}
