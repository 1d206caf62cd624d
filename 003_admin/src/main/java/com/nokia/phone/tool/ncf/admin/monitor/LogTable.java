package com.nokia.phone.tool.ncf.admin.monitor;

import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.LogModelListener;
import com.nokia.phone.tool.ncf.base.monitor.LogObject;
import com.nokia.phone.tool.ncf.base.util.NewClassLoaderInvoker;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.AdminData;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The monitor of the admin window: a table of the rows of the
 * {@link LogModel}, newest first (time, type, source, target, description,
 * size), kept up to date as rows come and go.
 */
public class LogTable extends JScrollPane implements LogModelListener {

    private LogTableModel tableModel = new LogTableModel();

    /**
     * @param adminData the admin data of the environment plug-ins
     * @param invoker class loader of the plug-ins
     */
    public LogTable(AdminData[] adminData, NewClassLoaderInvoker invoker) {
        setViewportView(new JTable(tableModel));
        LogModel.addLogModelListener(this);
    }

    public void logModelChanged() {
        tableModel.fireTableDataChanged();
    }

    /**
     * The log rows as table rows.
     */
    private static class LogTableModel extends AbstractTableModel {

        public int getRowCount() {
            return LogModel.getLogCount();
        }

        public int getColumnCount() {
            return 6;
        }

        public Object getValueAt(int row, int column) {
            if (row >= LogModel.getLogCount()) {
                return null;
            }
            LogObject log = (LogObject) LogModel.getLogs().elementAt(row);
            switch (column) {
                case 0:
                    return log.getTime();
                case 1:
                    return log.getType();
                case 2:
                    return log.getSource();
                case 3:
                    return log.getTarget();
                case 4:
                    return log.getDescription();
                default:
                    return log.getSize();
            }
        }
    }
}
