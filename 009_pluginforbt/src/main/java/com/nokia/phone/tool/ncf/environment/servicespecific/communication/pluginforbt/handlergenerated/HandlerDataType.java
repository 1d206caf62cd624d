package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated;

/**
 * Java content interface for the simple type 'HandlerData@@SIMPLETYPE'.
 */
public interface HandlerDataType {

}
