/*
 * Holds the version string for this package's data classes.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl;

public class JAXBVersion {
    public static final String version = "1.0.1";
}
