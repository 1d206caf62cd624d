package com.nokia.phone.tool.ncf.core.desktop;

/**
 * Notified when a command of the tray indicator is chosen.
 */
public interface DesktopIndicatorListener {

    /**
     * @param commandId 0 to shut down, 1 to open the admin
     */
    void onNCFSystemTrayClicked(int commandId);
}
