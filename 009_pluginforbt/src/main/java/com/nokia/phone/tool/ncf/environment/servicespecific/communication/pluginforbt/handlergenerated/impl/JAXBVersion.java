/*
 * Marker class whose version constant the binding classes point to.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl;

public class JAXBVersion {


    public final static String version = "1.0.1";

}
