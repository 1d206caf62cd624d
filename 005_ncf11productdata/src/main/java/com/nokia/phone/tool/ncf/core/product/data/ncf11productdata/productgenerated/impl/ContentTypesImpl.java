/*
 * Holds five values of a content type entry, four strings and one boolean, and converts them to
 * and from XML as five child elements in no namespace, in the order Type, Version, ClassName,
 * SupportMultiInstance, RegistryId. Reading is done by the inner Unmarshaller, a state machine
 * driven by interned SAX events. Writing is done by serializeElementBody, which emits the same
 * sequence through an XMLSerializer. createRawValidator supplies the grammar that ValidatorImpl
 * checks the written content against.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl;

import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ContentTypes;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the generated interface together with the runtime interfaces, so one object can be
 * unmarshalled, marshalled and validated.
 */
public class ContentTypesImpl
    implements ContentTypes, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    protected java.lang.String _Type;
    protected java.lang.String _RegistryId;
    protected java.lang.String _Version;
    protected java.lang.String _ClassName;
    /**
     * Records whether SupportMultiInstance has been assigned, by the setter or by unmarshalling,
     * because the boolean itself reads false when it was never set.
     */
    protected boolean has_SupportMultiInstance;
    protected boolean _SupportMultiInstance;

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

    public java.lang.String getVersion()
    {
        return _Version;
    }

    public void setVersion(java.lang.String value)
    {
        _Version = value;
    }

    public java.lang.String getClassName()
    {
        return _ClassName;
    }

    public void setClassName(java.lang.String value)
    {
        _ClassName = value;
    }

    public boolean isSupportMultiInstance()
    {
        return _SupportMultiInstance;
    }

    public void setSupportMultiInstance(boolean value)
    {
        _SupportMultiInstance = value;
        // Any call marks the value as present, including a call that sets false.
        has_SupportMultiInstance = true;
    }

    public final static java.lang.Class version = JAXBVersion.class;

    /**
     * Each call returns a fresh handler bound to this object, and the handler fills the fields as
     * its events arrive.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    /**
     * Walks states 0 to 15. Each element takes three steps: entering it, taking its text and
     * leaving it. Type uses states 0 to 2, Version 3 to 5, ClassName 6 to 8, SupportMultiInstance
     * 9 to 11 and RegistryId 12 to 14, and state 15 means the sequence is complete.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----------------");
        }

        /**
         * Starts at startState instead of 0, so a handler can take over part-way through the
         * sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

        public java.lang.Object owner()
        {
            // Returns the enclosing object rather than the handler, since the fields being filled
            // belong to the outer instance.
            return ContentTypesImpl.this;
        }

        public void enterElement(java.lang.String uri, java.lang.String local, java.lang.String qname, Attributes atts)
            throws SAXException
        {
            // Names are compared with == because they arrive interned. A known name in the wrong
            // state, such as Version in state 0, falls through to the base class.
            switch (state) {
            case  0 :
                if (("Type" == local)&&("" == uri)) {
                    // True, so the element's character data is collected, because it becomes the
                    // field value.
                    context.pushAttributes(atts, true);
                    state = 1 ;
                    return ;
                }
                break;
            case  3 :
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
                if (("SupportMultiInstance" == local)&&("" == uri)) {
                    context.pushAttributes(atts, true);
                    state = 10 ;
                    return ;
                }
                break;
            case  12 :
                if (("RegistryId" == local)&&("" == uri)) {
                    context.pushAttributes(atts, true);
                    state = 13 ;
                    return ;
                }
                break;
            case  15 :
                // In state 15 every kind of event goes to a revertToParent method, so this handler
                // matches nothing after RegistryId.
                revertToParentFromEnterElement(uri, local, qname, atts);
                return ;
            }
            super.enterElement(uri, local, qname, atts);
        }

        public void leaveElement(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            // If the state is still the entering one, for example 1 because no text reached
            // handleText, the leave event falls through to the base class.
            switch (state) {
            case  2 :
                if (("Type" == local)&&("" == uri)) {
                    // Pops the attributes pushed on entering, which keeps the context's stack
                    // balanced.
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
                if (("SupportMultiInstance" == local)&&("" == uri)) {
                    context.popAttributes();
                    state = 12 ;
                    return ;
                }
                break;
            case  14 :
                if (("RegistryId" == local)&&("" == uri)) {
                    context.popAttributes();
                    state = 15 ;
                    return ;
                }
                break;
            case  15 :
                revertToParentFromLeaveElement(uri, local, qname);
                return ;
            }
            super.leaveElement(uri, local, qname);
        }

        public void enterAttribute(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            // Only state 15 is handled here; in any other state, attribute events go to the base
            // class, since these elements declare no attributes.
            switch (state) {
            case  15 :
                revertToParentFromEnterAttribute(uri, local, qname);
                return ;
            }
            super.enterAttribute(uri, local, qname);
        }

        public void leaveAttribute(java.lang.String uri, java.lang.String local, java.lang.String qname)
            throws SAXException
        {
            switch (state) {
            case  15 :
                revertToParentFromLeaveAttribute(uri, local, qname);
                return ;
            }
            super.leaveAttribute(uri, local, qname);
        }

        public void handleText(java.lang.String value)
            throws SAXException
        {
            try {
                // Each text state stores the value through its own eatText method and moves on to
                // the matching leave state. Text in any other state falls out of the switch and is
                // not acted on here.
                switch (state) {
                case  1 :
                    eatText0(value);
                    state = 2 ;
                    return ;
                case  4 :
                    eatText1(value);
                    state = 5 ;
                    return ;
                case  7 :
                    eatText2(value);
                    state = 8 ;
                    return ;
                case  10 :
                    eatText3(value);
                    state = 11 ;
                    return ;
                case  13 :
                    eatText4(value);
                    state = 14 ;
                    return ;
                case  15 :
                    revertToParentFromText(value);
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException from a state step is passed on together with the text that
                // caused it.
                handleUnexpectedTextException(value, e);
            }
        }

        private void eatText0(java.lang.String value)
            throws SAXException
        {
            try {
                // The string is stored exactly as it was handed in, with no whitespace processing.
                ContentTypesImpl.this._Type = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                ContentTypesImpl.this._Version = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                ContentTypesImpl.this._ClassName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                // Whitespace is collapsed before parsing, so " true " is read as true. A
                // conversion failure goes to handleParseConversionException.
                ContentTypesImpl.this._SupportMultiInstance = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                // The flag is set only after the parse returns, so a failed parse leaves it as it
                // was.
                ContentTypesImpl.this.has_SupportMultiInstance = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws SAXException
        {
            try {
                ContentTypesImpl.this._RegistryId = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

    /**
     * Writes the five child elements in the order the Unmarshaller expects and opens no enclosing
     * element of its own. A null string field is passed to text as null, which SerializerImpl
     * reports as a missing value.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // A SAXException from text is caught here too, and Util rethrows it unchanged; any
            // other exception becomes a print conversion error.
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
        context.startElement("", "SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // printBoolean writes true or false, so this element is written whatever
            // has_SupportMultiInstance holds.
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
     * Empty, because the content has no attributes.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same elements as serializeElementBody, in the same order.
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
     * Empty, because every element here is in no namespace and none needs a declaration.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface()
    {
        return ContentTypes.class;
    }

    /**
     * The grammar is built on the first call and cached in the static field that all instances
     * share. Each call wraps it in a new REDocumentDeclaration. ValidatorImpl turns an Error
     * thrown from here into a JAXBException.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Null until createRawValidator first runs.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

}
