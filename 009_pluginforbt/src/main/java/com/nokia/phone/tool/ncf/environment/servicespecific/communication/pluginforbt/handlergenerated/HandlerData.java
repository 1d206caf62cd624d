package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated;

import javax.xml.bind.Element;

/**
 * Java content interface for the root element declaration 'HandlerData'.
 */
public interface HandlerData extends Element, HandlerDataType {

}
