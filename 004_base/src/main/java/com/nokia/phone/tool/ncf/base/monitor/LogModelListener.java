package com.nokia.phone.tool.ncf.base.monitor;

/**
 * Listener that is told when the rows of the LogModel change.
 */
public interface LogModelListener {

    void logModelChanged();
}
