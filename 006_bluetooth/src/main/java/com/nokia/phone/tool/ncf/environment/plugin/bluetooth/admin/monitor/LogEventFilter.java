/*
 * A java.util.logging Filter that accepts a record when its event code (mode 0) or its OCF (mode
 * 1) appears in the configured arrays. Every record is cast to LogObject, so only LogObject
 * records may be passed in. setFilters and setMode store the state that each isLoggable call
 * reads. A record whose event id matches the literal checked first is printed and accepted before
 * any mode check.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.admin.monitor;

import com.nokia.phone.tool.ncf.base.monitor.LogObject;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

public class LogEventFilter implements Filter 
{
    public static final int MODE_EVENT_CODE = 0;
    public static final int MODE_OCF = 1;
    
    /**
     * Both arrays start empty, so nothing matches until setFilters is called.
     */
    int[] eventCodes = new int[0];
    int[] ocfs = new int[0];
    
    int mode = MODE_EVENT_CODE;
    
    /**
     * Sets filters for both event code and ocf.
     * 
     */
    public void setFilters( int[] eventCodes, int[] ocfs )
    {
        // The arrays are kept by reference, so later changes made by the caller change the
        // filtering. A null array throws when isLoggable reads its length.
        this.eventCodes = eventCodes;
        this.ocfs = ocfs;
    }

    /**
     * Sets filtering mode.
     * 
     */
    public void setMode( int mode )
    {
        this.mode = mode;
    }

    /**
     * Determines if the log object is against the filter.
     * This is a callback from Logger object.
     * 
     */
    public boolean isLoggable(LogRecord record) 
    {
    	
        boolean result = false;
        
        // Records matching this literal skip the mode checks, are printed to standard output, and
        // are accepted.
        if( ((LogObject)record).getEventId().equalsIgnoreCase("") )
        {
            System.out.println( decodeString("") );
            return true;
        }
        
        // With an unknown mode, result stays false and the record is rejected.
        switch(mode)
        {
        	case MODE_EVENT_CODE:

                int i = 0;
                
        		// The scan does not stop at the first match. Example: eventCodes {5, 9} with
        		// record code 9 sets result to true on the second pass.
        		while( i < eventCodes.length )
        		{
        			if( eventCodes[i] == ((LogObject)record).getEventCode() )
        			{
        				result = true;
        				
        			}
        			++i;
                    if (BTLogTableModel.interrupted) break;
        		}
        		
        		if (!BTLogTableModel.interrupted) break;
        		// fall through
 
        	case MODE_OCF:
        		
                int j = 0;
                
        		while( j < ocfs.length )
        		{
        			if( ocfs[j] == ((LogObject)record).getOCF() )
        			{
       					result = true;
       				}
                    ++j;
                    if (BTLogTableModel.interrupted) break;
        		}
        		
        	break;
        	
        	default:
        	
        	break;	
        }
        
        return result;
    }
    /**
     * Same position-cycled XOR as the other classes, with its own five keys.
     */
    private static String decodeString(String origString) {
        int key = 0;
        char[] myString = origString.toCharArray();
        int length = myString.length;
        int i = 0;
        
        if (origString.length() == 0) return origString;
        do
        {
            
            switch(i % 5)
            {
            case 0:
                key = 3;
                break;
            case 1:
                key = 122;
                break;
            case 2:
                key = 38;
                break;
            case 3:
                key = 86;
                break;
            default:
                key = 76;
                break;
            }
            
            myString[i] = (char)(myString[i] ^ key);
            i++;
            
        }
        while (i < length);
        
        return new String(myString);
    }
}
