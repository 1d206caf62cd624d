/*
 * Holds three text values (an input file name, a file name prefix and a file extension) and moves
 * them to and from XML as three child elements in the empty namespace. Serialization writes
 * InputFileName, FileNamePrefix and FileExtension in that fixed order, and the nested Unmarshaller
 * accepts them only in that same order. It walks states 0 to 9 as each element opens, receives
 * text and closes. Parsed text goes straight into the owning instance's fields, so the getters see
 * it once parsing ends.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerDataType;

/**
 * Implements the runtime's unmarshalling, serialization and validation contracts so the XML
 * runtime can read, write and check instances of the FileHandlerServerDataType interface.
 */
public class FileHandlerServerDataTypeImpl implements FileHandlerServerDataType, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * Written by setFileNamePrefix or by the Unmarshaller's eatText1, and emitted as the text of
     * the FileNamePrefix element; it stays null until one of those runs.
     */
    protected String _FileNamePrefix;
    protected String _FileExtension;
    protected String _InputFileName;
    /**
     * Refers to the JAXBVersion class, whose constant names the runtime framework version these
     * bindings target.
     */
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.JAXBVersion.class);
    /**
     * Shared by every instance; it is filled on the first createRawValidator call and reused by
     * all later calls.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface type as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerDataType.class);
    }

    /**
     * Gets the value of the fileNamePrefix property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getFileNamePrefix() {
        return _FileNamePrefix;
    }

    /**
     * Sets the value of the fileNamePrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileNamePrefix(String value) {
        _FileNamePrefix = value;
    }

    /**
     * Gets the value of the fileExtension property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getFileExtension() {
        return _FileExtension;
    }

    /**
     * Sets the value of the fileExtension property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileExtension(String value) {
        _FileExtension = value;
    }

    /**
     * Gets the value of the inputFileName property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getInputFileName() {
        return _InputFileName;
    }

    /**
     * Sets the value of the inputFileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInputFileName(String value) {
        _InputFileName = value;
    }

    /**
     * Each call builds a fresh handler bound to this instance, so parsed values land in this
     * object rather than in a new one.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new FileHandlerServerDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * The element order here must match the order the Unmarshaller expects (InputFileName, then
     * FileNamePrefix, then FileExtension), or reading back the output would fail. Each element
     * gets no attributes, so namespace declarations and attributes are closed at once. A failure
     * while writing text is passed to the runtime's conversion handler, and endElement still runs
     * afterwards, keeping start and end tags balanced.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "InputFileName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InputFileName);
        } catch (Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "FileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FileNamePrefix);
        } catch (Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "FileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FileExtension);
        } catch (Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Nothing is written because this type carries all of its data in child elements, none in
     * attributes.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Writes the same three elements, in the same order and with the same error handling, as
     * serializeElementBody.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "InputFileName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_InputFileName);
        } catch (Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "FileNamePrefix");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FileNamePrefix);
        } catch (Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "FileExtension");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_FileExtension);
        } catch (Exception e) {
            com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * No namespace URIs are declared, since every element is written with the empty namespace.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerDataType.class);
    }

    /**
     * The grammar is deserialized only while schemaFragment is null; each call still returns a new
     * declaration wrapping the shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event-driven reader that tracks its position in the fixed three-element sequence through the
     * inherited state field, storing each element's text into impl as it arrives.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Target instance whose fields receive the parsed text; owner() returns it to the runtime.
         */
        final FileHandlerServerDataTypeImpl impl;

        /**
         * The three-argument constructor sets state after this one runs, so it can start the
         * handler at a later point in the sequence.
         */
        public Unmarshaller(FileHandlerServerDataTypeImpl impl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "----------");
            this.impl = impl;
        }

        /**
         * A caller can pass a startState to resume partway through the sequence.
         */
        protected Unmarshaller(FileHandlerServerDataTypeImpl impl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }

        public Object owner() {
            return impl;
        }

        /**
         * Opening tags advance the state as follows: InputFileName in state 0 goes to 1,
         * FileNamePrefix in state 3 goes to 4, and FileExtension in state 6 goes to 7. State 9
         * means all three elements are done, so the event goes back to the parent handler. Any
         * other name or state falls through to the base class.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  9 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  3:
                    if (("FileNamePrefix" == ___local)&&("" == ___uri)) {
                        // The attributes pushed here are popped in leaveElement when the matching
                        // end tag closes, keeping the context stack balanced.
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return ;
                    }
                    break;
                case  6:
                    if (("FileExtension" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return ;
                    }
                    break;
                case  0:
                    if (("InputFileName" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closing tags advance the state from 2 to 3, from 5 to 6 and from 8 to 9. In state 9 the
         * closing tag belongs to the enclosing element, so it is handed to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  9 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  5:
                    if (("FileNamePrefix" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return ;
                    }
                    break;
                case  2:
                    if (("InputFileName" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  8:
                    if (("FileExtension" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attributes are expected only after this type is complete (state 9), where they go to the
         * parent; everywhere else the base class decides.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  9 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute: in state 9 the event goes to the parent, otherwise the base
         * class handles it.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                case  9 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is taken only in states 1, 4 and 7, each moving one step on to 2, 5 or 8. For
         * example, reading InputFileName with text a.txt moves 0 to 1 on the open tag, stores
         * a.txt and moves to 2, then moves to 3 on the close tag. Text in any other state except 9
         * is dropped by the switch.
         */
        public void handleText(String value) throws org.xml.sax.SAXException {
            try {
                switch (state) {
                    case  4 :
                        eatText1(value);
                        state = 5;
                        return ;
                    case  7 :
                        eatText2(value);
                        state = 8;
                        return ;
                    case  9 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        eatText0(value);
                        state = 2;
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException raised while storing text is reported through
                // handleUnexpectedTextException instead of escaping the SAX callback.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw string with no type conversion, writing the field directly instead of
         * calling setInputFileName.
         */
        private void eatText0(String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._InputFileName = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText0, but fills the file name prefix, reached in state 4.
         */
        private void eatText1(String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._FileNamePrefix = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText0, but fills the file extension, reached in state 7.
         */
        private void eatText2(String value)
            throws org.xml.sax.SAXException
        {
            try {
                impl._FileExtension = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
