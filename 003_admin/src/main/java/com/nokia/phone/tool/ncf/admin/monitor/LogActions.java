package com.nokia.phone.tool.ncf.admin.monitor;

import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.base.monitor.LogModel;

import java.awt.event.ActionEvent;

/**
 * Actions of the monitor: clearing the log, and the details of the selected
 * log entry, which the listeners of the action (the log table) show.
 */
public class LogActions extends BaseAction {

    /**
     * @param name the name of the action
     */
    public LogActions(String name) {
        super(name);
    }

    /**
     * Clears the log model for the clear action; passes the others on to the
     * listeners.
     *
     * @param e the event
     */
    public void actionPerformed(ActionEvent e) {
        if (this == ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_LOG_CLEAR)) {
            LogModel.clearModel();
            return;
        }
        super.actionPerformed(e);
    }
}
