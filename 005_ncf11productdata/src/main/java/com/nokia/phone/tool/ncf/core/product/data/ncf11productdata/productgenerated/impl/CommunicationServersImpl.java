/*
 * Holds nine string properties of a communication-servers record and converts them to and from XML
 * through the JAXB runtime interfaces it implements. Serialization writes each property as a child
 * element with no attributes, in a fixed order: Type, Version, ClassName, the JaxbClass element,
 * SchemaName, ContentVersion, ContentType, SupportMultiInstance, then RegistryId. The inner
 * Unmarshaller is a state machine that expects the same order and writes element text straight
 * into the enclosing object's fields. Reading and writing therefore share one field set and must
 * keep one sequence. createRawValidator supplies a validator built over a grammar cached in a
 * static field.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl;

import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.CommunicationServers;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the bean interface plus the contracts for unmarshalling, serialization and
 * validation. No constructor is declared, so only the implicit no-argument one exists and every
 * property starts as null.
 */
public class CommunicationServersImpl implements CommunicationServers, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Backing fields for the nine properties. The setters write them, and so do the inner
     * Unmarshaller's eatText methods, directly. Each stays null until one of those runs.
     */
    protected String _Type;
    protected String _RegistryId;
    protected String _ContentType;
    protected String _Version;
    protected String _ContentVersion;
    protected String _SchemaName;
    protected String _JaxbClass;
    protected String _ClassName;
    protected String _SupportMultiInstance;
    public static final java.lang.Class version = JAXBVersion.class;
    /**
     * Grammar deserialized on the first createRawValidator call. Because the field is static,
     * later calls on any instance reuse it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface. It is static, so it needs no
     * instance.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return CommunicationServers.class;
    }

    /**
     * Gets the value of the type property.
     */
    public String getType() {
        return _Type;
    }

    /**
     * Sets the value of the type property.
     */
    public void setType(String value) {
        // Stores the argument as given; the cast from String to String cannot fail and null is
        // accepted. Like every setter here, it applies no check of its own, so constraints come
        // only from the validator or from whoever reads the data.
        _Type = ((String) value);
    }

    /**
     * Gets the value of the registryId property.
     */
    public String getRegistryId() {
        return _RegistryId;
    }

    /**
     * Sets the value of the registryId property.
     */
    public void setRegistryId(String value) {
        _RegistryId = ((String) value);
    }

    /**
     * Gets the value of the contentType property.
     */
    public String getContentType() {
        return _ContentType;
    }

    /**
     * Sets the value of the contentType property.
     */
    public void setContentType(String value) {
        _ContentType = ((String) value);
    }

    /**
     * Gets the value of the version property.
     */
    public String getVersion() {
        return _Version;
    }

    /**
     * Sets the value of the version property.
     */
    public void setVersion(String value) {
        _Version = ((String) value);
    }

    /**
     * Gets the value of the contentVersion property.
     */
    public String getContentVersion() {
        return _ContentVersion;
    }

    /**
     * Sets the value of the contentVersion property.
     */
    public void setContentVersion(String value) {
        _ContentVersion = ((String) value);
    }

    /**
     * Gets the value of the schemaName property.
     */
    public String getSchemaName() {
        return _SchemaName;
    }

    /**
     * Sets the value of the schemaName property.
     */
    public void setSchemaName(String value) {
        _SchemaName = ((String) value);
    }

    /**
     * Gets the value of the jaxbClass property.
     */
    public String getJaxbClass() {
        return _JaxbClass;
    }

    /**
     * Sets the value of the jaxbClass property.
     */
    public void setJaxbClass(String value) {
        _JaxbClass = ((String) value);
    }

    /**
     * Gets the value of the className property.
     */
    public String getClassName() {
        return _ClassName;
    }

    /**
     * Sets the value of the className property.
     */
    public void setClassName(String value) {
        _ClassName = ((String) value);
    }

    /**
     * Gets the value of the supportMultiInstance property.
     */
    public String getSupportMultiInstance() {
        return _SupportMultiInstance;
    }

    /**
     * Sets the value of the supportMultiInstance property.
     */
    public void setSupportMultiInstance(String value) {
        _SupportMultiInstance = ((String) value);
    }

    /**
     * Returns a new handler whose events fill this object's fields. Each call gives an independent
     * state machine, but all of them write into the same instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CommunicationServersImpl.Unmarshaller(context);
    }

    /**
     * Writes the nine properties as child elements in the order the Unmarshaller expects.
     * Reordering them here without changing its states would produce output that this class cannot
     * read back.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // Each element follows the same XMLSerializer sequence: startElement, endNamespaceDecls,
        // endAttributes, the text, then endElement. The two end calls close the namespace and
        // attribute phases before content, since none are declared.
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // The property goes to text with no conversion or default, so whatever string the
            // setter or unmarshaller stored is what is handed on.
            context.text(((String) _Type));
        } catch (Exception e) {
            // A failure while printing the value is passed, together with this object, to the
            // runtime's handler instead of being thrown here. Whether serialization goes on is up
            // to that handler.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _Version));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _ClassName));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // The element carrying _JaxbClass uses the name literal given here. The Unmarshaller's
        // states 9 and 11 compare against the same literal, so the two places must change
        // together.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _JaxbClass));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SchemaName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _SchemaName));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _ContentVersion));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _ContentType));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _SupportMultiInstance));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "RegistryId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _RegistryId));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No attributes are written, because every property is serialized as a child element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same nine elements in the same order as serializeElementBody. A change to one
     * body has to be repeated in the other to keep the two outputs identical.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _Type));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Version");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _Version));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _ClassName));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _JaxbClass));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SchemaName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _SchemaName));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _ContentVersion));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ContentType");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _ContentType));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SupportMultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _SupportMultiInstance));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "RegistryId");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(((String) _RegistryId));
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Declares no namespace URIs, since every element is written with an empty namespace; this
     * matches the empty-URI checks in the Unmarshaller.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Lets the runtime map this implementation back to its public interface.
     */
    public java.lang.Class getPrimaryInterface() {
        return CommunicationServers.class;
    }

    /**
     * Pairs a fresh validator with the shared grammar on every call.
     */
    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only while the static field is null, so that cost is paid
        // once and later calls reuse the result.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                    ""
                );
        }
        // A new REDocumentDeclaration is built each time, so validator state is never shared
        // between calls, even though the grammar is.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads the properties back in serialization order. States come in triples per element: an
     * enter state waits for the start tag, a text state for its content and a leave state for the
     * end tag. For Type these are 0, 1 and 2, and the machine then moves to 3, which is the enter
     * state for Version. RegistryId, the ninth element, uses 24 to 26 and ends in 27, the final
     * state.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Passes the context and a fixed string to the superclass, which owns the state field and
         * the parsing context used below.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------");
        }

        /**
         * Lets a handler start partway through the sequence; for example, startState 12 begins by
         * expecting SchemaName. state is set after this(context), so it overrides whatever the
         * superclass constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object whose fields the eatText methods
         * fill.
         */
        public Object owner() {
            return CommunicationServersImpl.this;
        }

        /**
         * Accepts a start tag only when it is the one the current enter state expects. On a match
         * it pushes the element's attributes and moves to that element's text state.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // == compares references, so a match needs the incoming local name and URI to
                    // be the same String instances as these literals. Java interns literals, so
                    // interned names match.
                    if (("Type" == ___local)&&("" == ___uri)) {
                        // Attributes are pushed here so that popAttributes in leaveElement can
                        // restore the context's stack. Push and pop must stay paired for each
                        // element.
                        context.pushAttributes(__atts, true);
                        // State 1 now waits for the Type text; the early return skips the
                        // superclass fallback at the end of the method.
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("Version" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("ClassName" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (true && ("" == ___local) && ("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                case  12 :
                    if (("SchemaName" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return ;
                    }
                    break;
                case  15 :
                    if (("ContentVersion" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 16;
                        return ;
                    }
                    break;
                case  18 :
                    if (("ContentType" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 19;
                        return ;
                    }
                    break;
                case  21 :
                    if (("SupportMultiInstance" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 22;
                        return ;
                    }
                    break;
                case  24 :
                    if (("RegistryId" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 25;
                        return ;
                    }
                    break;
                case  27 :
                    // In state 27 all nine elements have been read, so any further start tag
                    // belongs to the parent and control is handed back to it.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;

            }
            // Reached on a name or URI mismatch, or in a state with no case here. The superclass
            // decides what happens to the unexpected element.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Mirrors enterElement for end tags. Each leave state checks the expected name, pops the
         * attributes pushed on entry and moves to the next element's enter state; for example,
         * state 2 with Type moves to 3.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    if (("Type" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("Version" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("ClassName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    // Matches the end of the element carrying _JaxbClass, using the same literal
                    // as serialization and state 9.
                    if (("" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (("SchemaName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 15;
                        return ;
                    }
                    break;
                case  17 :
                    if (("ContentVersion" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 18;
                        return ;
                    }
                    break;
                case  20 :
                    if (("ContentType" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 21;
                        return ;
                    }
                    break;
                case  23 :
                    if (("SupportMultiInstance" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 24;
                        return ;
                    }
                    break;
                case  26 :
                    if (("RegistryId" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 27;
                        return ;
                    }
                    break;
                // End tags after the last element are returned to the parent, which is how the
                // enclosing element's own end tag is processed.
                case  27 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;

            }
            // An unmatched end tag, for instance one arriving in a text state because an element
            // had no content, falls through to the superclass.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * The content defines no attributes, so this handler deals with attribute events only in
         * state 27, by returning them to the parent; in other states the superclass handles them.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  27 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;

            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Follows the same rule as enterAttribute: only state 27 hands the event back to the
         * parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  27 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;

            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Stores element text in the field for the current text state and advances to the matching
         * leave state. For example, text in state 4 goes to _Version through eatText0 and moves
         * the machine to 5. The eatText numbers do not follow element order, so this case list is
         * the only mapping between states and fields.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text arriving in a state with no case, such as an enter or leave state, matches
                // nothing and is ignored here.
                switch (state) {
                    case  1 :
                        eatText4(value);
                        state = 2;
                        return ;
                    case  4 :
                        eatText0(value);
                        state = 5;
                        return ;
                    case  7 :
                        eatText8(value);
                        state = 8;
                        // This case uses break rather than return, but nothing follows the switch,
                        // so the effect is the same.
                        break;
                    case  10 :
                        eatText1(value);
                        state = 11;
                        return ;
                    case  13 :
                        eatText6(value);
                        state = 14;
                        return ;
                    case  16 :
                        eatText3(value);
                        state = 17;
                        return ;
                    case  19 :
                        eatText2(value);
                        state = 20;
                        return ;
                    case  22 :
                        eatText7(value);
                        state = 23;
                        return ;
                    case  25 :
                        eatText5(value);
                        state = 26;
                        return ;
                    case  27 :
                        // After the last element, text belongs to the parent and is passed on to
                        // it.
                        revertToParentFromText(value);
                        return ;

                }
            } catch (RuntimeException e) {
                // A RuntimeException from any case, including one raised while reverting to the
                // parent, is reported with the offending text through the inherited handler.
                handleUnexpectedTextException(value, e);
            }

        }

        /**
         * Each eatText method copies the raw text into one field with no trimming or conversion,
         * and sends any Exception to handleParseConversionException. This one fills _Version and
         * is reached from state 4.
         */
        private void eatText0(String value)
            throws SAXException
        {
            try {
                _Version = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills _JaxbClass; it is reached from state 10.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _JaxbClass = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills _ContentType; it is reached from state 19.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _ContentType = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills _ContentVersion; it is reached from state 16.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _ContentVersion = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills _Type; it is reached from state 1, the first text state.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                _Type = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills _RegistryId; it is reached from state 25, the last text state before the final
         * state.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                _RegistryId = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills _SchemaName; it is reached from state 13.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                _SchemaName = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills _SupportMultiInstance; it is reached from state 22.
         */
        private void eatText7(String value)
            throws SAXException
        {
            try {
                _SupportMultiInstance = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Fills _ClassName; it is reached from state 7.
         */
        private void eatText8(String value)
            throws SAXException
        {
            try {
                _ClassName = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
