/*
 * Implements the ServerData content type, which holds no fields and no content. All four serialize
 * methods write nothing, so an element built on it, such as ServerDataImpl, is written as an empty
 * tag. Its Unmarshaller consumes no events: in state 0 it hands every element, attribute or text
 * event straight back to the parent handler. That return is how ServerDataImpl.Unmarshaller moves
 * from its content state to waiting for the end tag. Validation uses a grammar cached in this
 * class's own static field, separate from the one in ServerDataImpl.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerDataType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ServerDataTypeImpl implements ServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    public final static Class version = (JAXBVersion.class);
    // Schema fragment used for validation, deserialized on first use.
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ServerDataType.class);
    }

    /**
     * Returns a new handler bound to this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes nothing because the type has no content; ServerDataImpl calls this between its
     * endAttributes and endElement.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * No attributes to write; ServerDataImpl calls this inside its own start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * No namespace declarations; ServerDataImpl calls this right after its start tag.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (ServerDataType.class);
    }

    /**
     * Same lazy caching as in ServerDataImpl, using this class's own static field.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Binds the handler to the object it fills; since the type has no content, the handler
         * never changes that object.
         */
        public Unmarshaller(ServerDataTypeImpl owner, UnmarshallingContext context) {
            super(context, "-");
            _Owner = owner;
        }

        /**
         * Starts in startState; in any state other than 0, every event goes to the superclass
         * handlers.
         */
        protected Unmarshaller(ServerDataTypeImpl owner, UnmarshallingContext context, int startState) {
            this(owner, context);
            super.state = startState;
        }

        public Object owner() {
            return _Owner;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // State 0 is the only state handled. The element is not part of this type, so it goes
            // back to the parent with the same arguments.
            switch (super.state) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // An end tag in state 0 belongs to the enclosing element, so the parent receives it;
            // this is the empty-content path that ServerDataImpl takes.
            switch (super.state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attributes are not part of this type either, so in state 0 they go to the parent
            // unchanged.
            switch (super.state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (super.state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in state 0 goes to the parent, and in other states it is dropped. A
                // RuntimeException from the revert is passed to handleUnexpectedTextException.
                switch (super.state) {
                    case  0 :
                        revertToParentFromText(value);
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The object this handler is bound to, returned by owner().
         */
        final ServerDataTypeImpl _Owner;
    }

}
