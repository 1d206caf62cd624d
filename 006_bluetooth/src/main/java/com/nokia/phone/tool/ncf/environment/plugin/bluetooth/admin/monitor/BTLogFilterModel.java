package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.admin.monitor;

import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.LogModelListener;
import com.nokia.phone.tool.ncf.base.monitor.LogObject;

import java.util.Vector;

/**
 * The rows of the monitor that pass a LogEventFilter. Its listeners are
 * told when a new row passes the filter or the filter changes.
 */
public class BTLogFilterModel implements LogModelListener {

    private Vector listeners = new Vector();
    private Vector filteredLogs = new Vector();
    private LogEventFilter filter;
    private boolean filterChanged = false;

    public BTLogFilterModel() {
        LogModel.addLogModelListener(this);
    }

    public void addLogModelListener(LogModelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Sets the filter of the rows; null passes every row.
     */
    public synchronized void setLogEventFilter(LogEventFilter filter) {
        this.filter = filter;
        filterChanged = true;
        update();
    }

    /**
     * @return true while the listeners are told of a changed filter
     */
    public boolean isFilterChanged() {
        return filterChanged;
    }

    /**
     * @return the rows that pass the filter, the newest first
     */
    public Vector getFilteredLogs() {
        return filteredLogs;
    }

    /**
     * Returns the row of the event id that passed the filter, null if none did.
     */
    public LogObject getLogObject(Integer eventId) {
        Vector logs = filteredLogs;
        for (int i = 0; i < logs.size(); i++) {
            LogObject log = (LogObject) logs.elementAt(i);
            if (eventId.toString().equals(log.getEventId())) {
                return log;
            }
        }
        return null;
    }

    public synchronized void logModelChanged() {
        update();
    }

    private void update() {
        Vector logs = (Vector) LogModel.getLogs().clone();
        Vector result = new Vector();
        for (int i = 0; i < logs.size(); i++) {
            LogObject log = (LogObject) logs.elementAt(i);
            if (filter == null || filter.isLoggable(log)) {
                result.addElement(log);
            }
        }
        boolean newRow = !result.isEmpty()
                && (filteredLogs.isEmpty() || result.firstElement() != filteredLogs.firstElement());
        filteredLogs = result;
        if (newRow || filterChanged) {
            for (int i = 0; i < listeners.size(); i++) {
                ((LogModelListener) listeners.elementAt(i)).logModelChanged();
            }
        }
        filterChanged = false;
    }
}
