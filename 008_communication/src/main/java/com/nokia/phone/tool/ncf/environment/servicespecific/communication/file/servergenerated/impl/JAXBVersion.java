package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl;

public class JAXBVersion {


    /**
     * Defines the version of the JAXB runtime framework.
     * 
     */
    public final static String version = "1.0.1";

}
