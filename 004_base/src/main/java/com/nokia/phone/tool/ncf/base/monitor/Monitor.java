/*
 * Routes log events into java.util.logging. The writeLog overloads map an integer level to INFO,
 * WARNING or SEVERE, turn the content into a byte array and wrap everything in a LogObject. They
 * then pass it to writeLog(LogObject), which stamps a sequential event id from the shared static
 * counter and logs the object to Logger.global. Callers reach these methods through the single
 * instance returned by getInstance, which is created in the static initializer.
 */
package com.nokia.phone.tool.ncf.base.monitor;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;

import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Monitor {
    private static Monitor instance;
	/**
	 * Holds the next event id. It starts at 1 and is incremented after each logged object, so ids
	 * run 1, 2, 3 and so on across every caller of the shared instance.
	 */
	private static int eventCounter = 1;
    private static Vector entries = new Vector();

	public static final int CONST_LOG_LEVEL_INFO = 0;
	public static final int CONST_LOG_LEVEL_WARNING = 1;
	public static final int CONST_LOG_LEVEL_ERROR = 2;

	public static final String CONST_MESSAGE_TYPE_SMS = "";
	public static final String CONST_MESSAGE_TYPE_MMS = "";
	public static final String CONST_MESSAGE_TYPE_BT = "";
    public static final String CONST_MESSAGE_TYPE_IRDA = "";
	public static final String CONST_MESSAGE_TYPE_SYSTEM = "";
    
    public static final String CONST_SRC_OR_TARGET_UNKNOWN = "";
    public static final String CONST_SRC_OR_TARGET_NOT_DEFINED = "";
    public static final String CONST_SRC_OR_TARGET_NCF = "";    

    /**
     * Read by LogFormatter.format, which increments NCFCoreResources.v on each call while this is
     * true.
     */
    public static boolean flag = false;

	static {
		instance = new Monitor();
		eventCounter = 1;
	}	

	private Monitor() {
	}

    /**
     * Returns singleton Monitor instance.
     * @return Monitor.
     */
	public static Monitor getInstance() {
		return instance;
	}

	public void writeLog(LogObject logObject) {
        if(logObject == null) {
            return;
        }
		// The id is set before logging so the formatter can print it. The counter grows only after
		// Logger.global.log returns, and a null object consumes no id.
		logObject.setEventId(eventCounter + "");
		// Now reroutes everything to Logger.global
		Logger.global.log(logObject);
		eventCounter++;
	}

	public void writeWarningLog (String msgtype, String msg, String len, String src, String target) {
		writeLog (CONST_LOG_LEVEL_WARNING, msgtype, msg, len, src, target, new byte[0]);
	}

	public void writeErrorLog (String msgtype, String msg, String len, String src, String target) {
		writeLog (CONST_LOG_LEVEL_ERROR, msgtype, msg, len, src, target, new byte[0]);
	}

	public void writeErrorLog (String msgtype, String msg, String len, String src, String target, ByteBuffer content) {
		writeLog (CONST_LOG_LEVEL_ERROR, msgtype, msg, len, src, target, content);
	}

    public void writeLog (int level, String msgtype, String msg, String len, String src, String target, byte[] content) {
		Level messageLevel = null;

        // Any level other than 0 or 1, for example 5 or -1, falls through to SEVERE.
        if (level == CONST_LOG_LEVEL_INFO)
			messageLevel =  Level.INFO;
		else if (level == CONST_LOG_LEVEL_WARNING)
			messageLevel = Level.WARNING;
		else
			messageLevel = Level.SEVERE;
									
		
		// A null array is replaced by an empty one, so LogObject built on this path never gets
		// null content.
		if (content == null) {
			content = new byte[0];
		}
		
        LogObject logObject = new LogObject(messageLevel, msgtype, msg, len, src, target, content);
		
        this.writeLog(logObject);

	}

	public void writeLog (int level, String msgtype, String msg, String len, String src, String target, ByteBuffer content) {
		// NCFEnvUtils.getAsByteArray converts the buffer. If it yields null, the byte[] overload
		// substitutes an empty array.
		this.writeLog(level, msgtype, msg, len, src, target,NCFEnvUtils.getAsByteArray(content)); 
	}    
    
	public void writeLog (int level, String msgtype, String msg, String len, String src, String target) {
		writeLog (level, msgtype, msg, len, src, target, new byte[0]);
	}

	/**
	 * Logs an INFO entry that uses str as both source and target, with type and size taken from
	 * unscramble.
	 */
	public void writeTraceLog(String str) {
		/* writeLog writes trace level log into log viewer */	
		writeLog(CONST_LOG_LEVEL_INFO, unscramble(""), "", unscramble(""), str, str);
	}

    /**
     * Uses the same position-keyed XOR loop as LogFormatter.unscramble but with a different set of
     * five keys. Empty input returns immediately.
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
                ch = (char)(ch ^ 63);
                break;

            case 1:
                ch = (char)(ch ^ 104);
                break;

            case 2:
                ch = (char)(ch ^ 108);
                break;

            case 3:
                ch = (char)(ch ^ 27);
                break;

            default:
                ch = (char)(ch ^ 90);
            }

            chars[pos] = ch;
            ++pos;
        }
        while (pos < length);

        return new String(chars);
    }
}
