/*
 * Maps one process record between Java fields and XML, in both directions, with a fixed child
 * order: an id element, Name, Parameters, MultiInstance, then optional processId and processName.
 * Serialization writes the fields out in that order, and the inner Unmarshaller rebuilds them with
 * a state machine that moves through the same order. The two sides share the field set, plus the
 * has_ProcessId flag that tells an unset numeric id from a real zero. A cached grammar backs
 * validation.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl;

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
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProcessImpl implements com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.Process, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    protected String _ProcessName;
    /**
     * Needed because a primitive long cannot be null; without it a process id of 0 could not be
     * told from no id at all. It is set by setProcessId and by a successful parse, and nothing
     * here resets it to false.
     */
    protected boolean has_ProcessId;
    protected long _ProcessId;
    protected String _Parameters;
    protected String _Name;
    protected String _Id;
    protected String _MultiInstance;
    public final static Class version = JAXBVersion.class;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.Process.class;
    }

    public String getProcessName() {
        return _ProcessName;
    }

    public void setProcessName(String value) {
        _ProcessName = value;
    }

    public long getProcessId() {
        return _ProcessId;
    }

    /**
     * Also marks the id as present, so even setProcessId(0) later produces a processId element
     * holding 0.
     */
    public void setProcessId(long value) {
        _ProcessId = value;
        has_ProcessId = true;
    }

    public String getParameters() {
        return _Parameters;
    }

    public void setParameters(String value) {
        _Parameters = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public String getMultiInstance() {
        return _MultiInstance;
    }

    public void setMultiInstance(String value) {
        _MultiInstance = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes the four required children unconditionally and in schema order, because the
     * unmarshaller expects exactly that order. processId is written only when has_ProcessId is
     * true, and processName only when it is non-null. A failure converting any value is passed to
     * Util.handlePrintConversionException rather than thrown from here.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // Each child follows the same sequence of calls: start the element, close the namespace
        // declarations, close the attributes, write the text, end the element.
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Id);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Name");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Name);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Parameters");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Parameters);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_MultiInstance);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Checks the flag rather than the value, because 0 is a valid id and cannot signal
        // absence.
        if (has_ProcessId) {
            context.startElement("", "processId");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                // DatatypeConverter.printLong turns the number into its lexical form, so 42L is
                // written as the text 42.
                context.text(DatatypeConverter.printLong(_ProcessId));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ProcessName!= null) {
            context.startElement("", "processName");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ProcessName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
    }

    /**
     * Empty because every value of this type is carried in child elements, not attributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the same child-element sequence, with the same optional checks, as
     * serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Id);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Name");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Name);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Parameters");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Parameters);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MultiInstance");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_MultiInstance);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        if (has_ProcessId) {
            context.startElement("", "processId");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(DatatypeConverter.printLong(_ProcessId));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }
        if (_ProcessName!= null) {
            context.startElement("", "processName");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_ProcessName);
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
        return com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.Process.class;
    }

    private static Grammar schemaFragment;

    /**
     * Deserializes the grammar only on the first call and keeps it in the static field for all
     * instances, but returns a new REDocumentDeclaration each time.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event-driven parser whose int state tracks how far the child sequence has got. The required
     * elements use states 0 to 11 in groups of three: waiting for the start tag, waiting for text,
     * waiting for the end tag. State 12 is the optional processId slot and state 15 the optional
     * processName slot. State 18 means this element is done and events are handed back to the
     * parent handler.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Lets a handler start part-way through the sequence instead of at state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing ProcessImpl, the object that the eatText methods fill in.
         */
        public java.lang.Object owner() {
            return ProcessImpl.this;
        }

        /**
         * Names are compared with ==, so a match needs the very same String instances as the
         * literals, which means interned names. In a required state, an element that does not
         * match falls through to the base class handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        if ((("Name" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        if ((("Parameters" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 :
                        if ((("MultiInstance" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        }
                        break;
                    case  12 :
                        if ((("processId" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return ;
                        }
                        // processId is optional, so any other element moves to the processName
                        // slot and the switch runs again. Example: after MultiInstance, a
                        // processName start tag fails here, goes to state 15, matches there and
                        // moves to state 16.
                        state = 15;
                        continue;
                    case  15 :
                        if ((("processName" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return ;
                        }
                        // Neither optional element matched, so the state becomes 18 and the loop
                        // re-runs. The parent handler then gets the start tag.
                        state = 18;
                        continue;
                    case  18 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Each end tag pops the attributes pushed by its start tag, keeping the context's
         * attribute stack balanced.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  2 :
                        if ((("" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if ((("Name" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if ((("Parameters" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  11 :
                        if ((("MultiInstance" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    // Reaching an end tag while still waiting for optional processId means it was
                    // left out, so the event is tried against the next slot.
                    case  12 :
                        state = 15;
                        continue;
                    case  14 :
                        if ((("processId" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 18;
                        continue;
                    case  17 :
                        if ((("processName" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  18 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * This type reads no attributes, so in the optional slots an attribute event only means
         * those children are absent. The state moves forward until it reaches 18 and the event
         * goes to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  12 :
                        state = 15;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  12 :
                        state = 15;
                        continue;
                    case  15 :
                        state = 18;
                        continue;
                    case  18 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Each text state stores its value through an eatText method and moves on to the matching
         * end-tag state. Text that comes in any state not listed leaves the loop by break and is
         * ignored. A RuntimeException raised while consuming is passed to
         * handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  1 :
                            // Text of the first child goes into _Id. The eatText numbers do not
                            // follow document order, so each case names the field it fills.
                            eatText5(value);
                            state = 2;
                            return ;
                        case  4 :
                            eatText3(value);
                            state = 5;
                            return ;
                        case  7 :
                            eatText4(value);
                            state = 8;
                            return ;
                        case  10 :
                            eatText2(value);
                            state = 11;
                            return ;
                        // Text in the optional slots means processId was left out, so the value is
                        // re-dispatched against the processName slot and then against the parent.
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            eatText1(value);
                            state = 14;
                            return ;
                        case  15 :
                            state = 18;
                            continue;
                        case  16 :
                            eatText0(value);
                            state = 17;
                            return ;
                        case  18 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                super.handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw text as is; only the numeric id is whitespace-collapsed and converted.
         */
        private void eatText0(String value)
            throws SAXException
        {
            try {
                _ProcessName = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses whitespace before parsing, so " 42 " becomes "42" and then 42L. The flag is
         * set only after parseLong succeeds, so bad input such as "abc" leaves has_ProcessId
         * unchanged and goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _ProcessId = DatatypeConverter.parseLong(WhiteSpaceProcessor.collapse(value));
                has_ProcessId = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _MultiInstance = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                _Parameters = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
