package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.admin.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

class TableHeaderClickListener extends MouseAdapter
{
    private final BTLogTableModel tableModel;
    private final JTable table;
	TableHeaderClickListener( BTLogTableModel tableModelArg, JTable tableArg )
	{
        super();
        
        this.tableModel = tableModelArg;
        this.table = tableArg;
    }
	
    public void mouseClicked(MouseEvent e) 
    {
        int vc;
        TableColumnModel columnModel;
        
        // Get the column index of the column corresponding to the 
        // selected position and translate it to the model.
        columnModel = table.getColumnModel();       
        vc = columnModel.getColumnIndexAtX( e.getX() );
        vc = table.convertColumnIndexToModel( vc );
		
        if( vc != -1 )
        {
            // Toggle the sort flag.
            tableModel.sortEnabled = !tableModel.sortEnabled;

        }
    }
}
