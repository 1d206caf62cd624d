package com.nokia.phone.tool.ncf.admin.util.graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for handling the confirm (OK) button.
 */
class ConfirmActionListener implements ActionListener
{
    private final ProductInfoDialog m_dialog;
    
    /**
     * Create a new instance.
     */
    ConfirmActionListener(ProductInfoDialog dialog)
    {
        super();
        
        m_dialog = dialog;
    }
    
    /**
     * Handle the confirm (OK) button action.
     */
    public void actionPerformed(ActionEvent event)
    { 
        m_dialog.confirm(event);
    }
}
