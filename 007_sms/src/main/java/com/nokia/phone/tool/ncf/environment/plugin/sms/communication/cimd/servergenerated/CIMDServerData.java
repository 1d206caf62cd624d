/*
 * Joins the CIMD server data type with the JAXB Element interface.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated;

import javax.xml.bind.Element;

public interface CIMDServerData
    extends Element, CIMDServerDataType
{


}
