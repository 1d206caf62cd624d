/*
 * Binds an XML type that has no attributes, child elements or text, so nothing is read or written
 * for it. Instances serialize to nothing because all four serialize callbacks are empty. They
 * validate against a grammar that is deserialized once and cached in a static field. They
 * unmarshal through the nested Unmarshaller, which in state 0 hands every element, attribute and
 * text event back to the parent handler, so the enclosing object goes on parsing as if this
 * content were absent.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerDataType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HandlerDataTypeImpl implements HandlerDataType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    public final static Class version = com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl.JAXBVersion.class;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerDataType.class;
    }

    /**
     * Each call returns a new handler that reports this instance as its owner and passes events it
     * cannot use back to the parent.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new HandlerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * None of the four serialize callbacks emits an element body, attributes, attribute values or
     * namespace URIs, so an instance adds nothing to the output.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Lets the runtime map this implementation back to the HandlerDataType interface it
     * implements.
     */
    public Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerDataType.class;
    }

    /**
     * Shared by every instance; it stays null until the first createRawValidator call fills it.
     */
    private static Grammar schemaFragment;

    /**
     * Builds the grammar on first use and reuses it after that; every call still returns a new
     * REDocumentDeclaration around that one shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        final HandlerDataTypeImpl owner;

        public Unmarshaller(HandlerDataTypeImpl owner, UnmarshallingContext context) {
            super(context, "-");
            this.owner = owner;
        }

        /**
         * Chains to the public constructor first so owner and context are set, then overwrites
         * state so the handler resumes at the given state.
         */
        protected Unmarshaller(HandlerDataTypeImpl owner, UnmarshallingContext context, int startState) {
            this(owner, context);
            state = startState;
        }

        public Object owner() {
            return owner;
        }

        /**
         * In state 0 an element start belongs to the enclosing content, so it goes back to the
         * parent handler and this method returns at once; in any other state the base class
         * handles it.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Same hand-back as enterElement, for an element end.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Same hand-back for an attribute start.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Same hand-back for an attribute end.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In state 0 the text goes to the parent; a RuntimeException from that hand-off is routed
         * to handleUnexpectedTextException rather than thrown. In other states the text is passed
         * nowhere.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
