package com.nokia.phone.tool.ncf.admin.util.gui;

import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Tool bar of the admin window: a button per registered action.
 */
public class EditorToolBar extends JToolBar {

    /**
     * Adds a button of the action registered under the id.
     *
     * @param id the action id
     */
    public void addActionButton(String id) {
        JButton button = new JButton();
        ActionModel.getInstance().applyActions(button, new String[]{id});
        add(button);
    }
}
