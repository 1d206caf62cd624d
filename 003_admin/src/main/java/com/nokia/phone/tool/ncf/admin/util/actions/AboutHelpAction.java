package com.nokia.phone.tool.ncf.admin.util.actions;

import com.nokia.phone.tool.ncf.admin.help.HelpDialog;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * The public class AboutHelpAction.
 *
 * This class is responsible for handling about screen and 
 * help actions.
 * 
 * For example, if an action AbstractAction is defined for the class, 
 * then the following is executed at relevant event.
 * 
 * <p>actionPerformed(AbstractAction)</p>
 * 
 */
public class AboutHelpAction extends BaseAction {

    /**
     * The constructor method of the class AboutHelpAction.
     *
     * @param actionName The name of the action.
     */
    public AboutHelpAction(String actionName) {
        super(actionName);
    }

    /**
     * Method actionPerformed.
     *
     * Handles about and help actions.
     *
     * @param e The ActionEvent-object parameter.
     */
    public void actionPerformed(ActionEvent e) {

        AboutHelpAction selectedAction =
            (AboutHelpAction) ((AbstractButton) e.getSource()).getAction();

        if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_ABOUT)) {
            ImageIcon osIcon =
                new ImageIcon(
                    CCResources.getStringResource(
                        CCResourceConstants.ICON_ABOUT_LEFT));
            JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                new AboutPanel(),
                decode("")
                    + CCResources.getStringResource(
                        CCResourceConstants.MAIN_TITLE),
                JOptionPane.PLAIN_MESSAGE,
                osIcon);
            if (ActionModel.booleanMask == 0) {return ;}
        }

        if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_HELP)) {
            HelpDialog.getInstance().setVisible(true);
        }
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
                    key = 44;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }

}
