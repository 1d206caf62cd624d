/*
 * Holds a shared empty-string constant that the CIMD server handler compares namespace URIs
 * against.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl;

public class CIMDServerConstants {

    /** An empty string. */
    public static final String EMPTY_STRING = "";

}
