package com.nokia.phone.tool.ncf.admin;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * This class is a listener that is set between product tree and rest of
 * application. It resets divider location when the split pane is resized.
 */
class TopDividerListener extends ComponentAdapter {

    private final EnvironmentPanel environmentPanel;
    
    /**
     * @param environmentPanel  Environment panel
     */
   TopDividerListener(final EnvironmentPanel environmentPanel) {
        super();
        this.environmentPanel = environmentPanel;
    }
    /* (non-Javadoc)
     * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.
     *              ComponentEvent)
     */
    public void componentResized(ComponentEvent e) {
        if (e.getComponent() instanceof JSplitPane) {
          ((JSplitPane) e.getComponent()).setDividerLocation(0.3);
        }
    }
}
