package com.nokia.phone.tool.ncf.admin.util.graph;

import java.awt.event.MouseEvent;

import org.jgraph.plaf.basic.BasicGraphUI;

/**
 * Simple Graph UI that makes it possible to edit cell values.
 *
 * UI for a <code>JGraph</code>; extends BasicGraphUI.
 */
public class EditingGraphUI extends BasicGraphUI 
{
    /** 
     * Stops editing of the cell value.
     * @see org.jgraph.plaf.basic.BasicGraphUI#completeEditing(boolean, boolean, boolean)
    */
    protected void completeEditing(boolean messageStop,
        boolean messageCancel, boolean messageGraph) 
    {
        super.completeEditing(messageStop,messageCancel,messageGraph);
    }
   
    /**
     * Always reports that editing has started.
     * @see org.jgraph.plaf.basic.BasicGraphUI#startEditing(Object, MouseEvent)
     */
    protected boolean startEditing(Object cell, MouseEvent event) 
    {
        return (true);
    }
}
