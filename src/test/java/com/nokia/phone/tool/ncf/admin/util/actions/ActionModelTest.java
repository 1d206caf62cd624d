package com.nokia.phone.tool.ncf.admin.util.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;

import java.util.Vector;

import javax.swing.JMenu;

import org.junit.Test;

/** The registry of the menu actions, as the admin window registers and applies them. */
public class ActionModelTest {

    @Test
    public void looksUpTheRegisteredActionsByIdAndAppliesThemToAMenu() {
        new MenuActions();
        ActionModel model = ActionModel.getInstance();
        Vector actions = model.getActions(new String[]{CCResourceConstants.MENUITEM_CUT, "unknown",
            CCResourceConstants.MENUITEM_COPY});
        assertEquals(2, actions.size());
        assertSame(model.getAction(CCResourceConstants.MENUITEM_CUT), actions.elementAt(0));
        assertSame(model.getAction(CCResourceConstants.MENUITEM_COPY), actions.elementAt(1));
        assertEquals(EnvironmentAction.class, actions.elementAt(0).getClass());

        JMenu menu = new JMenu();
        model.applyActions(menu, new String[]{CCResourceConstants.MENUITEM_CUT, CCResourceConstants.MENUITEM_COPY});
        assertEquals(2, menu.getItemCount());
        assertSame(actions.elementAt(1), menu.getItem(1).getAction());
    }
}
