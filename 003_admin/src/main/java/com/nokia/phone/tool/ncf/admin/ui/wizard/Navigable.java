package com.nokia.phone.tool.ncf.admin.ui.wizard;

/**
 * An interface for controlling the enabled state of the navigation buttons.
 */
public interface Navigable {
    
    public void setNavigationEnabled(boolean enabled);
}
