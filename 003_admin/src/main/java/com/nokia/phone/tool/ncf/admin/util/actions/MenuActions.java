/*
 * Builds the menu bar's actions as soon as an instance is created and registers each one with the
 * shared ActionModel singleton. buildMenu pairs each resource id with a new action whose name is
 * the localized text for that id. registerAction then stores the id on the action and reads
 * optional key bindings from resources under keys formed from the id. Several ids share one action
 * class, so the stored id is what later tells those actions apart, as
 * EnvironmentAction.actionPerformed does when it compares a stored value with ids such as
 * MENUITEM_ONE_WAY.
 */
package com.nokia.phone.tool.ncf.admin.util.actions;

import com.nokia.phone.tool.ncf.admin.monitor.LogActions;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;

import javax.swing.KeyStroke;

/**
 * Initializes menubar actions.
 */
public class MenuActions {
    
    /** Action model. */
    private ActionModel actionModel = ActionModel.getInstance();
    
    /** 
     * Initializes actions.
     */
    public MenuActions() {
        // All registration happens here, so every action exists in ActionModel once the
        // constructor returns.
        buildMenu();
    }
        
    /** 
     * Initializes menubar actions.
     */
    private void buildMenu() {
        // Each id is used twice: as the key for the localized menu text and as the identifier that
        // registerAction attaches to the action.
        registerAction(
                new EnvironmentFileAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_NEW_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_NEW_ENVIRONMENT);
        registerAction(
                new EnvironmentFileAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT);
        registerAction(
                new EnvironmentFileAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);
        registerAction(
                new EnvironmentFileAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT)),
                CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT);
        registerAction(
                new EnvironmentFileAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_SAVE_AS_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_SAVE_AS_ENVIRONMENT);
        // Start and stop share one class; only the id given to registerAction separates them.
        registerAction(
                new StartStopEnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_START_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_START_ENVIRONMENT);
        registerAction(
                new StartStopEnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_STOP_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_STOP_ENVIRONMENT);
        registerAction(
                new EnvironmentFileAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_LOG_PROPERTIES)),
                CCResourceConstants.MENUITEM_LOG_PROPERTIES);
        registerAction(
                new StartStopEnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES)),
                CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES);
        registerAction(
                new ManagementAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES)),
                CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES);
        registerAction(
                new ManagementAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_DELETE_PRODUCT)),
                CCResourceConstants.MENUITEM_DELETE_PRODUCT);
        registerAction(
                new EnvironmentFileAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_EXIT)),
                CCResourceConstants.MENUITEM_EXIT);
        // Cut, copy, paste and delete are all EnvironmentAction instances. Its actionPerformed
        // reads a stored value and acts only when that value matches one of the cases it checks.
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_CUT)),
                CCResourceConstants.MENUITEM_CUT);
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_COPY)),
                CCResourceConstants.MENUITEM_COPY);
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_PASTE)),
                CCResourceConstants.MENUITEM_PASTE);
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_DELETE)),
                CCResourceConstants.MENUITEM_DELETE);
        // The three log entries share LogActions and are told apart by id in the same way.
        registerAction(
                new LogActions(CCResources.getStringResource(CCResourceConstants.MENUITEM_LOG_DETAILS)),
                CCResourceConstants.MENUITEM_LOG_DETAILS);
        registerAction(
                new LogActions(CCResources.getStringResource(CCResourceConstants.MENUITEM_BT_LOG_DETAILS)),
                CCResourceConstants.MENUITEM_BT_LOG_DETAILS);
        registerAction(
                new LogActions(CCResources.getStringResource(CCResourceConstants.MENUITEM_LOG_CLEAR)),
                CCResourceConstants.MENUITEM_LOG_CLEAR);        
        // The two view toggles use PassThroughAction.
        registerAction(
                new PassThroughAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_VIEW_HIDE)),
                CCResourceConstants.MENUITEM_VIEW_HIDE);
        registerAction(
                new PassThroughAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_VIEW_MONITOR_HIDE)),
                CCResourceConstants.MENUITEM_VIEW_MONITOR_HIDE);
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE)),
                CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE);
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP)),
                CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP);
        // EnvironmentAction flips the active-in-environment flag of the product set through
        // setProduct, and returns early when no product is set.
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_PRODUCT_ACTIVE_IN_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_PRODUCT_ACTIVE_IN_ENVIRONMENT);  
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT);
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT);
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT);
        // The one-way and two-way entries match the ids EnvironmentAction.actionPerformed checks
        // before calling setConnectionMode with 1 or 2.
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_ONE_WAY)),
                CCResourceConstants.MENUITEM_ONE_WAY);   
        registerAction(
                new EnvironmentAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_TWO_WAY)),
                CCResourceConstants.MENUITEM_TWO_WAY);   
        registerAction(
                new ManagementAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_MANAGEMENT_INTEGRATE)),
                CCResourceConstants.MENUITEM_MANAGEMENT_INTEGRATE);     
        // Five ids share AddApplicationAction.
        registerAction(
                new AddApplicationAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_ADD_APPLICATION)),
                CCResourceConstants.MENUITEM_ADD_APPLICATION);  
        registerAction(
                new AddApplicationAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_ADD_MESSAGE)),
                CCResourceConstants.MENUITEM_ADD_MESSAGE);  
        registerAction(
                new AddApplicationAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_ALL_PRODUCTS)),
                CCResourceConstants.MENUITEM_ALL_PRODUCTS);  
        registerAction(
                new AddApplicationAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_AT_ENVIRONMENT)),
                CCResourceConstants.MENUITEM_AT_ENVIRONMENT);  
        registerAction(
                new AddApplicationAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_ADD_PRODUCT_INTEGRATION)),
                CCResourceConstants.MENUITEM_ADD_PRODUCT_INTEGRATION);  
        registerAction(
                new AboutHelpAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_HELP)),
                CCResourceConstants.MENUITEM_HELP);  
        registerAction(
                new AboutHelpAction(CCResources.getStringResource(CCResourceConstants.MENUITEM_ABOUT)),
                CCResourceConstants.MENUITEM_ABOUT);
    }
    
    /** 
     * Registers action.
     * @param action The action which is registered.
     * @param id The action identifier.
     */
    private void registerAction(BaseAction action, String id) {
        // The same id is stored under two different action keys, so either key yields the
        // identifier.
        action.putValue(decodeString(""), id);
        action.putValue(decodeString(""), id);
        // A missing resource gives null, and then no key code is set for this action.
        final String KEY_CODE_RESOURCE_KEY = id + decodeString("");
        String acceleratorName = CCResources.getStringResource(KEY_CODE_RESOURCE_KEY);
        if (acceleratorName != null) {
            // The name is upper-cased before parsing, so a resource value "n" becomes "N" and
            // yields key code 78. The value must name a key that getKeyStroke accepts, because
            // getKeyCode is called on the result with no check. Only the key code is kept; any
            // modifiers are dropped.
            KeyStroke key = KeyStroke.getKeyStroke(acceleratorName.toUpperCase());
            action.putValue(decodeString(""), new Integer(key.getKeyCode()));
        }
        // The second resource key adds a different suffix to the same id and is also optional.
        final String SHORT_KEY_RESOURCE_KEY = id + decodeString("");
        String shortKeyName = CCResources.getStringResource(SHORT_KEY_RESOURCE_KEY);
        if (shortKeyName != null) {
            // This value is passed as written, so modifier words such as "ctrl" keep the lower
            // case that getKeyStroke expects, and the whole KeyStroke is stored.
            KeyStroke mnemonicKey = KeyStroke.getKeyStroke(shortKeyName);
            action.putValue(decodeString(""), mnemonicKey);
        }        
        // The action is added last, after every value is set, so a lookup through ActionModel by
        // id never returns a half-configured action.
        actionModel.addAction(action);
    }

    /** Decodes a string stored with a rotating five character XOR key. */
    private static String decodeString(String s) {
        char[] ac = s.toCharArray();
        int j = ac.length;
        int k = 0;
        // Empty input is returned at once because the do-while body would otherwise index ac[0] on
        // an empty array.
        if (s.length() == 0) return s;
        do {
            int key;
            // The key cycles with the position: index 0 uses 107, index 1 uses 74, and index 6
            // gives 6 % 5 = 1, so it also uses 74.
            switch (k % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 125;
                    break;
            }
            // Applying XOR with the same value twice restores the character, so the same routine
            // reverses its own output. All five values are below 128, so only the low seven bits
            // of each char change.
            ac[k] = (char) (ac[k] ^ key);
            k++;
        } while (k < j);

        return new String(ac);
    }

}
