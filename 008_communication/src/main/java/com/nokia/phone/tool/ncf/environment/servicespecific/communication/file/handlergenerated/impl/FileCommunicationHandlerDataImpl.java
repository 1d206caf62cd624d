/*
 * Maps the FileCommunicationHandlerData XML element onto the data type it extends, adding only the
 * element wrapper around that type's content. Writing emits the start tag, lets the superclass
 * supply namespace declarations, attributes and body, then closes the tag. Reading goes through
 * the nested Unmarshaller, a small state machine fed with SAX-style events. It consumes the
 * wrapper start tag, hands the InputFileName content to the superclass's unmarshaller for the same
 * object, consumes the end tag, and then returns every later event to its parent handler.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl;

public class FileCommunicationHandlerDataImpl
    extends com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl
    implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerData, com.sun.xml.bind.JAXBObject, com.sun.xml.bind.RIElement, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.JAXBVersion.class);

    /**
     * Together with the next method this gives the element name that the RI element interface
     * reports for this object.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "FileCommunicationHandlerData";
    }

    /**
     * Shared by all instances; null until the first createRawValidator call fills it, then reused.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerData.class;
    }

    /**
     * Each call returns a fresh Unmarshaller in state 0 that fills this object, so it must be fed
     * the element's events starting from its start tag.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataImpl.Unmarshaller(this, context);
    }

    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // The calls follow the serializer's phases in order: start tag, namespace declarations,
        // attributes, then content and end tag. The superclass supplies each phase's data because
        // this element adds none of its own.
        context.startElement("", "FileCommunicationHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty so that a caller serializing this object as a child does not put the type's
     * attributes on the enclosing element; serializeElementBody writes them inside this element's
     * own start tag.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Writes the same complete element as serializeElementBody, so the output is identical
     * whichever entry point the serializer uses.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "FileCommunicationHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty for the same reason as serializeAttributes: the superclass's namespace declarations
     * are written inside this element's start tag, not on the parent.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerData.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Only the first call deserializes the grammar; later calls reuse it, so every returned
        // validator shares one grammar object.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 awaits the wrapper start tag, 1 awaits InputFileName, 2 awaits the wrapper end
     * tag, and 3 means the element is finished. Events that match no case fall through to the base
     * class handling.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object being filled; the child handler spawned in state 1 fills this same object.
         */
        final com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataImpl impl;

        public Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataImpl impl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----");
            this.impl = impl;
        }

        /**
         * Lets a caller resume partway through the element; the chained constructor starts at
         * state 0 and this one then overwrites it.
         */
        protected Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataImpl impl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(impl, context);
            super.state = startState;
        }

        public java.lang.Object owner() {
            return impl;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                case  0 :
                    // The wrapper's attributes are pushed here and popped when the wrapper closes
                    // in state 2, which keeps pushes and pops on the context balanced.
                    if (("FileCommunicationHandlerData" == ___local)&&("" == ___uri)) {
                        super.context.pushAttributes(__atts, false);
                        super.state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // When the child handler finishes, this handler resumes in state 2. For
                    // example, the wrapper start tag moves 0 to 1, and InputFileName then moves 1
                    // to 2 by way of the child.
                    if (("InputFileName" == ___local)&&("" == ___uri)) {
                        ((com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl)this).spawnHandlerFromEnterElement((((com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl.Unmarshaller) new com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl.Unmarshaller(impl, super.context))), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  3 :
                    ((com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl)this).revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                case  2 :
                    // Only the wrapper's own end tag completes the element; any other end tag in
                    // state 2 goes to the base class.
                    if (("FileCommunicationHandlerData" == ___local)&&("" == ___uri)) {
                        super.context.popAttributes();
                        super.state = 3;
                        return ;
                    }
                    break;
                // In state 3 the end tag is the parent's, so the parent handles it.
                case  3 :
                    ((com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl)this).revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                // Attributes seen after completion belong to the parent's element and are returned
                // to it.
                case  3 :
                    ((com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl)this).revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                // Same hand-back as enterAttribute for the closing attribute event.
                case  3 :
                    ((com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl)this).revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Only state 3 acts on text; in states 0 to 2, text reaching this handler is dropped
            // without calling the base class. A RuntimeException raised while handing text back is
            // passed with the text to handleUnexpectedTextException instead of propagating.
            try {
                switch (super.state) {
                    case  3 :
                        ((com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl)this).revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                ((com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl)this).handleUnexpectedTextException(value, e);
            }
        }

    }

}
