package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated;

import javax.xml.bind.Element;

/**
 * Java content interface for element declaration FileCommunicationHandlerData.
 * <p>
 * The following schema fragment specifies the expected content contained within this Java content interface. (T::com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType)
 * <p>
 * 
 * <pre>
 * &lt;element name="FileCommunicationHandlerData" type="{}FileCommunicationHandlerDataType" /&gt;
 * </pre>
 */
public interface FileCommunicationHandlerData extends Element, FileCommunicationHandlerDataType {

}
