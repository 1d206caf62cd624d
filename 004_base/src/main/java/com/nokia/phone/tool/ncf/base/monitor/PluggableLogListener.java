package com.nokia.phone.tool.ncf.base.monitor;

/**
 * Listener that is given the log rows of a plug-in's own type.
 */
public interface PluggableLogListener {

    void onLogRowAdded(LogObject pLogObject);
}
