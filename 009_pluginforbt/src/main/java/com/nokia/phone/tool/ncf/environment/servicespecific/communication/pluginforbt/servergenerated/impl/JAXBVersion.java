/*
 * Holds one version string; sibling classes reference this class as version.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl;

public class JAXBVersion {
    public final static String version = "1.0.1";

}
