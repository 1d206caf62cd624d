/*
 * Represents the ServerData element and binds it to the content type in ServerDataTypeImpl, which
 * it extends. Serialization writes the ServerData start tag and then lets the superclass supply
 * namespaces, attributes and body in the order XMLSerializer expects. Unmarshalling runs as a
 * small state machine in the nested Unmarshaller. State 0 waits for the ServerData start tag, and
 * state 1 hands the element's content to a ServerDataTypeImpl.Unmarshaller working on the same
 * object. State 2 waits for the matching end tag, and state 3 returns control to the parent
 * handler. Validation builds a verifier from a grammar cached in a static field.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerData;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ServerDataImpl extends ServerDataTypeImpl implements ServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {

    public final static Class version = (JAXBVersion.class);
    // Schema fragment used for validation, deserialized on first use.
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Namespace URI of the element; it is the same value that enterElement and leaveElement test
     * and that serializeElementBody writes.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    /**
     * Local name of the element, matching the name tested by the unmarshaller and written by
     * serializeElementBody.
     */
    public String ____jaxb_ri____getLocalName() {
        return "ServerData";
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ServerData.class);
    }

    /**
     * Returns a fresh handler bound to this object, so events fed to it fill this same instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ServerDataImpl.Unmarshaller(this, context);
    }

    /**
     * Writes the whole ServerData element, and the calls must keep this order: start tag,
     * namespace declarations, endNamespaceDecls, attributes, endAttributes, body, endElement. The
     * superclass methods supply the type's parts, and they write nothing, so the output is an
     * empty ServerData element.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty so that a caller writing its own tag gets no attributes from this element; the
     * type's attributes go inside the ServerData tag through serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same full element as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty for the same reason as serializeAttributes: namespace declarations are written inside
     * this element's own tag.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (ServerData.class);
    }

    /**
     * Builds a new verifier on each call. The grammar is deserialized only while the static cache
     * is still null, so later calls reuse it.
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
         * Binds the handler to owner, the object that every spawned content handler also fills.
         */
        public Unmarshaller(ServerDataImpl owner, UnmarshallingContext context) {
            super(context, "----");
            _Owner = owner;
        }

        /**
         * Starts the handler in startState instead of the state the base constructor leaves.
         */
        protected Unmarshaller(ServerDataImpl owner, UnmarshallingContext context, int startState) {
            this(owner, context);
            super.state = startState;
        }

        public Object owner() {
            return _Owner;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // ___found: 1 = matched the ServerData start tag, otherwise delegate to the superclass
            int ___found = -1;
            // The loop body runs at most once, because each case either returns or breaks out and
            // an unlisted state sets ___found to 0. In state 0 a non-matching tag leaves ___found
            // at -1, so both that case and an unlisted state end in the superclass call.
            outer: while (___found!= 0) {
                switch (super.state) {
                    case  0 :
                        if (("ServerData" == ___local)&&("" == ___uri)) {
                            ___found = 1;
                        }
                        break outer;
                    case  1 :
                        // Any element inside ServerData belongs to its content type, so a
                        // ServerDataTypeImpl handler on the same object takes the event. The 2 is
                        // the state this handler is in when control comes back, where the end tag
                        // is expected.
                        spawnHandlerFromEnterElement((new ServerDataTypeImpl.Unmarshaller(_Owner, super.context)), 2, ___uri, ___local, ___qname, __atts);
                        return;
                    case  3 :
                        // After the end tag, the next event belongs to the parent and is handed to
                        // it through the revert call.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                ___found = 0;
            }
            if (___found!= 1) {
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
            // Pushes the start tag's attributes onto the context; leaveElement pops them when the
            // matching end tag arrives, keeping pushes and pops paired.
            super.context.pushAttributes(__atts, false);
            super.state = 1;
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // ___found: 1 = matched the ServerData end tag, otherwise delegate to the superclass
            int ___found = -1;
            // Same single-pass search as in enterElement, with the end tag matched in state 2
            // instead of the start tag in state 0.
            outer: while (___found!= 0) {
                switch (super.state) {
                    case  1 :
                        // An end tag straight after the start tag means empty content; the content
                        // handler is still spawned so that state 2 is reached along the same path
                        // as with content.
                        spawnHandlerFromLeaveElement((new ServerDataTypeImpl.Unmarshaller(_Owner, super.context)), 2, ___uri, ___local, ___qname);
                        return;
                    case  2 :
                        if (("ServerData" == ___local)&&("" == ___uri)) {
                            ___found = 1;
                        }
                        break outer;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                ___found = 0;
            }
            if (___found!= 1) {
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
            super.context.popAttributes();
            // State 3 marks the element as finished; any further event is passed back to the
            // parent.
            super.state = 3;
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attribute events follow the same rule as elements: state 1 spawns the content
            // handler, state 3 returns to the parent, and any other state goes to the superclass.
            switch (super.state) {
                case  1 :
                    spawnHandlerFromEnterAttribute((new ServerDataTypeImpl.Unmarshaller(_Owner, super.context)), 2, ___uri, ___local, ___qname);
                    return;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (super.state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute((new ServerDataTypeImpl.Unmarshaller(_Owner, super.context)), 2, ___uri, ___local, ___qname);
                    return;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in state 1 starts the content handler and in state 3 goes to the parent; in
                // any other state the text is dropped without a superclass call.
                switch (super.state) {
                    case  1 :
                        spawnHandlerFromText((new ServerDataTypeImpl.Unmarshaller(_Owner, super.context)), 2, value);
                        return;
                    case  3 :
                        revertToParentFromText(value);
                        return;
                }
            } catch (RuntimeException e) {
                // A RuntimeException thrown while handling the text is passed, with the text, to
                // handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The object being filled. It is passed to each spawned ServerDataTypeImpl handler, which
         * works on this same instance because ServerDataImpl extends ServerDataTypeImpl.
         */
        final ServerDataImpl _Owner;
    }

}
