package com.nokia.phone.tool.ncf.admin.monitor;

import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.LogModelListener;
import com.nokia.phone.tool.ncf.base.monitor.LogObject;
import com.nokia.phone.tool.ncf.base.util.NewClassLoaderInvoker;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.AdminData;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.EnvPluginAdminLogViewData;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The monitor of the admin window: a tab with the table of the rows of the
 * {@link LogModel}, newest first (time, type, source, target, description,
 * size), kept up to date as rows come and go, and a tab for each log view
 * that the admin data of an environment plug-in names: a table of the
 * plug-in's table model over its filter model, made by the plug-ins' class
 * loader.
 */
public class LogTable extends JTabbedPane implements LogModelListener {

    private LogTableModel tableModel = new LogTableModel();

    /**
     * @param adminData the admin data of the environment plug-ins
     * @param invoker class loader of the plug-ins
     */
    public LogTable(AdminData[] adminData, NewClassLoaderInvoker invoker) {
        addTab("", new JScrollPane(new JTable(tableModel)));
        LogModel.addLogModelListener(this);
        for (int i = 0; adminData != null && i < adminData.length; i++) {
            EnvPluginAdminLogViewData view = adminData[i].getLogView();
            if (view != null) {
                try {
                    addTab(view.getTitle(), new JScrollPane(createView(view, invoker)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes the table of a plug-in's log view.
     */
    private static JTable createView(EnvPluginAdminLogViewData view, NewClassLoaderInvoker invoker)
            throws Exception {
        Object filterModel = invoker.createClassInstance(view.getFilterModel());
        JTable table = new JTable((TableModel) invoker.createClassInstance(view.getTableModel(),
                new Class[]{filterModel.getClass()}, new Object[]{filterModel}));
        if (view.getCellRenderer() != null) {
            table.setDefaultRenderer(Object.class,
                    (TableCellRenderer) invoker.createClassInstance(view.getCellRenderer()));
        }
        return table;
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
