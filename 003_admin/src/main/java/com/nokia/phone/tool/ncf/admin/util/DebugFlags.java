package com.nokia.phone.tool.ncf.admin.util;

/**
 * Flag that the loops of the utility classes test: while it is 0 they run
 * to their end.
 */
public class DebugFlags {

    public static int ON;
}
