package com.nokia.phone.tool.ncf.util.runtime;

/**
 * A content object that can be filled from XML.
 */
public interface UnmarshallableObject {

    /**
     * Returns a handler that fills this object from the events of the given run.
     */
    UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext pContext);
}
