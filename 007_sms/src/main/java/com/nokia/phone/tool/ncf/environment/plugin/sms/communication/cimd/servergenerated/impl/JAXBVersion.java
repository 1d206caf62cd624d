/*
 * Holds a version string that CIMDServerDataImpl refers to through this class.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl;

public class JAXBVersion {
    public final static String version = "1.0.1";

}
