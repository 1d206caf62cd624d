package com.nokia.phone.tool.ncf.admin.util.gui;

import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;

import javax.swing.JToolBar;

/**
 * Builds the tool bar of the admin window from the registered actions of the
 * environment.
 */
public class ToolbarControl {

    /** The tool bar. */
    private EditorToolBar toolBar = new EditorToolBar();

    /**
     * Builds the tool bar.
     */
    public ToolbarControl() {
        String[] ids = new String[]{
            CCResourceConstants.MENUITEM_NEW_ENVIRONMENT,
            CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT,
            CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT,
            CCResourceConstants.MENUITEM_START_ENVIRONMENT,
            CCResourceConstants.MENUITEM_STOP_ENVIRONMENT,
            CCResourceConstants.MENUITEM_ONE_WAY,
            CCResourceConstants.MENUITEM_TWO_WAY,
            CCResourceConstants.MENUITEM_DELETE};
        for (int i = 0; i < ids.length; i++) {
            if (i == 3 || i == 5) {
                toolBar.addSeparator();
            }
            toolBar.addActionButton(ids[i]);
        }
    }

    /**
     * @return the tool bar, an {@link EditorToolBar}
     */
    public JToolBar getToolBar() {
        return toolBar;
    }
}
