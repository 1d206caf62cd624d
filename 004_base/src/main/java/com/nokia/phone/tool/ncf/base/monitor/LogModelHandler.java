package com.nokia.phone.tool.ncf.base.monitor;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Log handler that adds the log rows that pass its filter to the LogModel.
 */
class LogModelHandler extends Handler {

    public void publish(LogRecord pRecord) {
        if (isLoggable(pRecord)) {
            LogModel.addLog((LogObject) pRecord);
        }
    }

    public void flush() {
    }

    public void close() {
    }
}
