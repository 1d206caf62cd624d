/*
 * Keeps the vertical split between the environment tabs and the log table in place whenever that
 * split pane is resized. When the owning `EnvironmentPanel` reports it is collapsed, the divider
 * goes to the bottom, hiding the log table; otherwise it goes to 70% of the height.
 */
package com.nokia.phone.tool.ncf.admin;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * This is a listener that resets content divider location to correct location.
 */
class ContentDividerListener extends ComponentAdapter {
    private final EnvironmentPanel environmentPanel;
    
    /**
     * @param environmentPanel Environment panel
     */
    ContentDividerListener(EnvironmentPanel environmentPanel) {
        super();
        this.environmentPanel = environmentPanel;
    }
    /* (non-Javadoc)
     * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.
     *              ComponentEvent)
     */
    public void componentResized(ComponentEvent e) {
        // Resize events from any other component type are ignored.
        if (e.getComponent() instanceof JSplitPane) {
            JSplitPane contentSplit = (JSplitPane) e.getComponent();
            if (!environmentPanel.isExpanded(environmentPanel) ) {
                contentSplit.setDividerLocation(1.0);
                // With `flowFlag` non-zero, execution falls through to the 0.7 location, so a
                // collapsed panel shows its log table again after a resize.
                if (ApplicationAdminFrame.flowFlag == 0) {
                    return;
                }
            }
            contentSplit.setDividerLocation(0.7);
        }
    }
}
