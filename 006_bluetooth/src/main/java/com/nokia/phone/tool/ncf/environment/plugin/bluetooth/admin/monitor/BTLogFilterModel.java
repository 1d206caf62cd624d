package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.admin.monitor;

import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.LogModelListener;
import com.nokia.phone.tool.ncf.base.monitor.LogObject;

import java.util.Vector;

/**
 * The rows of the monitor for the Bluetooth log view. No filter is set, so
 * every row passes; its listeners are told when a new row comes.
 */
public class BTLogFilterModel implements LogModelListener {

    private Vector listeners = new Vector();
    private Vector filteredLogs = new Vector();

    public BTLogFilterModel() {
        LogModel.addLogModelListener(this);
    }

    public void addLogModelListener(LogModelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * @return false: no filter is set, so it never changes
     */
    public boolean isFilterChanged() {
        return false;
    }

    /**
     * @return the rows, the newest first
     */
    public Vector getFilteredLogs() {
        return filteredLogs;
    }

    /**
     * Returns the row of the event id, null if there is none.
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
        Vector result = (Vector) LogModel.getLogs().clone();
        boolean newRow = !result.isEmpty()
                && (filteredLogs.isEmpty() || result.firstElement() != filteredLogs.firstElement());
        filteredLogs = result;
        if (newRow) {
            for (int i = 0; i < listeners.size(); i++) {
                ((LogModelListener) listeners.elementAt(i)).logModelChanged();
            }
        }
    }
}
