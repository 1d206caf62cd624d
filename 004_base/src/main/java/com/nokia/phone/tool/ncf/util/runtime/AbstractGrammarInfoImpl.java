package com.nokia.phone.tool.ncf.util.runtime;

/**
 * The root elements and content classes of one binding package.
 */
public abstract class AbstractGrammarInfoImpl {

    /**
     * Returns the class that implements a content interface, or null.
     */
    public abstract Class getDefaultImplementation(Class pContentInterface);

    /**
     * Returns a handler for a root element of that name, or null.
     */
    public abstract UnmarshallingEventHandler createUnmarshaller(String pUri, String pLocal, UnmarshallingContext pContext);

    /**
     * Returns the class of a root element of that name, or null.
     */
    public abstract Class getRootElement(String pUri, String pLocal);

    public abstract boolean recognize(String pUri, String pLocal);

    /**
     * Returns the root element names as flat pairs of namespace URI and local name.
     */
    public abstract String[] getProbePoints();
}
