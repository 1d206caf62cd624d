package com.nokia.phone.tool.ncf.util.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The state of one unmarshalling run as the generated handlers see it.
 */
public interface UnmarshallingContext {

    /**
     * Enters the element whose attributes these are. While it is the innermost
     * element entered, its character data is collected if <code>pCollectText</code>
     * is true and dropped otherwise.
     */
    void pushAttributes(Attributes pAtts, boolean pCollectText) throws SAXException;

    /**
     * Leaves the element entered last by {@link #pushAttributes}.
     */
    void popAttributes() throws SAXException;
}
