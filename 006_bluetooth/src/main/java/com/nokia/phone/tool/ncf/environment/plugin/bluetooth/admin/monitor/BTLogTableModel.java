/*
 * A read-only Swing table model that turns filtered log entries into seven-column rows: event id,
 * source, target, HCI packet type, command, status, and the log object itself. It registers with
 * the filter model when built. On each change notice it clears all rows if the filter changed,
 * then appends the newest filtered log. Insert, remove and clear helpers work through
 * DefaultTableModel. Every loop here stops early once the shared static interrupted flag is set.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.admin.monitor;

import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.LogModelListener;
import com.nokia.phone.tool.ncf.base.monitor.LogObject;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class BTLogTableModel extends DefaultTableModel implements LogModelListener
{
	/**
	 * Maps a display row to an index in the global log vector, as read by indexOfEventId; it
	 * starts empty.
	 */
	int [] rowIndexes;
	int sortColumn;
	boolean sortEnabled;
	
	Vector cachedRows;
	
	
	/**
	 * Event id that indexOfEventId compares against each log's parsed event id; -1 until a caller
	 * sets it.
	 */
	int targetEventId;
	/**
	 * appendLatestLog adds a row only when the filtered log count is above this; 0 means any
	 * non-empty list qualifies.
	 */
	int minLogCount;
	
	BTLogFilterModel filterModel;
	
	/**
	 * Static, so one flag is shared by every instance and is also read by FilterCellRenderer and
	 * LogEventFilter; when set, loops here break after their current step.
	 */
	public static boolean interrupted;
	/**
	 * Constructor.
	 * @param filterModelArg log filtering model
	 */
	public BTLogTableModel( BTLogFilterModel filterModelArg )
	{
		filterModel = filterModelArg;
		
		rowIndexes = new int[0];
		
		sortEnabled = true;
		
		cachedRows = new Vector();
		
		
		this.targetEventId = -1;
		this.minLogCount = 0;

		// Register as the listener of the log filter model.
		filterModel.addLogModelListener( this );
	}
	
	public int getColumnCount()
	{
		// Matches the seven elements added to each row vector in appendLatestLog and
		// insertLogRows.
		return 7;
	}

	/**
	 * Looks up the row whose log has the target event id.
	 * 
	 * @return the row index, or -1 if not found 
	 */
public int indexOfEventId() 
{ 
	Vector vector2;
	int rowStart;
	// Get a copy of the logs array.
	synchronized( this )
	{
		// The clone is taken while holding this object's lock, so the scan below walks a snapshot
		// rather than the live log vector.
		vector2 = (Vector)LogModel.getLogs().clone();
		rowStart = 0;
	}

	try 
	{
		while(rowStart<vector2.size())
		{
			LogObject logObj = 
				(LogObject)vector2.elementAt(rowIndexes[rowStart]);
			
			// A non-numeric event id makes parseInt throw; the catch below turns that into -1.
			if(Integer.parseInt(logObj.getEventId()) == this.targetEventId)
			{
				return rowStart;
			}
			rowStart ++;
			
			if(this.interrupted)
			{
				break;
			}
		}
		return -1;
	}
	catch(Exception e)
	{
		return -1;
	}
}
	
	public void logModelChanged()
	{
		// Rows built under the old filter are dropped first, so old and new filter results are not
		// mixed in one table.
		if(filterModel.isFilterChanged())
		{
			clearModel();
		}
		
		appendLatestLog();
	}


	private void appendLatestLog()
	{
		int rowCount;
		
		
		
		rowCount = filterModel.getFilteredLogs().size();
		
		// Example: minLogCount 0 and three filtered logs gives 3 > 0, so the log at index 0
		// becomes the new last table row.
		if( rowCount > minLogCount )
		{
			LogObject lastLogObject = 
				(LogObject)filterModel.getFilteredLogs().elementAt( 0 );
			
			Vector row = new Vector();
			
			row .addElement( new Integer(lastLogObject.getEventId()));
			row .addElement( lastLogObject.getSource() );
			row .addElement( lastLogObject.getTarget() );
			row .addElement( lastLogObject.getHCIPacketType() );
			row .addElement( lastLogObject.getCommand() );
			row .addElement( new Integer(lastLogObject.getStatus()) );
			// Column 6 holds the whole LogObject, so callers can reach fields that have no column
			// of their own.
			row .addElement( lastLogObject );
			
			addRow( row );
		}
		
	}

	public void insertLogRows(int counter, int rowDiff, int rowStart)
	{
		
		int i;
		// Logs are looked up by key, starting one past counter; a null result adds no row but
		// still advances logIndex.
		int logIndex = counter + 1;
		LogObject logObj;
		i = 0;
		while (i < rowDiff)
		{
			
			logObj = 
				filterModel.getLogObject( new Integer( logIndex ) );
			
			if ( logObj != null )
			{
				Vector row = new Vector();
				
				row .addElement( new Integer(logObj.getEventId()));
				row .addElement( logObj.getSource() );
				row .addElement( logObj.getTarget() );
				row .addElement( logObj.getHCIPacketType() );
				row .addElement( logObj.getCommand() );
				row .addElement( new Integer(logObj.getStatus()) );
				row .addElement( logObj );
				
				// Pre-increment places each new row just below the previous one. Example: rowStart
				// 4, rowDiff 3, all found, gives rows at 5, 6 and 7.
				rowStart++;
				this.insertRow(rowStart, row);
			}
			logIndex++;
			
			i++;
			if(this.interrupted)
			{
				break;
			}
		}
		
	}

	
	public void removeRows(int rowIdx, int noOfRows)
	{
		// Removal runs from the block's last row backwards so the indexes still to be removed do
		// not shift. Example: rowIdx 2, noOfRows 3 removes rows 4, 3, 2.
		int rowCount = rowIdx + noOfRows - 1;			    	
		int index = noOfRows-1;
		while( index >= 0 )
		{
			this.removeRow(rowCount);
			rowCount--;
			
			
			index--;
			if(this.interrupted)
			{
				break;
			}
		}
	}
	

	
	public void clearModel()
	{
		// Clearing from the end avoids index shifts while rows are removed.
		int index = this.getRowCount()-1;
		while( index >= 0 )
		{
			this.removeRow(index);
			
			
			
			index--;
			if(this.interrupted)
			{
				break;
			}
		}
	}

	public String getColumnName(int column) {
		
		switch (column)
		{
		case 0:
			// Columns 0 to 4 take their names from decodeString; columns 5, 6 and any other index
			// return a literal.
			return decodeString("");
		case 1:
			return decodeString("");
		case 2:
			return decodeString("");
		case 3:
			return decodeString("");
		case 4:
			return decodeString("");
		case 5:			
			return "";
		case 6:			
			return "";
		default:          
			return "";
			
		}
		
	}

	public boolean isCellEditable(int rowIndex, int mColIndex) 
	{
		return false;		
	}
	
	public void addMouseListenerToHeaderInTable(JTable table) 
	{ 
		final JTable tableView = table; 
		// Column selection is off; header clicks go to TableHeaderClickListener, which flips
		// sortEnabled whenever the click lands on a column.
		tableView.setColumnSelectionAllowed(false); 
		final TableHeaderClickListener listenMouse = 
			new TableHeaderClickListener(this, tableView); 
		final JTableHeader th = tableView.getTableHeader(); 
		th.addMouseListener(listenMouse); 
	} 

	public int getLastLogIndex()
	{
		int result;
		
		result = 0;
		// Element 0 is the same entry appendLatestLog treats as the latest; an empty filtered list
		// makes elementAt throw.
		Vector vector = filterModel.getFilteredLogs();
		LogObject object = 
			(LogObject)vector.elementAt( 0 );
		result =  new Integer(object.getEventId()).intValue();
		
		return result;
		
	}
	
	private static String decodeString(String origString) {
		
		int key = 0;
		char[] myString = origString.toCharArray();
		int length = myString.length;
		int i = 0;
		
		if (origString.length() == 0) return origString;
		do
		{
			
			// Each character is XORed with one of five keys, cycling by position; running the
			// method twice restores the input, and empty input returns before the loop.
			switch(i % 5)
			{
			case 0:
				key = 76;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 14;
				break;
			default:
				key = 125;
				break;
			}
			
			myString[i] = (char)(myString[i] ^ key);
			i++;
			
		}
		while (i < length);
		
		
		return new String(myString);
		
	}
	
	}
