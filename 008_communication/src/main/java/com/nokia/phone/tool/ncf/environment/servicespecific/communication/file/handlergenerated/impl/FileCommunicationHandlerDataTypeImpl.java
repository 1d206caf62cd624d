/*
 * Holds the ten string settings of a file-based communication handler and converts them to and
 * from XML child elements in the empty namespace. Values enter through the setters or through the
 * nested Unmarshaller, a state machine that takes parse events and writes straight into the owning
 * instance's fields. InputFileName, OutputFileName, FileNamePrefix and FileExtension come first
 * and are written unconditionally. The six inbox and outbox values follow in a fixed order and are
 * written only when non-null. Serialization and unmarshalling share that element order, so a
 * change to one must be mirrored in the other and in the state numbers.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl;

public class FileCommunicationHandlerDataTypeImpl
    implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType,
               com.sun.xml.bind.JAXBObject,
               com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject,
               com.nokia.phone.tool.ncf.util.runtime.XMLSerializable,
               com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * Required value, written and read as the third child element, after InputFileName and
     * OutputFileName.
     */
    protected java.lang.String _FileNamePrefix;
    /**
     * Required value, the fourth child element; the unmarshaller fills it through eatText0 in
     * state 10.
     */
    protected java.lang.String _FileExtension;
    /**
     * Required value, always the first child element written and the only element the unmarshaller
     * accepts in state 0.
     */
    protected java.lang.String _InputFileName;
    /**
     * Required value, the second child element.
     */
    protected java.lang.String _OutputFileName;
    /**
     * Optional fifth child; a null value means no Inbox element is written, and if the element is
     * absent when unmarshalling this field is not touched.
     */
    protected java.lang.String _Inbox;
    /**
     * Optional sixth child, written only when non-null.
     */
    protected java.lang.String _InboxFileNamePrefix;
    /**
     * Optional seventh child, written only when non-null.
     */
    protected java.lang.String _InboxFileExtension;
    /**
     * Optional eighth child, written only when non-null.
     */
    protected java.lang.String _Outbox;
    /**
     * Optional ninth child, written only when non-null.
     */
    protected java.lang.String _OutboxFileNamePrefix;
    /**
     * Optional tenth and last child, written only when non-null.
     */
    protected java.lang.String _OutboxFileExtension;

    /**
     * Links this type to the JAXBVersion class in the same package.
     */
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.JAXBVersion.class);

    /**
     * Grammar shared by all instances; createRawValidator builds it on first use and reuses it
     * afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType.class);
    }

    public java.lang.String getFileNamePrefix() {
        return _FileNamePrefix;
    }

    /**
     * Stores the reference as given, with no validation; null is accepted even though this element
     * is written unconditionally.
     */
    public void setFileNamePrefix(java.lang.String value) {
        _FileNamePrefix = value;
    }

    public java.lang.String getFileExtension() {
        return _FileExtension;
    }

    public void setFileExtension(java.lang.String value) {
        _FileExtension = value;
    }

    public java.lang.String getInputFileName() {
        return _InputFileName;
    }

    public void setInputFileName(java.lang.String value) {
        _InputFileName = value;
    }

    public java.lang.String getOutputFileName() {
        return _OutputFileName;
    }

    public void setOutputFileName(java.lang.String value) {
        _OutputFileName = value;
    }

    public java.lang.String getInbox() {
        return _Inbox;
    }

    /**
     * Setting null here drops the Inbox element from later serialization instead of writing it
     * empty.
     */
    public void setInbox(java.lang.String value) {
        _Inbox = value;
    }

    public java.lang.String getInboxFileNamePrefix() {
        return _InboxFileNamePrefix;
    }

    public void setInboxFileNamePrefix(java.lang.String value) {
        _InboxFileNamePrefix = value;
    }

    public java.lang.String getInboxFileExtension() {
        return _InboxFileExtension;
    }

    public void setInboxFileExtension(java.lang.String value) {
        _InboxFileExtension = value;
    }

    public java.lang.String getOutbox() {
        return _Outbox;
    }

    public void setOutbox(java.lang.String value) {
        _Outbox = value;
    }

    public java.lang.String getOutboxFileNamePrefix() {
        return _OutboxFileNamePrefix;
    }

    public void setOutboxFileNamePrefix(java.lang.String value) {
        _OutboxFileNamePrefix = value;
    }

    public java.lang.String getOutboxFileExtension() {
        return _OutboxFileExtension;
    }

    public void setOutboxFileExtension(java.lang.String value) {
        _OutboxFileExtension = value;
    }

    /**
     * Each call makes a fresh handler whose parsed text is written directly into this object's
     * fields, so this instance is filled in place and no new object is created.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes the ten child elements in the order the Unmarshaller expects: the four required ones
     * unconditionally, then each optional one only if its field is non-null. A conversion failure
     * in text is passed to Util.handlePrintConversionException, and if that call returns, the
     * element is still closed so start and end calls stay paired.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Every element uses the same call sequence: start, end of namespace declarations, end of
        // attributes, text, end.
        context.startElement("", "InputFileName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InputFileName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
        }
        context.endElement();
        context.startElement("", "OutputFileName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OutputFileName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
        }
        context.endElement();
        context.startElement("", "FileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FileNamePrefix);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
        }
        context.endElement();
        context.startElement("", "FileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FileExtension);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
        }
        context.endElement();
        // Optional elements start here: a null field produces no element at all, not an empty one.
        if (_Inbox!= null) {
            context.startElement("", "Inbox");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Inbox);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
        if (_InboxFileNamePrefix!= null) {
            context.startElement("", "InboxFileNamePrefix");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_InboxFileNamePrefix);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
        if (_InboxFileExtension!= null) {
            context.startElement("", "InboxFileExtension");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_InboxFileExtension);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
        if (_Outbox!= null) {
            context.startElement("", "Outbox");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Outbox);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
        if (_OutboxFileNamePrefix!= null) {
            context.startElement("", "OutboxFileNamePrefix");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OutboxFileNamePrefix);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
        if (_OutboxFileExtension!= null) {
            context.startElement("", "OutboxFileExtension");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OutboxFileExtension);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
    }

    /**
     * This type has no XML attributes, so nothing is written here.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Emits the same child elements in the same order and under the same null rules as
     * serializeElementBody; the two bodies match line for line, so a change to one has to be
     * copied into the other.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "InputFileName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InputFileName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
        }
        context.endElement();
        context.startElement("", "OutputFileName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_OutputFileName);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
        }
        context.endElement();
        context.startElement("", "FileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FileNamePrefix);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
        }
        context.endElement();
        context.startElement("", "FileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FileExtension);
        } catch (java.lang.Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
        }
        context.endElement();
        // The same null test applies to each optional element below as in serializeElementBody.
        if (_Inbox!= null) {
            context.startElement("", "Inbox");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Inbox);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
        if (_InboxFileNamePrefix!= null) {
            context.startElement("", "InboxFileNamePrefix");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_InboxFileNamePrefix);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
        if (_InboxFileExtension!= null) {
            context.startElement("", "InboxFileExtension");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_InboxFileExtension);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
        if (_Outbox!= null) {
            context.startElement("", "Outbox");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_Outbox);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
        if (_OutboxFileNamePrefix!= null) {
            context.startElement("", "OutboxFileNamePrefix");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OutboxFileNamePrefix);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
        if (_OutboxFileExtension!= null) {
            context.startElement("", "OutboxFileExtension");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(_OutboxFileExtension);
            } catch (java.lang.Exception e) {
                com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e,context);
            }
            context.endElement();
        }
    }

    /**
     * No namespace URIs are declared because every element here uses the empty namespace.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Reports the interface this class implements as its primary type.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType.class);
    }

    /**
     * Builds the grammar only while the static cache is null, then wraps it in a new
     * REDocumentDeclaration on every call, so each validator gets its own declaration over the
     * shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event-driven reader for the body of one element of this type. States come in groups of three
     * per child: a matching start tag moves from the waiting state to the text state, text moves
     * to the closing state, and the matching end tag moves to the next waiting state. For example,
     * InputFileName goes 0 to 1 on its start tag, 1 to 2 on its text and 2 to 3 on its end tag.
     * Waiting states 12, 15, 18, 21, 24 and 27 belong to optional elements and can be skipped by
     * adding 3, and state 30 means all children are done.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Binds the handler to the instance it fills; every eatText method writes through outer.
         */
        public Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl owner, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "-------------------------------");
            this.outer = owner;
        }

        /**
         * Lets a caller resume at a chosen state instead of the start, for instance 12 to read
         * only the optional elements; a state the switches below do not handle sends every event
         * to the superclass.
         */
        protected Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl owner, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(owner, context);
            super.state = startState;
        }

        /**
         * Returns the instance being filled.
         */
        public java.lang.Object owner() {
            return outer;
        }

        /**
         * Accepts a start tag only when it is the element the current state waits for. Names are
         * compared with ==, by reference, so a match needs the caller to pass the same String
         * instances as these literals, as interned names are; equal but distinct strings do not
         * match.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                case  0 :
                    if (("InputFileName" == ___local)&&("" == ___uri)) {
                        // Saves the element's attributes; the matching end tag in leaveElement
                        // pops them, so each push here pairs with one pop there.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("OutputFileName" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("FileNamePrefix" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  9 :
                    if (("FileExtension" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return ;
                    }
                    break;
                case  12 :
                    if (("Inbox" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return ;
                    }
                    // Inbox is optional: any other element moves to state 15 and the same event is
                    // tried again. If Outbox arrives right after FileExtension, the retries pass
                    // through 12, 15 and 18 and match at 21, which moves to 22.
                    state = 15;
                    enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  15 :
                    if (("InboxFileNamePrefix" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 16;
                        return ;
                    }
                    // InboxFileNamePrefix is optional as well; a mismatch moves on to 18 and
                    // retries.
                    state = 18;
                    enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  18 :
                    if (("InboxFileExtension" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 19;
                        return ;
                    }
                    // A mismatch on InboxFileExtension moves on to the Outbox check at 21.
                    state = 21;
                    enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  21 :
                    if (("Outbox" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 22;
                        return ;
                    }
                    // A mismatch on Outbox moves on to 24.
                    state = 24;
                    enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  24 :
                    if (("OutboxFileNamePrefix" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 25;
                        return ;
                    }
                    // A mismatch on OutboxFileNamePrefix moves on to 27.
                    state = 27;
                    enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  27 :
                    if (("OutboxFileExtension" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 28;
                        return ;
                    }
                    // A mismatch on the last optional element reaches 30, where the event goes to
                    // the parent.
                    state = 30;
                    enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                // All ten children are handled, so this start tag belongs to the parent and
                // control returns to it.
                case  30 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Any element not allowed in the current state, such as anything other than
            // InputFileName in state 0, is left to the superclass.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closes the current child when its end tag matches, pops the attributes pushed on entry,
         * and advances to the next waiting state.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                case  2 :
                    if (("InputFileName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  5 :
                    if (("OutputFileName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  8 :
                    if (("FileNamePrefix" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
                case  11 :
                    if (("FileExtension" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return ;
                    }
                    break;
                case  14 :
                    if (("Inbox" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 15;
                        return ;
                    }
                    break;
                case  17 :
                    if (("InboxFileNamePrefix" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 18;
                        return ;
                    }
                    break;
                case  20 :
                    if (("InboxFileExtension" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 21;
                        return ;
                    }
                    break;
                case  23 :
                    if (("Outbox" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 24;
                        return ;
                    }
                    break;
                case  26 :
                    if (("OutboxFileNamePrefix" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 27;
                        return ;
                    }
                    break;
                case  29 :
                    if (("OutboxFileExtension" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 30;
                        return ;
                    }
                    break;
                // An end tag in an optional waiting state means that optional element is absent;
                // adding 3 skips it and the tag is tried again. If the parent ends right after
                // FileExtension, the state goes 12, 15, 18, 21, 24, 27, 30, and then control
                // returns to the parent.
                case  12 :
                case  15 :
                case  18 :
                case  21 :
                case  24 :
                case  27 :
                    state += 3;
                    leaveElement(___uri, ___local, ___qname);
                    return ;
                case  30 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            // End tags that do not fit the state, such as one arriving in state 1 before any text,
            // go to the superclass.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * An attribute event in an optional waiting state skips that element by adding 3 and
         * retries until state 30 hands it to the parent; other states use the superclass.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                case  12 :
                case  15 :
                case  18 :
                case  21 :
                case  24 :
                case  27 :
                    state += 3;
                    enterAttribute(___uri, ___local, ___qname);
                    return ;
                case  30 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Applies the same skipping rule as enterAttribute to the end of an attribute.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (super.state) {
                case  12 :
                case  15 :
                case  18 :
                case  21 :
                case  24 :
                case  27 :
                    state += 3;
                    leaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  30 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Stores text for the child whose start tag was just seen and moves to that child's
         * closing state. The eatText numbers do not follow element order: eatText0 fills
         * FileExtension in state 10, and eatText1 fills InputFileName in state 1. Text in any
         * state not listed has no effect in this method.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                switch (super.state) {
                    case  10 :
                        eatText0(value);
                        state = 11;
                        return ;
                    case  1 :
                        eatText1(value);
                        state = 2;
                        return ;
                    case  4 :
                        eatText2(value);
                        state = 5;
                        return ;
                    case  7 :
                        eatText3(value);
                        state = 8;
                        return ;
                    case  13 :
                        eatText4(value);
                        state = 14;
                        return ;
                    case  16 :
                        eatText5(value);
                        state = 17;
                        return ;
                    case  19 :
                        eatText6(value);
                        state = 20;
                        return ;
                    case  22 :
                        eatText7(value);
                        state = 23;
                        return ;
                    case  25 :
                        eatText8(value);
                        state = 26;
                        return ;
                    case  28 :
                        eatText9(value);
                        state = 29;
                        return ;
                    case  12 :
                    case  15 :
                    case  18 :
                    case  21 :
                    case  24 :
                    case  27 :
                        // Text where an optional element could start but did not skips that
                        // element by adding 3 and is tried again.
                        state += 3;
                        handleText(value);
                        return ;
                    case  30 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime exception raised while handling the text is passed to
                // handleUnexpectedTextException together with the text.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text unchanged, with no trimming or conversion, as FileExtension.
         */
        private void eatText0(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._FileExtension = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as InputFileName.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._InputFileName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as OutputFileName.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._OutputFileName = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as FileNamePrefix.
         */
        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._FileNamePrefix = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as Inbox.
         */
        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._Inbox = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as InboxFileNamePrefix.
         */
        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._InboxFileNamePrefix = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as InboxFileExtension.
         */
        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._InboxFileExtension = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as Outbox.
         */
        private void eatText7(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._Outbox = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as OutboxFileNamePrefix.
         */
        private void eatText8(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._OutboxFileNamePrefix = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged as OutboxFileExtension.
         */
        private void eatText9(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                outer._OutboxFileExtension = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The instance this handler fills, set once in the constructor.
         */
        final com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl outer;

    }

}
