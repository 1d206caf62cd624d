/*
 * Turns a LogObject record into one line of text. It writes the event id, type, description, size,
 * source and target, each followed by the result of unscramble, then the record time in short
 * date-time form and a newline. While Monitor.flag is set, each call also increments
 * NCFCoreResources.v.
 */
package com.nokia.phone.tool.ncf.base.monitor;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;

import java.text.DateFormat;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {

	public String format(LogRecord lrec)
	{
		if (Monitor.flag) {
			NCFCoreResources.v++;
		}
		
		
		// The cast throws ClassCastException for any LogRecord that is not a LogObject; records
		// logged through Monitor.writeLog are LogObject instances.
		LogObject lo=(LogObject)lrec;
		StringBuffer sb = new StringBuffer();		
		sb.append(lo.getEventId()+unscramble(""));
		sb.append(lo.getType()+unscramble(""));
		sb.append(lo.getDescription()+unscramble(""));
		sb.append(lo.getSize()+unscramble(""));
		sb.append(lo.getSource()+unscramble(""));
		sb.append(lo.getTarget()+unscramble(""));
		sb.append(DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT).format(lo.getTime()) + "\n");
		return sb.toString();
	}
	
    /**
     * XORs each character with a key picked by its position modulo 5, so positions 0 and 5 share a
     * key. Empty input returns at once, before the do-while would read chars[0].
     */
    private static String unscramble(String s)
    {
        char[] chars = s.toCharArray();
        int pos = 0;
        int length = chars.length;

        if (s.length() == 0) return s;
        do
        {
            char ch = chars[pos];

            switch (pos % 5)
            {
            case 0:
                ch = (char)(ch ^ 87);
                break;

            case 1:
                ch = (char)(ch ^ 93);
                break;

            case 2:
                ch = (char)(ch ^ 71);
                break;

            case 3:
                ch = (char)(ch ^ 49);
                break;

            default:
                ch = (char)(ch ^ 104);
            }

            chars[pos] = ch;
            ++pos;
        }
        while (pos < length);

        return new String(chars);
    }

}
