package com.nokia.phone.tool.ncf.admin.util.actions;

import com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 *
 * This class is responsible for handling Start / Stop environment 
 * actions. This class also handles showing product's environment properties.
 * <p>
 * For example, if an action AbstractAction is defined for the class,
 * then the following is executed at relevant event.
 * 
 * actionPerformed(AbstractAction)
 */
public class StartStopEnvironmentAction extends BaseAction {

    /** Variables */
    private StartStopEnvironmentAction selectedAction;
    private AbstractButton sourceButton;
    private IEnvironmentUIControl environmentControl;
    private JButton productButton;

    
    /**
     * The constructor method of the class StartStopEnvironmentAction.
     * 
     * @param actionName The name of the action.
     */
    public StartStopEnvironmentAction(String actionName) {
        super(actionName);
    }

    /**
     * Method actionPerformed.
     * 
     * Handles Start / Stop environment actions and product environment properties actions.
     * 
     * @param e The ActionEvent-object parameter.
     */
    public void actionPerformed(ActionEvent e) {
        // Gets the registered action
        sourceButton = (AbstractButton) e.getSource();
        selectedAction = (StartStopEnvironmentAction) sourceButton.getAction();

        if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES)) {
	        super.actionPerformed(e);
            if (ActionModel.booleanMask == 0) {return;}
        }
        
        if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_START_ENVIRONMENT)
                || selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_STOP_ENVIRONMENT)) {
	        updateStartStopState();
        }       
    }

    /**
     * Method updateStartStopState.
     * 
     * Handler of start / stop actions and states of other actions and buttons.
     * 
     */
    private void updateStartStopState() {
        int booleanMask = ActionModel.booleanMask;
        if (environmentControl != null) {
            if (!environmentControl.startEnvironment()) {
                ActionModel.getInstance().getAction(
                        CCResourceConstants.MENUITEM_START_ENVIRONMENT).setEnabled(true);
                ActionModel.getInstance().getAction(
                        CCResourceConstants.MENUITEM_STOP_ENVIRONMENT).setEnabled(false);
                if (booleanMask == 0) {return;}
            }
            ActionModel.getInstance().getAction(
                    CCResourceConstants.MENUITEM_START_ENVIRONMENT).setEnabled(false);
            ActionModel.getInstance().getAction(
                    CCResourceConstants.MENUITEM_STOP_ENVIRONMENT).setEnabled(true);
            if (booleanMask == 0) {return;}
        }
        
        Monitor.getInstance().writeErrorLog(decode(""), "", decode(""),
                                        decode(""), decode(""));
    }

    /**
     * Method showProductProperties.
     * 
	 * Shows products environment properties dialog.
     */
    public void showProductProperties() {
    	environmentControl.displayProductProperties();
    }

    /**
     * Method setEnvironmentControl.
     * 
     * @param environmentControl The EnvironmentControl-object parameter.
     */
    public void setEnvironmentControl(IEnvironmentUIControl environmentControl) {
    	this.environmentControl = environmentControl;
    }
    
    /**
     * Method setProductButton.
     * 
     * @param productButton The JButton-object parameter.
     */
    public void setProductButton(JButton productButton) {
    	this.productButton = productButton;
    }

    /**
     * Decodes an XOR-obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }
}
