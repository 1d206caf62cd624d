/*
 * Content type for the ServerData element; it declares no properties.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated;

public interface ServerDataType {


}
