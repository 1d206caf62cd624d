package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated;

import javax.xml.bind.Element;

/**
 * interface FileHandlerServerData.
 * <p> <i> Generated </i>
 */
public interface FileHandlerServerData extends Element, FileHandlerServerDataType {

}
