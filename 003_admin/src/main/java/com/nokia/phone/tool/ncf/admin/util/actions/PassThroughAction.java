package com.nokia.phone.tool.ncf.admin.util.actions;

import java.awt.event.ActionEvent;

/**
 * Passes the action straight on to BaseAction without any own handling.
 * 
 * For example, if an action AbstractAction is defined for the class, 
 * then the following is executed at relevant event.
 * <p>
 * actionPerformed(AbstractAction)
 * 
 */
public class PassThroughAction extends BaseAction {

    /** The constructor method of the class PassThroughAction.
     * 
     * @param actionName The name of the action.               
     */
    public PassThroughAction(String actionName) {
        super(actionName);
    }

    /**
	 * actionPerformed.
	 * 
	 * @param arg0 ActionEvent.
	 */
    public void actionPerformed(ActionEvent arg0) {
        super.actionPerformed(arg0);
    }
}
