package com.nokia.phone.tool.ncf.admin.util.graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for handling the info button.
 */
class MessageActionListener implements ActionListener
{
    private final ProductInfoDialog m_dialog;
    
    /**
     * Create a new instance.
     */
    MessageActionListener(ProductInfoDialog dialog)
    {
        super();
        
        m_dialog = dialog;
    }
    
    /**
     * Handle the info button action.
     */
    public void actionPerformed(ActionEvent event)
    { 
        m_dialog.showMessage(event);
    }
}
