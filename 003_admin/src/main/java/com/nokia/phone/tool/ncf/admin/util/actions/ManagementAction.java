package com.nokia.phone.tool.ncf.admin.util.actions;

import com.nokia.phone.tool.ncf.admin.tree.ProductTreePanel;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * This class is responsible for handling management actions such as 
 * integrations, delete and management properties.
 * 
 * For example, if an action AbstractAction is defined for the class, 
 * then the following is executed at relevant event.
 * <p>
 * actionPerformed(AbstractAction)
 * 
 */
public class ManagementAction extends BaseAction {

    /** Variables */
    private ProductTreePanel management;
    private ManagementAction selectedAction;
    
    /**
     * The constructor method of the class ManagementAction.
     * 
     * @param actionName The name of the action.               
     */
    public ManagementAction(String actionName) {
        super(actionName);
    }
    

    /**
     * 
     * Sets management panel reference to be used with calls to 
     * product administrations.
     * 
     * @param managementPanel Management panel to be set for this 
     *                        class.
     */
    public void setManagement(ProductTreePanel managementPanel) {
        management = managementPanel;
	}
	
    /**
     * Method actionPerformed.
     * 
     * Handles actions and calls appropriate methods to handle them.
     * 
     * @param e The ActionEvent-object parameter.
     */
    public void actionPerformed(ActionEvent e) {

	   selectedAction = (ManagementAction) ((AbstractButton) e.getSource()).getAction();

       if (selectedAction.getValue(decode(""))
                    .equals(CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES)) {
            showManagementProperties();
        }
        
       if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_MANAGEMENT_INTEGRATE)) {
            management.showIntegrationWizard();
        }

        if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_DELETE_PRODUCT)) {
            management.deleteSelected();
        }
    }

    /**
     * Method showManagementProperties.
     * 
     * Shows product properties.
     * 
     */
    public void showManagementProperties() {
        management.showProductProperties();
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
                    key = 82;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }

}
