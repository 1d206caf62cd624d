package com.nokia.phone.tool.ncf.admin.util.graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for handling the cancel button.
 */
class CancelActionListener implements ActionListener
{
    private final ProductInfoDialog m_dialog;
    
    /**
     * Create a new instance.
     */
    CancelActionListener(ProductInfoDialog dialog)
    {
        super();
        
        m_dialog = dialog;
    }

    /**
     * Handle the cancel button action.
     */
    public void actionPerformed(ActionEvent event)
    { 
        m_dialog.cancel(event);
    }
}
