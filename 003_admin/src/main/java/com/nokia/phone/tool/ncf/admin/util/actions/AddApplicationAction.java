/*
 * Lets the user pick application or message files in a file chooser, hands the chosen files to
 * NCFEnvUtils for saving and then refreshes a product tree panel; other menu items routed here are
 * passed on to BaseAction. The constructor builds one chooser per instance. actionPerformed
 * removes the chooser's current filters, adds filters that depend on the selected menu item and
 * calls chooseAndSaveApplications. The tree panel reference is static, so a handler set through
 * any instance is used by all of them.
 */
package com.nokia.phone.tool.ncf.admin.util.actions;

import com.nokia.phone.tool.ncf.admin.tree.ProductTreePanel;
import com.nokia.phone.tool.ncf.admin.util.ExtensionFileFilter;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * This class is responsible for handling add application actions.
 * 
 * For example, if an action AbstractAction is defined for the class, 
 * then the following is executed at relevant event.
 *
 * <p>Usage:</p>
 * <p>actionPerformed(AbstractAction)</p>
 */

public class AddApplicationAction extends BaseAction {

    /** Modifiable (non-constant) fields */
    private AddApplicationAction selectedAction;
    private JFileChooser fileChooser;
    private File applicationsDirectory;
    /**
     * Static and shared by every instance; while it is null, adding files saves them but refreshes
     * no tree.
     */
    private static ProductTreePanel integrationHandler;

    /**
     * The constructor method of the class AddApplicationAction.
     * 
     * @param actionName The name of the action.               
     */
    public AddApplicationAction(String actionName) {
        super(actionName);

        // Re-applied before each dialog in chooseAndSaveApplications, so the chooser opens here
        // every time rather than where the user last browsed.
        applicationsDirectory =
        	new File(NCFCoreResources.getNCFExamplesDirName());

        fileChooser = new JFileChooser(decode(""));
        fileChooser.setAcceptAllFileFilterUsed(true);
    }

    /**
     * Method actionPerformed.
     * 
     * Handles add application actions.
     * 
     * @param arg0 The ActionEvent-object parameter.
     */
    public void actionPerformed(ActionEvent arg0) {
        // Read once, so every branch below uses the same value even if another action changes
        // ActionModel.booleanMask meanwhile.
        int booleanMask = ActionModel.booleanMask;
        // The action comes from the button that fired, not from this instance; a source that is
        // not an AbstractButton, or a button holding another action type, gives a
        // ClassCastException.
        selectedAction = (AddApplicationAction) ((AbstractButton) arg0.getSource()).getAction();

   		// Filters added by an earlier invocation are still on the chooser, so they are cleared
   		// before new ones are added.
   		FileFilter[] filters = fileChooser.getChoosableFileFilters();
   		
   		for (int i = 0; i < filters.length; i++) {
   			fileChooser.removeChoosableFileFilter(filters[i]);
   			// When the mask is zero every filter is removed; otherwise only the first is removed,
   			// BaseAction.suppressed is flipped and the loop stops.
   			if (0 != booleanMask) {
   			    if (BaseAction.suppressed) {
   			        BaseAction.suppressed = false;
   			    } else {
   			        BaseAction.suppressed = true;
   			    }
   			    break;
   			}
   		}
   		
        // Each branch compares the action's value under one key with a menu item constant; when
        // the mask is zero the first match returns, otherwise later tests still run.
        if (selectedAction.getValue(decode(""))
                    .equals(CCResourceConstants.MENUITEM_ADD_APPLICATION)) {
            fileChooser.addChoosableFileFilter(new ExtensionFileFilter(
            		new String[]{decode(""), decode("")}, decode("")));
            chooseAndSaveApplications();
            if (booleanMask == 0) {return;}
        }

        if (selectedAction.getValue(decode(""))
                    .equals(CCResourceConstants.MENUITEM_ADD_MESSAGE)) {
            // Two separate filters are added for messages, where the application branch uses a
            // single filter with two extensions.
            fileChooser.addChoosableFileFilter(new ExtensionFileFilter(
                    new String[]{decode("")}, decode("")));
            fileChooser.addChoosableFileFilter(new ExtensionFileFilter(
                    new String[]{decode("")}, decode("")));
            chooseAndSaveApplications();
            if (booleanMask == 0) {return;}
        }

        if (selectedAction.getValue(decode(""))
                    .equals(CCResourceConstants.MENUITEM_ALL_PRODUCTS)) {
        	// These three menu items have no handling here and get the BaseAction behaviour.
        	super.actionPerformed(arg0);
        	if (booleanMask == 0) {return;}
        }

        if (selectedAction.getValue(decode(""))
                    .equals(CCResourceConstants.MENUITEM_AT_ENVIRONMENT)) {
            super.actionPerformed(arg0);
            if (booleanMask == 0) {return;}
        }

        if (selectedAction.getValue(decode(""))
                    .equals(CCResourceConstants.MENUITEM_ADD_PRODUCT_INTEGRATION)) {
        	super.actionPerformed(arg0);
        }
    }

    /**
     * Method chooseAndSaveApplications.
     * 
     * Add applications to environment.
     * 
     */
    public void chooseAndSaveApplications() {
    	fileChooser.setCurrentDirectory(applicationsDirectory);
    	// Multi-selection makes getSelectedFiles return every chosen file, so several files can be
    	// added in one dialog.
    	fileChooser.setMultiSelectionEnabled(true);

        // Only an approved dialog saves; cancel or close leaves the environment and tree
        // untouched.
        if (fileChooser.showOpenDialog(NCFCoreResources.getApplicationFrame()) == JFileChooser.APPROVE_OPTION) {

        	NCFEnvUtils.saveApplicationsAndMessages(fileChooser.getSelectedFiles());
        	
        	if (integrationHandler != null) {
            	integrationHandler.refreshTree();
        	}
        }
        
    }

    /**
     * Method setIntegrationHandler.
     * 
     * Sets the reference to the product tree panel refreshed after adding.
     * 
     * @param handler The ProductTreePanel-object parameter.
     */
	public void setIntegrationHandler(ProductTreePanel handler) {
        integrationHandler = handler;
	}

    /**
     * Decodes an XOR-obfuscated string constant.
     */
    private static String decode(String encoded) {
        // XORs each character with one of five fixed keys picked by index modulo 5, so index 7
        // uses the third key; the same call applied to its own output gives the input back because
        // XOR is its own inverse.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }

}
