/*
 * Represents the HandlerData root element on top of the type content in HandlerDataTypeImpl. Its
 * Unmarshaller is a small state machine driven by SAX-style events. State 0 waits for the opening
 * element. State 1 hands the body to a HandlerDataTypeImpl.Unmarshaller, which resumes this
 * handler in state 2. State 2 waits for the closing element, and state 3 returns control to the
 * parent. Serialization writes the element tag itself and delegates namespaces, attributes and
 * body to the superclass. Validation builds on a schema grammar that is cached in a static field.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerData;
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
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Java content class for the root element declaration 'HandlerData'.
 * 
 */
public class HandlerDataImpl extends HandlerDataTypeImpl implements HandlerData, JAXBObject,
        RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Assigned in the static block. If the class cannot be loaded, class initialization fails with
     * NoClassDefFoundError.
     */
    public final static Class version; // internal use only. not a part of a public API
    static Class jaxbVersionClass;
    static {
        // ensure that the versions match
        Class c = jaxbVersionClass;
        if (c == null) {
            try {
                c = Class
                        .forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = c;
        }
        version = c;
    }

    /**
     * Together with the local name below, this identifies the element this class stands for. The
     * same pair is matched in the Unmarshaller and written by the serializer.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "HandlerData";
    }

    /**
     * Loads the HandlerData interface lazily into the shared handlerDataClass field, using the
     * same logic as getPrimaryInterface, so whichever runs first fills the cache.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        Class c = handlerDataClass;
        if (c == null) {
            try {
                c = Class
                        .forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerData");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            handlerDataClass = c;
        }
        return c;
    }

    /**
     * Each call returns a new handler bound to this object, so repeated unmarshalling does not
     * share state.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new HandlerDataImpl.Unmarshaller(this, context);
    }

    /**
     * The int state moves 0 to 1 to 2 to 3. Any event that matches no case in a state falls
     * through to the base class methods.
     */
    public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        final HandlerDataImpl impl;

        /**
         * The context and a label string are passed to the base. This constructor does not set
         * state itself.
         */
        public Unmarshaller(HandlerDataImpl impl, UnmarshallingContext context) {
            super(context, "----");
            this.impl = impl;
        }

        /**
         * Lets a caller begin at a chosen state instead of the one the base sets.
         */
        protected Unmarshaller(HandlerDataImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            this.state = startState;
        }

        public Object owner() {
            return impl;
        }

        public void enterElement(String ___uri, String ___local, String ___qname,
                Attributes __atts) throws SAXException {
            int action0 = -1;
            switch (state) {
            case 0:
                if (("HandlerData" == ___local) && ("" == ___uri)) {
                    // Pushes the element's attributes so that the nested type handler can read
                    // them. They are popped in leaveElement when state 2 sees the matching close.
                    context.pushAttributes(__atts, false);
                    action0 = 0;
                }
                break;
            case 1:
                // Any element in state 1 goes to the type handler, which is given 2 as the state
                // to resume in once it finishes.
                spawnHandlerFromEnterElement(
                        (new HandlerDataTypeImpl.Unmarshaller(impl, context)), 2, ___uri, ___local,
                        ___qname, __atts);
                return;
            case 3:
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return;
            }
            // Matching only records action0. The state change is applied here, so an unmatched
            // event in state 0 reaches super.enterElement.
            switch (action0) {
            case 0:
                state = 1;
                return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int action0 = -1;
            switch (state) {
            case 1:
                spawnHandlerFromLeaveElement(
                        (new HandlerDataTypeImpl.Unmarshaller(impl, context)), 2, ___uri, ___local,
                        ___qname);
                return;
            case 2:
                // The names are identity-compared with ==, as in enterElement. A closing tag in
                // state 2 with any other name falls through to the base.
                if (("HandlerData" == ___local) && ("" == ___uri)) {
                    action0 = 0;
                }
                break;
            case 3:
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;
            }
            switch (action0) {
            case 0:
                // Balances the earlier pushAttributes before moving to the final state 3.
                context.popAttributes();
                state = 3;
                return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events are handled only in states 1 and 3. In every other state they go to the
         * base.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
            case 1:
                spawnHandlerFromEnterAttribute(
                        (new HandlerDataTypeImpl.Unmarshaller(impl, context)), 2, ___uri, ___local,
                        ___qname);
                return;
            case 3:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            switch (state) {
            case 1:
                spawnHandlerFromLeaveAttribute(
                        (new HandlerDataTypeImpl.Unmarshaller(impl, context)), 2, ___uri, ___local,
                        ___qname);
                return;
            case 3:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 0 and 2 matches no case and is dropped without reaching the base. A
         * RuntimeException raised during delegation is passed to handleUnexpectedTextException
         * together with the text.
         */
        public void handleText(String value) throws SAXException {
            try {
                switch (state) {
                case 1:
                    spawnHandlerFromText((new HandlerDataTypeImpl.Unmarshaller(impl, context)), 2,
                            value);
                    return;
                case 3:
                    revertToParentFromText(value);
                    return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }
    }

    /**
     * The steps follow the serializer's phases in order: start tag, namespace declarations,
     * attributes, then body. Each end call closes one phase before the next begins.
     */
    public void serializeElementBody(XMLSerializer context) throws SAXException {
        context.startElement("", "HandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * This class adds no attributes of its own. The superclass attributes are written inside the
     * element in serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {

    }

    /**
     * Writes the same complete element as serializeElementBody, step for step.
     */
    public void serializeAttributeBody(XMLSerializer context) throws SAXException {
        context.startElement("", "HandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeURIs(XMLSerializer context) throws SAXException {

    }

    public Class getPrimaryInterface() {
        Class c = handlerDataClass;
        if (c == null) {
            try {
                c = Class
                        .forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerData");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            handlerDataClass = c;
        }
        return c;
    }

    /**
     * Built on the first createRawValidator call and then reused by all instances.
     */
    private static Grammar schemaFragment;
    static Class handlerDataClass;

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // Each call wraps the shared grammar in a new declaration object.
        return new REDocumentDeclaration(schemaFragment);
    }
}
