/*
 * Holds eight text values and one boolean describing a communication type, and moves them between
 * XML and Java fields. Reading goes through the inner Unmarshaller, a state machine that the
 * parsing context drives with start-tag, end-tag and text events. It expects the nine child
 * elements in a fixed order and writes each text value straight into the outer object's fields.
 * Writing goes through serializeElementBody, which emits the same nine elements in the same order,
 * so written output reads back through the same states. createRawValidator supplies a grammar for
 * validation, built on first use and cached in a static field shared by all instances.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl;

import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.CommunicationTypes;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the CommunicationTypes interface plus the runtime's unmarshalling, serialization and
 * validation contracts. All state lives in the protected fields below, which the inner
 * Unmarshaller writes directly rather than through the setters.
 */
public class CommunicationTypesImpl
    implements CommunicationTypes, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * The string fields are filled either by the setters or by the Unmarshaller's eatText methods.
     * None is checked for null or trimmed, so element text is stored exactly as received.
     */
    protected java.lang.String _Type;
    protected java.lang.String _RegistryId;
    protected java.lang.String _ContentType;
    protected java.lang.String _Version;
    protected java.lang.String _ContentVersion;
    protected java.lang.String _SchemaName;
    /**
     * Filled from the fourth child element in the sequence, the one read between ClassName and
     * SchemaName.
     */
    protected java.lang.String _JaxbClass;
    protected java.lang.String _ClassName;
    /**
     * Records that _SupportMultiInstance was assigned, by the setter or by parsing, so the default
     * false can be told apart from an explicit false.
     */
    protected boolean has_SupportMultiInstance;
    protected boolean _SupportMultiInstance;

    /**
     * Returns the same class object as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS()
    {
        return CommunicationTypes.class;
    }

    public java.lang.String getType()
    {
        return _Type;
    }

    public void setType(java.lang.String value)
    {
        _Type = value;
    }

    public java.lang.String getRegistryId()
    {
        return _RegistryId;
    }

    public void setRegistryId(java.lang.String value)
    {
        _RegistryId = value;
    }

    public java.lang.String getContentType()
    {
        return _ContentType;
    }

    public void setContentType(java.lang.String value)
    {
        _ContentType = value;
    }

    public java.lang.String getVersion()
    {
        return _Version;
    }

    public void setVersion(java.lang.String value)
    {
        _Version = value;
    }

    public java.lang.String getContentVersion()
    {
        return _ContentVersion;
    }

    public void setContentVersion(java.lang.String value)
    {
        _ContentVersion = value;
    }

    public java.lang.String getSchemaName()
    {
        return _SchemaName;
    }

    public void setSchemaName(java.lang.String value)
    {
        _SchemaName = value;
    }

    public java.lang.String getJaxbClass()
    {
        return _JaxbClass;
    }

    public void setJaxbClass(java.lang.String value)
    {
        _JaxbClass = value;
    }

    public java.lang.String getClassName()
    {
        return _ClassName;
    }

    public void setClassName(java.lang.String value)
    {
        _ClassName = value;
    }

    /**
     * Returns false when the value was never set; has_SupportMultiInstance tells that case apart
     * from an explicit false.
     */
    public boolean isSupportMultiInstance()
    {
        return _SupportMultiInstance;
    }

    /**
     * Also marks the flag as set, so setting false still counts as set.
     */
    public void setSupportMultiInstance(boolean value)
    {
        _SupportMultiInstance = value;
        has_SupportMultiInstance = true;
    }

    public final static java.lang.Class version = JAXBVersion.class;

    /**
     * Each call builds a fresh handler bound to this instance, so parsed values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    /**
     * A state machine over the child elements. For each of the nine fields in turn, state 3k waits
     * for the start tag, 3k+1 for its text and 3k+2 for its end tag, and 3k+3 begins the next
     * field; state 27 means all nine have been read. For example, Type moves 0 (start) → 1 (text)
     * → 2 (end) → 3, and RegistryId moves 24 → 25 → 26 → 27. Events that fit no state go to the
     * superclass handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----------------------------");
        }

        /**
         * Lets a caller enter the sequence at a given state instead of the beginning. The
         * delegated constructor runs first, so startState overrides whatever state that
         * constructor leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        /**
         * Names the object the parsed values belong to: the enclosing CommunicationTypesImpl,
         * whose fields the eatText methods write.
         */
        public java.lang.Object owner()
        {
            return CommunicationTypesImpl.this;
        }

        public void enterElement(java.lang.String uri, java.lang.String local, java.lang.String qname, Attributes atts)
            throws SAXException
        {
            // Names are compared with ==, so a match needs the caller to pass the same interned
            // String instances as these literals. Equal but distinct strings fall through to the
            // superclass.
            switch (state) {
            case  0 :
                if (("Type" == local)&&("" == uri)) {
                    // The attributes are pushed so the context holds them while the element is
                    // open. The matching case in leaveElement pops them, keeping push and pop
                    // calls paired.
                    context.pushAttributes(atts, true);
                    state = 1 ;
                    return ;
                }
                break;
            case  3 :
                // Same pattern as Type: only Version is accepted here, and only after Type has
                // closed.
                if (("Version" == local)&&("" == uri)) {
                    context.pushAttributes(atts, true);
                    state = 4 ;
                    return ;
                }
                break;
            case  6 :
                if (("ClassName" == local)&&("" == uri)) {
                    context.pushAttributes(atts, true);
                    state = 7 ;
                    return ;
                }
                break;
            case  9 :
                // Fourth field in the sequence; its text goes to _JaxbClass through eatText7.
                if (("" == local)&&("" == uri)) {
                    context.pushAttributes(atts, true);
                    state = 10 ;
                    return ;
                }
                break;
            case  12 :
                if (("SchemaName" == local)&&("" == uri)) {
                    context.pushAttributes(atts, true);
                    state = 13 ;
                    return ;
                }
                break;
            case  15 :
                if (("ContentVersion" == local)&&("" == uri)) {
                    context.pushAttributes(atts, true);
                    state = 16 ;
                    return ;
                }
                break;
            case  18 :
                if (("ContentType" == local)&&("" == uri)) {
                    context.pushAttributes(atts, true);
                    state = 19 ;
                    return ;
                }
                break;
            case  21 :
                if (("SupportMultiInstance" == local)&&("" == uri)) {
                    context.pushAttributes(atts, true);
                    state = 22 ;
                    return ;
                }
                break;
            case  24 :
                if (("RegistryId" == local)&&("" == uri)) {
                    context.pushAttributes(atts, true);
                    state = 25 ;
                    return ;
                }
                break;
            case  27 :
                // After the last field, any further start tag belongs to the enclosing content, so
                // control returns to the parent handler with the same event.
                revertToParentFromEnterElement(uri, local, qname, atts);
                return ;
            }
            // Reached when the current state expects a different element or event; the superclass
            // decides how to report it.
            super.enterElement(uri, local, qname, atts);
        }

        public void leaveElement(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            // End tags mirror enterElement. Each is accepted only right after its text was read,
            // and it moves to the start state of the next field.
            switch (state) {
            case  2 :
                if (("Type" == local)&&("" == uri)) {
                    // Balances the pushAttributes call made when this element opened.
                    context.popAttributes();
                    state = 3 ;
                    return ;
                }
                break;
            case  5 :
                if (("Version" == local)&&("" == uri)) {
                    context.popAttributes();
                    state = 6 ;
                    return ;
                }
                break;
            case  8 :
                if (("ClassName" == local)&&("" == uri)) {
                    context.popAttributes();
                    state = 9 ;
                    return ;
                }
                break;
            case  11 :
                if (("" == local)&&("" == uri)) {
                    context.popAttributes();
                    state = 12 ;
                    return ;
                }
                break;
            case  14 :
                if (("SchemaName" == local)&&("" == uri)) {
                    context.popAttributes();
                    state = 15 ;
                    return ;
                }
                break;
            case  17 :
                if (("ContentVersion" == local)&&("" == uri)) {
                    context.popAttributes();
                    state = 18 ;
                    return ;
                }
                break;
            case  20 :
                if (("ContentType" == local)&&("" == uri)) {
                    context.popAttributes();
                    state = 21 ;
                    return ;
                }
                break;
            case  23 :
                if (("SupportMultiInstance" == local)&&("" == uri)) {
                    context.popAttributes();
                    state = 24 ;
                    return ;
                }
                break;
            case  26 :
                if (("RegistryId" == local)&&("" == uri)) {
                    context.popAttributes();
                    state = 27 ;
                    return ;
                }
                break;
            case  27 :
                // The closing tag of the enclosing element, arriving after the last field, is
                // passed back up.
                revertToParentFromLeaveElement(uri, local, qname);
                return ;
            }
            super.leaveElement(uri, local, qname);
        }

        public void enterAttribute(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            // No attributes are expected on this type. Only in the final state is an attribute
            // event handed to the parent; otherwise the superclass handles it.
            switch (state) {
            case  27 :
                revertToParentFromEnterAttribute(uri, local, qname);
                return ;
            }
            super.enterAttribute(uri, local, qname);
        }

        /**
         * Mirrors enterAttribute for the end of an attribute.
         */
        public void leaveAttribute(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            switch (state) {
            case  27 :
                revertToParentFromLeaveAttribute(uri, local, qname);
                return ;
            }
            super.leaveAttribute(uri, local, qname);
        }

        public void handleText(java.lang.String value)
            throws SAXException
        {
            try {
                // Each text state stores the value through one eatText method and then waits for
                // the end tag. For example, in state 4 the text goes to _Version and the state
                // becomes 5. Text arriving in any state not listed here, such as state 0 before
                // the first element, is ignored because the switch has no default.
                switch (state) {
                case  1 :
                    eatText6(value);
                    state = 2 ;
                    return ;
                case  4 :
                    eatText1(value);
                    state = 5 ;
                    return ;
                case  7 :
                    eatText0(value);
                    state = 8 ;
                    return ;
                case  10 :
                    eatText7(value);
                    state = 11 ;
                    return ;
                case  13 :
                    eatText4(value);
                    state = 14 ;
                    return ;
                case  16 :
                    eatText2(value);
                    state = 17 ;
                    return ;
                case  19 :
                    eatText5(value);
                    state = 20 ;
                    return ;
                case  22 :
                    eatText3(value);
                    state = 23 ;
                    return ;
                case  25 :
                    eatText8(value);
                    state = 26 ;
                    return ;
                case  27 :
                    // Text after the last field belongs to the parent element.
                    revertToParentFromText(value);
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                // Runtime failures while storing text go to the superclass's handler together with
                // the offending value, instead of escaping the SAX callback.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The string fields take the text verbatim, with no whitespace processing; the catch
         * forwards any conversion failure to the context's handler.
         */
        private void eatText0(java.lang.String value)
            throws SAXException
        {
            try {
                CommunicationTypesImpl.this._ClassName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                CommunicationTypesImpl.this._Version = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                CommunicationTypesImpl.this._ContentVersion = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                // Whitespace is collapsed before the text is parsed as an XML Schema boolean, so
                // text such as " true " becomes "true" and then true. The has-flag is set only
                // after the parse returns, so a parse that throws leaves the flag unchanged.
                CommunicationTypesImpl.this._SupportMultiInstance = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                CommunicationTypesImpl.this.has_SupportMultiInstance = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws SAXException
        {
            try {
                CommunicationTypesImpl.this._SchemaName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws SAXException
        {
            try {
                CommunicationTypesImpl.this._ContentType = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(java.lang.String value)
            throws SAXException
        {
            try {
                CommunicationTypesImpl.this._Type = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(java.lang.String value)
            throws SAXException
        {
            try {
                CommunicationTypesImpl.this._JaxbClass = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText8(java.lang.String value)
            throws SAXException
        {
            try {
                CommunicationTypesImpl.this._RegistryId = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

    /**
     * Writes the nine child elements in the order the Unmarshaller expects them: Type, Version,
     * ClassName, the JaxbClass element, SchemaName, ContentVersion, ContentType,
     * SupportMultiInstance and RegistryId, each with an empty namespace URI. Reordering them here
     * without changing the state machine would make the output unreadable by it.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Type");
        // Namespace declarations and attributes are closed, in that order, before the text is
        // written; none are emitted for these elements.
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Type);
        } catch (java.lang.Exception e) {
            // A conversion failure is reported with this object and the context. endElement still
            // runs afterwards, so the element is always closed.
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Version);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClassName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_JaxbClass);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SchemaName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SchemaName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentVersion);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentType);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // The boolean is printed in its XML Schema form, which eatText3 parses back. It is
            // written even when has_SupportMultiInstance is false, so a value that was never set
            // appears as false.
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_SupportMultiInstance));
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "RegistryId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_RegistryId);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Writes nothing, since none of these fields is an XML attribute.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the same element sequence as serializeElementBody, in the same order and with the same
     * error handling.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Type);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Version);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClassName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_JaxbClass);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SchemaName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_SchemaName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentVersion);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ContentType);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(javax.xml.bind.DatatypeConverter.printBoolean(_SupportMultiInstance));
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "RegistryId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_RegistryId);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Declares no namespace URIs, matching the empty namespace URI passed for every element.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Tells the runtime which interface this implementation stands for.
     */
    public java.lang.Class getPrimaryInterface()
    {
        return CommunicationTypes.class;
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator()
    {
        // The grammar is built on the first call and kept in a static field, so all instances
        // share it. Each call still wraps it in a new document declaration for the verifier.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Shared, lazily filled cache for createRawValidator; it stays null until the first call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

}
