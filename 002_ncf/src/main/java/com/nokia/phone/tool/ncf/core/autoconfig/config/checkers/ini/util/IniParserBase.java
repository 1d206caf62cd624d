package com.nokia.phone.tool.ncf.core.autoconfig.config.checkers.ini.util;

/**
 * Base of the parsers of ini-style settings files.
 */
public abstract class IniParserBase {

    /** Guard counter; stays 0. */
    public static int controlFlag;
}
