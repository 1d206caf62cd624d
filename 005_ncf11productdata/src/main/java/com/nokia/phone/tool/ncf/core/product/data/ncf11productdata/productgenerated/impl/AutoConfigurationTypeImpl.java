/*
 * Maps an auto-configuration XML element to Java objects and back. The outer object holds optional
 * Detection, NCFIntegrationConfiguration and ProductConfiguration children, each an instance of a
 * nested class with an Enabled flag. Detection also carries a ClassName text and an optional list
 * of Parameter strings. Reading is driven by parse events sent to each class's inner Unmarshaller,
 * a numbered state machine that matches element names in a fixed order, hands a nested element to
 * a child handler and returns control to its parent when its own content ends. Writing walks the
 * same fields in the same order through an XMLSerializer, and each class caches one grammar for
 * building validators.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl;

import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType;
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
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Root object with three optional child objects and no attributes or text of its own. Each field
 * is filled either by its setter or by the Unmarshaller below, and the serialize methods read the
 * fields back in the same fixed order.
 */
public class AutoConfigurationTypeImpl
    implements AutoConfigurationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null when no ProductConfiguration element was read or set; serialization then leaves that
     * element out entirely.
     */
    protected AutoConfigurationType.ProductConfigurationType _ProductConfiguration;
    /**
     * Filled by the Unmarshaller in state 1 when a Detection element starts, and null when the
     * element is absent, in which case nothing is written for it.
     */
    protected AutoConfigurationType.DetectionType _Detection;
    /**
     * Filled by the Unmarshaller in state 4; a null value means the NCFIntegrationConfiguration
     * element is omitted on output.
     */
    protected AutoConfigurationType.NCFIntegrationConfigurationType _NCFIntegrationConfiguration;
    public final static Class version = (JAXBVersion.class);
    /**
     * One grammar shared by every instance of this class, built on the first createRawValidator
     * call and reused by every later call.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (AutoConfigurationType.class);
    }

    public AutoConfigurationType.ProductConfigurationType getProductConfiguration() {
        return _ProductConfiguration;
    }

    public void setProductConfiguration(AutoConfigurationType.ProductConfigurationType value) {
        _ProductConfiguration = value;
    }

    public AutoConfigurationType.DetectionType getDetection() {
        return _Detection;
    }

    public void setDetection(AutoConfigurationType.DetectionType value) {
        _Detection = value;
    }

    public AutoConfigurationType.NCFIntegrationConfigurationType getNCFIntegrationConfiguration() {
        return _NCFIntegrationConfiguration;
    }

    public void setNCFIntegrationConfiguration(AutoConfigurationType.NCFIntegrationConfigurationType value) {
        _NCFIntegrationConfiguration = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so whatever it parses lands in this
     * object's fields rather than in a new object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes the non-null children in the order Detection, NCFIntegrationConfiguration,
     * ProductConfiguration, the same order the Unmarshaller's states 0, 3 and 6 accept. If the
     * written order changed without the states, an earlier element read after a later one would
     * fall to state 9 and go back to the parent unread. Example: with only _ProductConfiguration
     * set, the output is one ProductConfiguration element whose body comes from that child's
     * serializeElementBody.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        if (_Detection!= null) {
            // Each child is written in the empty namespace, in this sequence: its namespace URIs,
            // end of declarations, its attributes, end of attributes, its body, then the closing
            // tag.
            context.startElement("", "Detection");
            // The cast to JAXBObject requires the stored value to implement that interface, as the
            // nested classes here do; any other implementation of the child interface fails with a
            // ClassCastException at this point.
            context.childAsURIs(((JAXBObject) _Detection));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Detection));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _Detection));
            context.endElement();
        }
        // Same sequence for the NCF integration child, skipped entirely when the field is null.
        if (_NCFIntegrationConfiguration!= null) {
            context.startElement("", "NCFIntegrationConfiguration");
            context.childAsURIs(((JAXBObject) _NCFIntegrationConfiguration));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _NCFIntegrationConfiguration));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _NCFIntegrationConfiguration));
            context.endElement();
        }
        // Written last, matching state 6 of the Unmarshaller, which is the last slot checked
        // before the content ends.
        if (_ProductConfiguration!= null) {
            context.startElement("", "ProductConfiguration");
            context.childAsURIs(((JAXBObject) _ProductConfiguration));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ProductConfiguration));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _ProductConfiguration));
            context.endElement();
        }
    }

    /**
     * Empty because this element carries no attributes of its own; all its data lives in child
     * elements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits exactly the same child elements, in the same order and with the same null checks, as
     * serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        if (_Detection!= null) {
            context.startElement("", "Detection");
            context.childAsURIs(((JAXBObject) _Detection));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _Detection));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _Detection));
            context.endElement();
        }
        if (_NCFIntegrationConfiguration!= null) {
            context.startElement("", "NCFIntegrationConfiguration");
            context.childAsURIs(((JAXBObject) _NCFIntegrationConfiguration));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _NCFIntegrationConfiguration));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _NCFIntegrationConfiguration));
            context.endElement();
        }
        if (_ProductConfiguration!= null) {
            context.startElement("", "ProductConfiguration");
            context.childAsURIs(((JAXBObject) _ProductConfiguration));
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ProductConfiguration));
            context.endAttributes();
            context.childAsElementBody(((JAXBObject) _ProductConfiguration));
            context.endElement();
        }
    }

    /**
     * Empty: every element this object writes uses the empty namespace, so it has no URIs of its
     * own to declare.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (AutoConfigurationType.class);
    }

    /**
     * The grammar is deserialized only while the static cache is null. Every call then wraps the
     * shared grammar in a new REDocumentDeclaration, so each validator gets its own declaration
     * over the same grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
                ""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }


    /**
     * State machine for the root's content. States 0, 3 and 6 wait for the optional Detection,
     * NCFIntegrationConfiguration and ProductConfiguration elements. States 1, 4 and 7 are inside
     * one of them and wait for its first child, Enabled. States 2, 5 and 8 wait for that element's
     * end tag after the child handler returns. State 9 means all content is done, so any further
     * event goes back to the parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a caller resume at a chosen state: it runs the normal constructor first, then
         * overwrites state, so the base class setup still happens.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object this handler fills in. Child handlers spawned below fill their own instances,
         * which are then stored in this object's fields.
         */
        public Object owner() {
            return (AutoConfigurationTypeImpl.this);
        }

        /**
         * Loops so that a state can skip an absent optional element and retry the same event in
         * the next slot. Example: if the first element is ProductConfiguration, state 0 fails and
         * moves to 3, state 3 fails and moves to 6, then state 6 matches, pushes attributes and
         * moves to 7. Names are compared with ==, so a match needs the passed strings to be the
         * very same instances as these literals.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  0: {
                        if (("Detection" == ___local)&&("" == ___uri)) {
                            // Saves this element's attributes on the context. leaveElement pops
                            // them in state 2 when the closing Detection tag arrives, so each push
                            // on this path is paired with one pop.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Detection is optional: without it, control moves to the
                        // NCFIntegrationConfiguration slot and the same element is examined again.
                        state = 3;
                        continue;
                    }
                    case  1: {
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            // The child's own state 0 also expects Enabled, so this start tag is
                            // handed to it rather than consumed here. The value 2 is passed as the
                            // state to continue from; state 2 is only reached this way, and it is
                            // where leaveElement expects the closing Detection tag.
                            _Detection = ((DetectionTypeImpl) spawnChildFromEnterElement(DetectionTypeImpl.class, 2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        // Any element other than Enabled directly inside Detection is left to the
                        // base class handling below the switch.
                        break;
                    }
                    case  3: {
                        if (("NCFIntegrationConfiguration" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        // NCFIntegrationConfiguration is optional too, so the same event is
                        // retried against the ProductConfiguration slot.
                        state = 6;
                        continue;
                    }
                    case  4: {
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            // As with Detection, the child takes over from its Enabled start tag,
                            // and this handler continues in state 5, where the closing
                            // NCFIntegrationConfiguration tag is awaited.
                            _NCFIntegrationConfiguration = ((NCFIntegrationConfigurationTypeImpl) spawnChildFromEnterElement(NCFIntegrationConfigurationTypeImpl.class, 5, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    }
                    case  6: {
                        if (("ProductConfiguration" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        // With the last optional slot empty as well, the element must belong to
                        // the enclosing content, so control moves to state 9.
                        state = 9;
                        continue;
                    }
                    case  7: {
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            // The child handles ProductConfiguration's content, and this handler
                            // continues in state 8 to pop attributes on the closing tag.
                            _ProductConfiguration = ((ProductConfigurationTypeImpl) spawnChildFromEnterElement(ProductConfigurationTypeImpl.class, 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    }
                    // All three slots are past, so the start tag belongs to the parent's content
                    // and is handed back to it.
                    case  9: {
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    default:
                        break;
                }
                // Reached only after a break, that is, for a state or name this switch does not
                // accept; the base class decides what happens to the event.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Closing tags also drive the skip-ahead: a leave event in state 0, 3 or 6 means the
         * remaining optional children are absent. Example: an empty root element sends
         * leaveElement in state 0, which steps 0 to 3 to 6 to 9 and then hands the end tag back to
         * the parent, leaving all three fields null.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  0: {
                        state = 3;
                        continue;
                    }
                    case  2: {
                        if (("Detection" == ___local)&&("" == ___uri)) {
                            // Pops the attributes enterElement pushed when this Detection started,
                            // keeping the context's stack balanced.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    }
                    case  3: {
                        state = 6;
                        continue;
                    }
                    case  5: {
                        // Accepted only in state 5, which the NCF child handler leads back to
                        // after reading its content.
                        if (("NCFIntegrationConfiguration" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    }
                    case  6: {
                        state = 9;
                        continue;
                    }
                    case  8: {
                        // Closing ProductConfiguration pops the attributes pushed in state 6 and
                        // ends this object's content at state 9.
                        if (("ProductConfiguration" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    }
                    case  9: {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * This content has no attributes, so an attribute event in a waiting slot steps through
         * the remaining slots to 9 and returns to the parent. In every other state the base class
         * handles it.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  0: {
                        state = 3;
                        continue;
                    }
                    case  3: {
                        state = 6;
                        continue;
                    }
                    case  6: {
                        state = 9;
                        continue;
                    }
                    case  9: {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    default: {
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
            }
        }

        /**
         * Mirrors enterAttribute: a waiting slot advances to 9 and the event goes back to the
         * parent; other states defer to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  0: {
                        state = 3;
                        continue;
                    }
                    case  3: {
                        state = 6;
                        continue;
                    }
                    case  6: {
                        state = 9;
                        continue;
                    }
                    case  9: {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    default: {
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
            }
        }

        /**
         * Text in a waiting slot ends this object's content the same way, stepping to 9 and
         * reverting. Text in any other state is ignored by returning. A RuntimeException raised
         * along the way is passed with the text to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch(state) {
                        case  0: {
                            state = 3;
                            continue;
                        }
                        case  3: {
                            state = 6;
                            continue;
                        }
                        case  6: {
                            state = 9;
                            continue;
                        }
                        case  9: {
                            revertToParentFromText(value);
                            return ;
                        }
                        default: {
                            return ;
                        }
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }


    /**
     * Holds one boolean that is read from and written as a single Enabled child element;
     * NCFIntegrationConfigurationTypeImpl below has the same shape.
     */
    public static class ProductConfigurationTypeImpl
        implements AutoConfigurationType.ProductConfigurationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Defaults to false, so an object that was never set or parsed still writes Enabled as
         * false.
         */
        protected boolean _Enabled;
        /**
         * Becomes true after setEnabled or a successful parse, since _Enabled alone cannot tell a
         * stored false from no value.
         */
        protected boolean has_Enabled;
        public final static Class version = (JAXBVersion.class);
        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (AutoConfigurationType.ProductConfigurationType.class);
        }

        public boolean isEnabled() {
            return _Enabled;
        }

        public void setEnabled(boolean value) {
            _Enabled = value;
            has_Enabled = true;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new Unmarshaller(context);
        }

        /**
         * Always writes Enabled, because the boolean has no absent value. printBoolean gives the
         * lexical form, for example true becomes "true". A conversion exception goes to
         * Util.handlePrintConversionException, and the element is closed either way.
         */
        public void serializeElementBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "Enabled");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printBoolean(_Enabled));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Writes the same single Enabled element as serializeElementBody.
         */
        public void serializeAttributeBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "Enabled");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printBoolean(_Enabled));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return (AutoConfigurationType.ProductConfigurationType.class);
        }

        /**
         * Same lazy caching as the root class, but with this class's own static grammar.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize((
                    ""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }


        /**
         * Four-state machine: 0 waits for Enabled, 1 takes its text, 2 waits for its end tag, and
         * 3 means done and returns every further event to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return (ProductConfigurationTypeImpl.this);
            }

            /**
             * No loop is needed here, because no state is optional. Each state either accepts the
             * event or leaves it to the base class.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                switch(state) {
                    case  0: {
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            // Pushes Enabled's attributes before its text arrives; leaveElement
                            // pops them in state 2.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    }
                    case  3: {
                        // After Enabled closes, any next element belongs to the parent, which
                        // receives this start tag.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * The closing Enabled tag is accepted only in state 2, after its text has been parsed;
             * the parent's own closing tag then arrives in state 3 and is handed back.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch(state) {
                    case  2: {
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    }
                    case  3: {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * Attribute events are handed back only once the content is complete; in all other
             * states the base class handles them.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch(state) {
                    case  3: {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    default: {
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch(state) {
                    case  3: {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    default: {
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
            }

            /**
             * Only state 1 consumes text, and it moves on to 2, where later text is ignored. If
             * Enabled's text arrives in more than one call, only the first call's value is parsed.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch(state) {
                        case  1: {
                            eatText0(value);
                            state = 2;
                            return ;
                        }
                        case  3: {
                            revertToParentFromText(value);
                            return ;
                        }
                        default: {
                            return ;
                        }
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Collapses whitespace before parsing, so "  true " becomes "true" and sets _Enabled
             * to true. If the parse throws, the exception goes to handleParseConversionException
             * and has_Enabled is left unchanged.
             */
            private void eatText0(String value)
                throws SAXException
            {
                try {
                    _Enabled = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                    has_Enabled = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }


    /**
     * Same structure and states as ProductConfigurationTypeImpl, but for the single Enabled flag
     * of the NCFIntegrationConfiguration element.
     */
    public static class NCFIntegrationConfigurationTypeImpl
        implements AutoConfigurationType.NCFIntegrationConfigurationType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * False until set or parsed, and written out as false in that case.
         */
        protected boolean _Enabled;
        /**
         * Records that _Enabled holds a set or parsed value rather than its default.
         */
        protected boolean has_Enabled;
        public final static Class version = (JAXBVersion.class);
        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (AutoConfigurationType.NCFIntegrationConfigurationType.class);
        }

        public boolean isEnabled() {
            return _Enabled;
        }

        public void setEnabled(boolean value) {
            _Enabled = value;
            has_Enabled = true;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new Unmarshaller(context);
        }

        /**
         * Always emits one Enabled element with the boolean's lexical form; print failures are
         * reported through Util.handlePrintConversionException before the element is closed.
         */
        public void serializeElementBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "Enabled");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printBoolean(_Enabled));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Writes the same Enabled element as serializeElementBody.
         */
        public void serializeAttributeBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "Enabled");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printBoolean(_Enabled));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return (AutoConfigurationType.NCFIntegrationConfigurationType.class);
        }

        /**
         * Builds this class's grammar on the first call only, then wraps it in a new declaration
         * on every call.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize((
                    ""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }


        /**
         * States as in the product handler: 0 waits for Enabled, 1 takes its text, 2 waits for its
         * end tag, and 3 returns events to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return (NCFIntegrationConfigurationTypeImpl.this);
            }

            /**
             * State 0 takes over the Enabled start tag that the root handler hands over from its
             * state 4.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                switch(state) {
                    case  0: {
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    }
                    case  3: {
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * Pops Enabled's attributes in state 2. In state 3 the NCFIntegrationConfiguration end
             * tag goes back to the root handler, which waits for it in state 5.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch(state) {
                    case  2: {
                        if (("Enabled" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    }
                    case  3: {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch(state) {
                    case  3: {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    default: {
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch(state) {
                    case  3: {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    default: {
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
            }

            /**
             * Only the first text event in state 1 is parsed; text in other states is ignored
             * unless the content is finished, in which case it goes to the parent.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch(state) {
                        case  1: {
                            eatText0(value);
                            state = 2;
                            return ;
                        }
                        case  3: {
                            revertToParentFromText(value);
                            return ;
                        }
                        default: {
                            return ;
                        }
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Whitespace is collapsed before parseBoolean. A failed parse goes to
             * handleParseConversionException without marking has_Enabled.
             */
            private void eatText0(String value)
                throws SAXException
            {
                try {
                    _Enabled = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                    has_Enabled = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }

    }


    /**
     * Binds the Detection element: a required Enabled flag, then a required ClassName text, then
     * an optional Parameters list, in that order both when read and when written.
     */
    public static class DetectionTypeImpl
        implements AutoConfigurationType.DetectionType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Stored exactly as received, without the whitespace collapsing applied to Enabled.
         */
        protected String _ClassName;
        protected boolean _Enabled;
        /**
         * Null when no Parameters element was read or set; serialization then omits it.
         */
        protected AutoConfigurationType.DetectionType.ParametersType _Parameters;
        /**
         * Set together with _Enabled by setEnabled and by a successful parse in eatText1.
         */
        protected boolean has_Enabled;
        public final static Class version = (JAXBVersion.class);
        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (AutoConfigurationType.DetectionType.class);
        }

        public AutoConfigurationType.DetectionType.ParametersType getParameters() {
            return _Parameters;
        }

        public void setParameters(AutoConfigurationType.DetectionType.ParametersType value) {
            _Parameters = value;
        }

        public boolean isEnabled() {
            return _Enabled;
        }

        public void setEnabled(boolean value) {
            _Enabled = value;
            has_Enabled = true;
        }

        public String getClassName() {
            return _ClassName;
        }

        public void setClassName(String value) {
            _ClassName = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new Unmarshaller(context);
        }

        /**
         * Writes Enabled, then ClassName, then Parameters if it is non-null, the order the
         * Unmarshaller's states 0, 3 and 6 accept. Enabled and ClassName are always written.
         */
        public void serializeElementBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "Enabled");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printBoolean(_Enabled));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "ClassName");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // ClassName is written as stored, with no conversion. Any exception from text()
                // goes to handlePrintConversionException before the element is closed.
                context.text(_ClassName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            // Parameters is the only optional child, so it is the only one guarded by a null
            // check.
            if (_Parameters!= null) {
                context.startElement("", "Parameters");
                context.childAsURIs(((JAXBObject) _Parameters));
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Parameters));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _Parameters));
                context.endElement();
            }
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Writes the same three-part sequence as serializeElementBody.
         */
        public void serializeAttributeBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "Enabled");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printBoolean(_Enabled));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "ClassName");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ClassName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            if (_Parameters!= null) {
                context.startElement("", "Parameters");
                context.childAsURIs(((JAXBObject) _Parameters));
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Parameters));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _Parameters));
                context.endElement();
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return (AutoConfigurationType.DetectionType.class);
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize((
                    ""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }


        /**
         * States: 0 waits for Enabled, 1 takes its text, 2 waits for its end tag; 3, 4 and 5 do
         * the same for ClassName; 6 waits for the optional Parameters, 7 for its first Parameter,
         * 8 for its closing tag; 9 returns events to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----------");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return (DetectionTypeImpl.this);
            }

            /**
             * Only state 6 may skip ahead, because Parameters is the only optional element. If
             * Enabled or ClassName is missing, the event falls to the base class instead.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                while (true) {
                    switch(state) {
                        case  0: {
                            if (("Enabled" == ___local)&&("" == ___uri)) {
                                // Enabled is handled directly here, not by a child handler; its
                                // text is parsed in state 1.
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return ;
                            }
                            break;
                        }
                        case  3: {
                            if (("ClassName" == ___local)&&("" == ___uri)) {
                                // ClassName follows Enabled's end tag, which moved the state to 3.
                                context.pushAttributes(__atts, true);
                                state = 4;
                                return ;
                            }
                            break;
                        }
                        case  6: {
                            if (("Parameters" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 7;
                                return ;
                            }
                            // Without Parameters the content is complete, so the element is
                            // retried in state 9 and goes back to the parent.
                            state = 9;
                            continue;
                        }
                        case  7: {
                            if (("Parameter" == ___local)&&("" == ___uri)) {
                                // The child's state 0 also expects Parameter, so this start tag is
                                // handed to it. The value 8 is the state to continue from, where
                                // leaveElement waits for the closing Parameters tag.
                                _Parameters = ((ParametersTypeImpl) spawnChildFromEnterElement(ParametersTypeImpl.class, 8, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                            break;
                        }
                        case  9: {
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        default:
                            break;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }

            /**
             * A Parameters element with no Parameter inside is still in state 7 at its end tag.
             * That state is not handled here, so the end tag goes to the base class.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch(state) {
                        case  2: {
                            if (("Enabled" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                            break;
                        }
                        case  5: {
                            if (("ClassName" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 6;
                                return ;
                            }
                            break;
                        }
                        case  6: {
                            // Leaving in state 6 means Parameters was absent and the Detection end
                            // tag has arrived, so the state steps to 9 and the tag goes back to
                            // the parent.
                            state = 9;
                            continue;
                        }
                        case  8: {
                            if (("Parameters" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 9;
                                return ;
                            }
                            break;
                        }
                        case  9: {
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        default:
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }

            /**
             * Only the optional slot skips ahead on attribute events; all earlier states defer to
             * the base class.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch(state) {
                        case  6: {
                            state = 9;
                            continue;
                        }
                        case  9: {
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        default: {
                            super.enterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch(state) {
                        case  6: {
                            state = 9;
                            continue;
                        }
                        case  9: {
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        default: {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                }
            }

            /**
             * State 1 parses Enabled's text and state 4 keeps ClassName's. Text in the Parameters
             * slot ends this object's content, and text in any other state is ignored.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    while (true) {
                        switch(state) {
                            case  1: {
                                eatText1(value);
                                state = 2;
                                return ;
                            }
                            case  4: {
                                eatText0(value);
                                state = 5;
                                return ;
                            }
                            case  6: {
                                state = 9;
                                continue;
                            }
                            case  9: {
                                revertToParentFromText(value);
                                return ;
                            }
                            default: {
                                return ;
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Keeps the raw text, whitespace included, so " Foo " is stored with its spaces.
             */
            private void eatText0(String value)
                throws SAXException
            {
                try {
                    _ClassName = value;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

            /**
             * Collapses whitespace and parses the boolean, then marks has_Enabled; a failure goes
             * to handleParseConversionException.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    _Enabled = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                    has_Enabled = true;
                } catch (Exception e) {
                    handleParseConversionException(e);
                }
            }

        }


        /**
         * Binds Parameters as a repeated list of Parameter text elements, each stored as a String
         * in _Parameter.
         */
        public static class ParametersTypeImpl
            implements AutoConfigurationType.DetectionType.ParametersType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
        {

            /**
             * Created once per object and never replaced. Reading appends to it, and writing walks
             * it by index.
             */
            protected ListImpl _Parameter = new ListImpl((new ArrayList()));
            public final static Class version = (JAXBVersion.class);
            private static Grammar schemaFragment;

            private final static Class PRIMARY_INTERFACE_CLASS() {
                return (AutoConfigurationType.DetectionType.ParametersType.class);
            }

            /**
             * Returns the field itself, so adding to or removing from the returned list changes
             * what gets serialized.
             */
            public List getParameter() {
                return _Parameter;
            }

            public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
                return new Unmarshaller(context);
            }

            /**
             * Writes one Parameter element per list entry, in list order; an empty list writes
             * nothing. The String cast sits inside the try, so a non-String entry goes to
             * handlePrintConversionException.
             */
            public void serializeElementBody(XMLSerializer context)
                throws SAXException
            {
                for (int i = 0; i!= _Parameter.size(); i ++) {
                    context.startElement("", "Parameter");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(((String) _Parameter.get(i)));
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            public void serializeAttributes(XMLSerializer context)
                throws SAXException
            {
            }

            /**
             * Emits the same Parameter elements as serializeElementBody.
             */
            public void serializeAttributeBody(XMLSerializer context)
                throws SAXException
            {
                for (int i = 0; i!= _Parameter.size(); i ++) {
                    context.startElement("", "Parameter");
                    context.endNamespaceDecls();
                    context.endAttributes();
                    try {
                        context.text(((String) _Parameter.get(i)));
                    } catch (Exception e) {
                        Util.handlePrintConversionException(this, e, context);
                    }
                    context.endElement();
                }
            }

            public void serializeURIs(XMLSerializer context)
                throws SAXException
            {
            }

            public Class getPrimaryInterface() {
                return (AutoConfigurationType.DetectionType.ParametersType.class);
            }

            /**
             * Builds this class's grammar once and caches it in the static field, then wraps it in
             * a new declaration on each call.
             */
            public DocumentDeclaration createRawValidator() {
                if (schemaFragment == null) {
                    schemaFragment = SchemaDeserializer.deserialize((
                        ""));
                }
                return new REDocumentDeclaration(schemaFragment);
            }


            /**
             * States: 0 waits for the first Parameter, 1 takes its text, 2 waits for its end tag,
             * and 3 either loops back to 1 on another Parameter or returns to the parent.
             */
            public class Unmarshaller
                extends AbstractUnmarshallingEventHandlerImpl
            {


                public Unmarshaller(UnmarshallingContext context) {
                    super(context, "----");
                }

                protected Unmarshaller(UnmarshallingContext context, int startState) {
                    this(context);
                    state = startState;
                }

                public Object owner() {
                    return (ParametersTypeImpl.this);
                }

                /**
                 * State 3 makes the element repeatable. Example:
                 * <Parameter>a</Parameter><Parameter>b</Parameter> runs 0, 1, 2, 3, 1, 2, 3 and
                 * leaves [a, b] in the list. The first event in state 3 that is not a Parameter
                 * start goes back to the parent.
                 */
                public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                    throws SAXException
                {
                    switch(state) {
                        case  0: {
                            if (("Parameter" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return ;
                            }
                            break;
                        }
                        case  3: {
                            if (("Parameter" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, true);
                                state = 1;
                                return ;
                            }
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        default:
                            break;
                    }
                    super.enterElement(___uri, ___local, ___qname, __atts);
                }

                /**
                 * The closing Parameter tag is accepted only in state 2, after that Parameter's
                 * text has been taken. The closing Parameters tag arrives in state 3 and goes back
                 * to the parent.
                 */
                public void leaveElement(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch(state) {
                        case  2: {
                            if (("Parameter" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                            break;
                        }
                        case  3: {
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        default:
                            break;
                    }
                    super.leaveElement(___uri, ___local, ___qname);
                }

                /**
                 * Attribute events return to the parent only after at least one Parameter has
                 * closed; otherwise the base class handles them.
                 */
                public void enterAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch(state) {
                        case  3: {
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        default: {
                            super.enterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                }

                public void leaveAttribute(String ___uri, String ___local, String ___qname)
                    throws SAXException
                {
                    switch(state) {
                        case  3: {
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        default: {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                }

                /**
                 * Only state 1 stores text. Any further text before the end tag arrives in state 2
                 * and is ignored.
                 */
                public void handleText(String value)
                    throws SAXException
                {
                    try {
                        switch(state) {
                            case  1: {
                                eatText0(value);
                                state = 2;
                                return ;
                            }
                            case  3: {
                                revertToParentFromText(value);
                                return ;
                            }
                            default: {
                                return ;
                            }
                        }
                    } catch (RuntimeException e) {
                        handleUnexpectedTextException(value, e);
                    }
                }

                /**
                 * Appends the text unchanged, so list order matches the document order of the
                 * Parameter elements.
                 */
                private void eatText0(String value)
                    throws SAXException
                {
                    try {
                        _Parameter.add(value);
                    } catch (Exception e) {
                        handleParseConversionException(e);
                    }
                }

            }

        }

    }

}
