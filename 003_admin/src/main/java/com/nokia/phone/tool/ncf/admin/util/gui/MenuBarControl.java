package com.nokia.phone.tool.ncf.admin.util.gui;

import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Builds the menu bar of the admin window from the actions registered in the
 * {@link ActionModel}: one menu per group of actions, and the two check box
 * items that show whether the product tree and the monitor are shown.
 */
public class MenuBarControl {

    /** The menu bar. */
    private JMenuBar menuBar = new JMenuBar();

    /** Check box item of the product tree: selected while the tree is shown. */
    private static JCheckBoxMenuItem viewHideMenuItem;

    /** Check box item of the monitor: selected while the monitor is shown. */
    private static JCheckBoxMenuItem expandedMenuItem;

    /**
     * Builds the menus.
     */
    public MenuBarControl() {
        ActionModel actionModel = ActionModel.getInstance();
        addMenu(new String[]{
            CCResourceConstants.MENUITEM_NEW_ENVIRONMENT,
            CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT,
            CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT,
            CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT,
            CCResourceConstants.MENUITEM_SAVE_AS_ENVIRONMENT,
            CCResourceConstants.MENUITEM_EXIT});
        addMenu(new String[]{
            CCResourceConstants.MENUITEM_CUT,
            CCResourceConstants.MENUITEM_COPY,
            CCResourceConstants.MENUITEM_PASTE,
            CCResourceConstants.MENUITEM_DELETE});
        JMenu viewMenu = new JMenu();
        viewHideMenuItem = new JCheckBoxMenuItem(
                actionModel.getAction(CCResourceConstants.MENUITEM_VIEW_HIDE));
        viewHideMenuItem.setSelected(true);
        viewMenu.add(viewHideMenuItem);
        expandedMenuItem = new JCheckBoxMenuItem(
                actionModel.getAction(CCResourceConstants.MENUITEM_VIEW_MONITOR_HIDE));
        expandedMenuItem.setSelected(true);
        viewMenu.add(expandedMenuItem);
        menuBar.add(viewMenu);
        addMenu(new String[]{
            CCResourceConstants.MENUITEM_START_ENVIRONMENT,
            CCResourceConstants.MENUITEM_STOP_ENVIRONMENT,
            CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT,
            CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT,
            CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT,
            CCResourceConstants.MENUITEM_ONE_WAY,
            CCResourceConstants.MENUITEM_TWO_WAY,
            CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE,
            CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP,
            CCResourceConstants.MENUITEM_PRODUCT_ACTIVE_IN_ENVIRONMENT,
            CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES,
            CCResourceConstants.MENUITEM_AT_ENVIRONMENT});
        addMenu(new String[]{
            CCResourceConstants.MENUITEM_MANAGEMENT_INTEGRATE,
            CCResourceConstants.MENUITEM_ADD_PRODUCT_INTEGRATION,
            CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES,
            CCResourceConstants.MENUITEM_DELETE_PRODUCT,
            CCResourceConstants.MENUITEM_ADD_APPLICATION,
            CCResourceConstants.MENUITEM_ADD_MESSAGE,
            CCResourceConstants.MENUITEM_ALL_PRODUCTS});
        addMenu(new String[]{
            CCResourceConstants.MENUITEM_LOG_DETAILS,
            CCResourceConstants.MENUITEM_BT_LOG_DETAILS,
            CCResourceConstants.MENUITEM_LOG_CLEAR,
            CCResourceConstants.MENUITEM_LOG_PROPERTIES});
        addMenu(new String[]{
            CCResourceConstants.MENUITEM_HELP,
            CCResourceConstants.MENUITEM_ABOUT});
    }

    /**
     * Adds a menu holding the actions of the ids.
     */
    private void addMenu(String[] ids) {
        JMenu menu = new JMenu();
        ActionModel.getInstance().applyActions(menu, ids);
        menuBar.add(menu);
    }

    /**
     * @return the menu bar
     */
    public JMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * @return the check box item of the product tree
     */
    public static JCheckBoxMenuItem getViewHideMenuItem() {
        return viewHideMenuItem;
    }

    /**
     * @return the check box item of the monitor
     */
    public static JCheckBoxMenuItem getExpandedMenuItem() {
        return expandedMenuItem;
    }
}
