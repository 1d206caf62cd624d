/*
 * Marks ServerDataType content as a standalone root element.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated;

import javax.xml.bind.Element;

public interface ServerData
    extends Element, ServerDataType
{


}
