/*
 * Holds one product record as plain fields and lists, and converts it to and from XML through the
 * runtime classes it imports. Setters and getters read and write the fields directly.
 * serializeElementBody writes 29 single-value elements in a fixed order, then the Process,
 * ContentTypes, CommunicationTypes and CommunicationServers lists, then AutoConfiguration when it
 * is set. The inner Unmarshaller is a state machine driven by enter, leave and text events. It
 * accepts elements only in that same order, stores text into the outer object's fields and hands
 * nested elements to child objects. createRawValidator supplies an MSV grammar for checking the
 * content.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl;

import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType;
import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ProductDataType;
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
 * Implements the product interface plus the runtime's unmarshalling, serialization and validation
 * hooks, and the same fields back all three. A value set through a setter is what
 * serializeElementBody writes, and a later parse through the inner Unmarshaller overwrites it.
 */
public class ProductDataTypeImpl implements ProductDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Each parsed ContentTypes element appends one ContentTypesImpl here. The serializer casts
     * every entry to JAXBObject, so anything a caller adds through getContentTypes must implement
     * that interface, or serialization fails with a ClassCastException.
     */
    protected ListImpl _ContentTypes = new ListImpl(new ArrayList());
    /**
     * Process entries in document order. Each one becomes its own Process element on output, and
     * during parsing every accepted Process wrapper contributes one entry.
     */
    protected ListImpl _Process = new ListImpl(new ArrayList());
    protected String _IntegrationMainClass;
    /**
     * The has_ flags record that the paired boolean was given a value, either by its setter or by
     * a successful parse. The getters and both serializers ignore them and always print the
     * boolean, so a flag that is still false serializes as the text false.
     */
    protected boolean has_ActiveInEnvironment;
    protected boolean _ActiveInEnvironment;
    protected String _Message;
    protected String _Application;
    protected String _SoftwareType;
    protected String _ProductIcon;
    protected String _ShutdownType;
    protected boolean has_Installed;
    protected boolean _Installed;
    /**
     * Stays null until it is set or parsed. Serialization writes an AutoConfiguration element only
     * when this is non-null, so null means the element is left out entirely.
     */
    protected AutoConfigurationType _AutoConfiguration;
    protected String _JavaVMPath;
    protected boolean has_MultiInstanceSupport;
    protected boolean _MultiInstanceSupport;
    protected String _StartupParameters;
    protected String _ProductId;
    protected String _StartupType;
    protected String _ProductName;
    protected String _ProductDescription;
    protected String _JavaMainClass;
    protected String _CommunicationOptions;
    protected String _JavaClasspath;
    protected String _ProductAliasName;
    protected String _ProductVersion;
    /**
     * CommunicationServers entries are written after CommunicationTypes. During parsing, one entry
     * is appended for each Type child found inside a CommunicationServers wrapper.
     */
    protected ListImpl _CommunicationServers = new ListImpl(new ArrayList());
    protected boolean has_ShutdownOnEnvironment;
    protected boolean _ShutdownOnEnvironment;
    protected String _BTFriendlyName;
    protected String _JavaVMParam;
    protected String _ProductType;
    protected String _ExecutableFile;
    protected boolean has_StartupOnEnvironment;
    protected boolean _StartupOnEnvironment;
    /**
     * CommunicationTypes entries are filled the same way as CommunicationServers: each Type child
     * found inside a CommunicationTypes wrapper appends one entry.
     */
    protected ListImpl _CommunicationTypes = new ListImpl(new ArrayList());
    protected String _Category;
    protected String _ProductHome;
    protected String _ProductPhoneNumber;
    public static final Class version = JAXBVersion.class;
    /**
     * Shared by all instances: createRawValidator fills it on first use and reuses it on every
     * later call.
     */
    private static Grammar schemaFragment;

    /**
     * Static form of getPrimaryInterface, returning the same interface class.
     */
    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ProductDataType.class;
    }

    /**
     * Returns the live list, not a copy. Callers add and remove entries directly, and the
     * Unmarshaller appends to this same list while parsing.
     */
    public List getContentTypes()
    {
        return _ContentTypes;
    }

    /**
     * Changes made through the returned list show up in the next serialization, because the
     * serializer reads _Process itself.
     */
    public List getProcess()
    {
        return _Process;
    }

    public String getIntegrationMainClass()
    {
        return _IntegrationMainClass;
    }

    public void setIntegrationMainClass(String value)
    {
        _IntegrationMainClass = value;
    }

    public boolean isActiveInEnvironment()
    {
        return _ActiveInEnvironment;
    }

    /**
     * Also raises has_ActiveInEnvironment. No code in this class ever sets it back to false, so
     * once raised it stays raised for the life of the object.
     */
    public void setActiveInEnvironment(boolean value)
    {
        _ActiveInEnvironment = value;
        has_ActiveInEnvironment = true;
    }

    public String getMessage()
    {
        return _Message;
    }

    public void setMessage(String value)
    {
        _Message = value;
    }

    public String getApplication()
    {
        return _Application;
    }

    public void setApplication(String value)
    {
        _Application = value;
    }

    public String getSoftwareType()
    {
        return _SoftwareType;
    }

    public void setSoftwareType(String value)
    {
        _SoftwareType = value;
    }

    public String getProductIcon()
    {
        return _ProductIcon;
    }

    public void setProductIcon(String value)
    {
        _ProductIcon = value;
    }

    public String getShutdownType()
    {
        return _ShutdownType;
    }

    public void setShutdownType(String value)
    {
        _ShutdownType = value;
    }

    public boolean isInstalled()
    {
        return _Installed;
    }

    /**
     * Sets has_Installed together with the value. Passing false still counts as set, so the flag
     * tells set-to-false apart from never-set.
     */
    public void setInstalled(boolean value)
    {
        _Installed = value;
        has_Installed = true;
    }

    public AutoConfigurationType getAutoConfiguration()
    {
        return _AutoConfiguration;
    }

    /**
     * Passing null here suppresses the AutoConfiguration element on the next serialization.
     */
    public void setAutoConfiguration(AutoConfigurationType value)
    {
        _AutoConfiguration = value;
    }

    public String getJavaVMPath()
    {
        return _JavaVMPath;
    }

    public void setJavaVMPath(String value)
    {
        _JavaVMPath = value;
    }

    public boolean isMultiInstanceSupport()
    {
        return _MultiInstanceSupport;
    }

    /**
     * Raises has_MultiInstanceSupport even when the value passed is false.
     */
    public void setMultiInstanceSupport(boolean value)
    {
        _MultiInstanceSupport = value;
        has_MultiInstanceSupport = true;
    }

    public String getStartupParameters()
    {
        return _StartupParameters;
    }

    public void setStartupParameters(String value)
    {
        _StartupParameters = value;
    }

    public String getProductId()
    {
        return _ProductId;
    }

    public void setProductId(String value)
    {
        _ProductId = value;
    }

    public String getStartupType()
    {
        return _StartupType;
    }

    public void setStartupType(String value)
    {
        _StartupType = value;
    }

    public String getProductName()
    {
        return _ProductName;
    }

    public void setProductName(String value)
    {
        _ProductName = value;
    }

    public String getProductDescription()
    {
        return _ProductDescription;
    }

    public void setProductDescription(String value)
    {
        _ProductDescription = value;
    }

    public String getJavaMainClass()
    {
        return _JavaMainClass;
    }

    public void setJavaMainClass(String value)
    {
        _JavaMainClass = value;
    }

    public String getCommunicationOptions()
    {
        return _CommunicationOptions;
    }

    public void setCommunicationOptions(String value)
    {
        _CommunicationOptions = value;
    }

    public String getJavaClasspath()
    {
        return _JavaClasspath;
    }

    public void setJavaClasspath(String value)
    {
        _JavaClasspath = value;
    }

    public String getProductAliasName()
    {
        return _ProductAliasName;
    }

    public void setProductAliasName(String value)
    {
        _ProductAliasName = value;
    }

    public String getProductVersion()
    {
        return _ProductVersion;
    }

    public void setProductVersion(String value)
    {
        _ProductVersion = value;
    }

    /**
     * The returned list is live. Each entry must be a JAXBObject, because serialization casts
     * every entry.
     */
    public List getCommunicationServers()
    {
        return _CommunicationServers;
    }

    public boolean isShutdownOnEnvironment()
    {
        return _ShutdownOnEnvironment;
    }

    /**
     * Raises has_ShutdownOnEnvironment alongside the value. Like the other boolean setters, it
     * does not check or change any other field.
     */
    public void setShutdownOnEnvironment(boolean value)
    {
        _ShutdownOnEnvironment = value;
        has_ShutdownOnEnvironment = true;
    }

    public String getBTFriendlyName()
    {
        return _BTFriendlyName;
    }

    public void setBTFriendlyName(String value)
    {
        _BTFriendlyName = value;
    }

    public String getJavaVMParam()
    {
        return _JavaVMParam;
    }

    public void setJavaVMParam(String value)
    {
        _JavaVMParam = value;
    }

    public String getProductType()
    {
        return _ProductType;
    }

    public void setProductType(String value)
    {
        _ProductType = value;
    }

    public String getExecutableFile()
    {
        return _ExecutableFile;
    }

    public void setExecutableFile(String value)
    {
        _ExecutableFile = value;
    }

    public boolean isStartupOnEnvironment()
    {
        return _StartupOnEnvironment;
    }

    /**
     * Raises has_StartupOnEnvironment. The flag is independent of the two other environment flags.
     */
    public void setStartupOnEnvironment(boolean value)
    {
        _StartupOnEnvironment = value;
        has_StartupOnEnvironment = true;
    }

    /**
     * Live list read by serialization in the third list loop, after Process and ContentTypes.
     */
    public List getCommunicationTypes()
    {
        return _CommunicationTypes;
    }

    public String getCategory()
    {
        return _Category;
    }

    public void setCategory(String value)
    {
        _Category = value;
    }

    public String getProductHome()
    {
        return _ProductHome;
    }

    public void setProductHome(String value)
    {
        _ProductHome = value;
    }

    public String getProductPhoneNumber()
    {
        return _ProductPhoneNumber;
    }

    public void setProductPhoneNumber(String value)
    {
        _ProductPhoneNumber = value;
    }

    /**
     * Each call returns a new handler bound to this instance. Parsed values land in this object's
     * fields, because the handler's owner is the enclosing ProductDataTypeImpl.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return (new Unmarshaller(context));
    }

    /**
     * Writes this product's content as child elements in the one order the Unmarshaller walks
     * through: Category through ShutdownOnEnvironment, then every entry of the four lists, then
     * AutoConfiguration. Each element follows the serializer's sequence startElement,
     * endNamespaceDecls, endAttributes, content, endElement. Moving an element, or swapping two of
     * these calls, produces output that no longer lines up with the Unmarshaller's states.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // Counters and sizes for the four lists are captured before any writing. Each loop below
        // runs from 0 up to the size read here.
        int idx = 0;
        int len = _ContentTypes.size();
        int idx_1 = 0;
        int len_1 = _Process.size();
        int idx_2 = 0;
        int len_2 = _CommunicationServers.size();
        int idx_3 = 0;
        int len_3 = _CommunicationTypes.size();
        // Every element uses the empty namespace URI, matching the Unmarshaller's check that
        // ___uri is the empty string. This is the first scalar element, parsed in states 0 to 2.
        context.startElement("", "Category");
        context.endNamespaceDecls();
        context.endAttributes();
        // A conversion failure goes to Util.handlePrintConversionException instead of propagating
        // directly. endElement still runs afterwards unless that handler throws.
        try
        {
            context.text(_Category);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Second element, parsed in states 3 to 5.
        context.startElement("", "Installed");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            // printBoolean turns _Installed into the text true or false. The value is written even
            // when has_Installed is false.
            context.text(DatatypeConverter.printBoolean(_Installed));
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Third element, states 6 to 8. Like every string field, _ExecutableFile is written as it
        // stands, with no whitespace processing.
        context.startElement("", "ExecutableFile");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ExecutableFile);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StartupParameters");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_StartupParameters);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaClasspath");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaClasspath);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductHome comes between JavaClasspath and JavaMainClass here and in the Unmarshaller
        // (states 15 to 17). Moving it in only one of the two places breaks parsing of the output.
        context.startElement("", "ProductHome");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductHome);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaMainClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaMainClass);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaVMParam");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaVMParam);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaVMPath");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaVMPath);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // SoftwareType is the tenth element and matches parse states 27 to 29.
        context.startElement("", "SoftwareType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_SoftwareType);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "IntegrationMainClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_IntegrationMainClass);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StartupType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_StartupType);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ShutdownType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ShutdownType);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // MultiInstanceSupport sits between ShutdownType and ProductIcon and is parsed in states
        // 39 to 41.
        context.startElement("", "MultiInstanceSupport");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_MultiInstanceSupport));
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductIcon");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductIcon);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CommunicationOptions");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_CommunicationOptions);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductName is the seventeenth element, states 48 to 50.
        context.startElement("", "ProductName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductName);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductType);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductId");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductId);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductDescription");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductDescription);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductVersion);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductAliasName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductAliasName);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductPhoneNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductPhoneNumber);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // BTFriendlyName, states 69 to 71.
        context.startElement("", "BTFriendlyName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_BTFriendlyName);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Application");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Application);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Message");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Message);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // The last three elements are all booleans printed through printBoolean. They are parsed
        // in states 78 to 86.
        context.startElement("", "ActiveInEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_ActiveInEnvironment));
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StartupOnEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_StartupOnEnvironment));
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ShutdownOnEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_ShutdownOnEnvironment));
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Process entries come first even though idx_1 is declared after idx. The order of these
        // four loops fixes the output order, and it must stay Process, ContentTypes,
        // CommunicationTypes, CommunicationServers to match states 87 to 99 of the Unmarshaller.
        for (; idx_1 != len_1; idx_1++)
        {
            // Each entry gets its own Process wrapper element. The child's namespace declarations,
            // attributes and body are written by three separate calls, in the order the
            // serializer's phases require.
            context.startElement("", "Process");
            int idx_13;
            idx_13 = idx_1;
            context.childAsURIs((JAXBObject)_Process.get(idx_13++));
            context.endNamespaceDecls();
            idx_13 = idx_1;
            context.childAsAttributes((JAXBObject)_Process.get(idx_13++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_Process.get(idx_1));
            context.endElement();
        }
        // One ContentTypes wrapper per entry. When the list is empty, no ContentTypes element
        // appears at all.
        for (; idx != len; idx++)
        {
            context.startElement("", "ContentTypes");
            int idx_11;
            idx_11 = idx;
            context.childAsURIs((JAXBObject)_ContentTypes.get(idx_11++));
            context.endNamespaceDecls();
            idx_11 = idx;
            context.childAsAttributes((JAXBObject)_ContentTypes.get(idx_11++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_ContentTypes.get(idx));
            context.endElement();
        }
        // CommunicationTypes entries follow the ContentTypes loop and use their own counter idx_3.
        for (; idx_3 != len_3; idx_3++)
        {
            context.startElement("", "CommunicationTypes");
            int idx_7;
            idx_7 = idx_3;
            context.childAsURIs((JAXBObject)_CommunicationTypes.get(idx_7++));
            context.endNamespaceDecls();
            idx_7 = idx_3;
            context.childAsAttributes((JAXBObject)_CommunicationTypes.get(idx_7++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_CommunicationTypes.get(idx_3));
            context.endElement();
        }
        // CommunicationServers is the last list and is walked with idx_2.
        for (; idx_2 != len_2; idx_2++)
        {
            context.startElement("", "CommunicationServers");
            int idx_5;
            idx_5 = idx_2;
            context.childAsURIs((JAXBObject)_CommunicationServers.get(idx_5++));
            context.endNamespaceDecls();
            idx_5 = idx_2;
            context.childAsAttributes((JAXBObject)_CommunicationServers.get(idx_5++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_CommunicationServers.get(idx_2));
            context.endElement();
        }
        // With a null field no element is written. On parse, the Unmarshaller then moves from
        // state 99 straight to 102.
        if (_AutoConfiguration != null)
        {
            context.startElement("", "AutoConfiguration");
            context.childAsURIs((JAXBObject)_AutoConfiguration);
            context.endNamespaceDecls();
            context.childAsAttributes((JAXBObject)_AutoConfiguration);
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_AutoConfiguration);
            context.endElement();
        }
    }

    /**
     * The element for this object carries no attributes. Every value is written as a child element
     * by serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _ContentTypes.size();
        int idx_1 = 0;
        int len_1 = _Process.size();
        int idx_2 = 0;
        int len_2 = _CommunicationServers.size();
        int idx_3 = 0;
        int len_3 = _CommunicationTypes.size();
    }

    /**
     * Emits the same element sequence as serializeElementBody, field for field and in the same
     * order. Any change to one of the two methods has to be copied into the other.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _ContentTypes.size();
        int idx_1 = 0;
        int len_1 = _Process.size();
        int idx_2 = 0;
        int len_2 = _CommunicationServers.size();
        int idx_3 = 0;
        int len_3 = _CommunicationTypes.size();
        context.startElement("", "Category");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Category);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Installed");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_Installed));
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ExecutableFile");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ExecutableFile);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StartupParameters");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_StartupParameters);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaClasspath");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaClasspath);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductHome");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductHome);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaMainClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaMainClass);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaVMParam");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaVMParam);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaVMPath");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaVMPath);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SoftwareType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_SoftwareType);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "IntegrationMainClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_IntegrationMainClass);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StartupType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_StartupType);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ShutdownType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ShutdownType);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MultiInstanceSupport");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_MultiInstanceSupport));
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductIcon");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductIcon);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CommunicationOptions");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_CommunicationOptions);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductName);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductType);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductId");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductId);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductDescription");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductDescription);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductVersion);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductAliasName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductAliasName);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductPhoneNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductPhoneNumber);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "BTFriendlyName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_BTFriendlyName);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Application");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Application);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Message");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Message);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ActiveInEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_ActiveInEnvironment));
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StartupOnEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_StartupOnEnvironment));
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ShutdownOnEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_ShutdownOnEnvironment));
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // The same four list loops in the same order as in serializeElementBody: Process,
        // ContentTypes, CommunicationTypes, CommunicationServers.
        for (; idx_1 != len_1; idx_1++)
        {
            context.startElement("", "Process");
            int idx_13;
            idx_13 = idx_1;
            context.childAsURIs((JAXBObject)_Process.get(idx_13++));
            context.endNamespaceDecls();
            idx_13 = idx_1;
            context.childAsAttributes((JAXBObject)_Process.get(idx_13++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_Process.get(idx_1));
            context.endElement();
        }
        for (; idx != len; idx++)
        {
            context.startElement("", "ContentTypes");
            int idx_11;
            idx_11 = idx;
            context.childAsURIs((JAXBObject)_ContentTypes.get(idx_11++));
            context.endNamespaceDecls();
            idx_11 = idx;
            context.childAsAttributes((JAXBObject)_ContentTypes.get(idx_11++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_ContentTypes.get(idx));
            context.endElement();
        }
        for (; idx_3 != len_3; idx_3++)
        {
            context.startElement("", "CommunicationTypes");
            int idx_7;
            idx_7 = idx_3;
            context.childAsURIs((JAXBObject)_CommunicationTypes.get(idx_7++));
            context.endNamespaceDecls();
            idx_7 = idx_3;
            context.childAsAttributes((JAXBObject)_CommunicationTypes.get(idx_7++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_CommunicationTypes.get(idx_3));
            context.endElement();
        }
        for (; idx_2 != len_2; idx_2++)
        {
            context.startElement("", "CommunicationServers");
            int idx_5;
            idx_5 = idx_2;
            context.childAsURIs((JAXBObject)_CommunicationServers.get(idx_5++));
            context.endNamespaceDecls();
            idx_5 = idx_2;
            context.childAsAttributes((JAXBObject)_CommunicationServers.get(idx_5++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_CommunicationServers.get(idx_2));
            context.endElement();
        }
        if (_AutoConfiguration != null)
        {
            context.startElement("", "AutoConfiguration");
            context.childAsURIs((JAXBObject)_AutoConfiguration);
            context.endNamespaceDecls();
            context.childAsAttributes((JAXBObject)_AutoConfiguration);
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_AutoConfiguration);
            context.endElement();
        }
    }

    /**
     * Declares no namespace URIs, which fits every element here being written with an empty URI.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = _ContentTypes.size();
        int idx_1 = 0;
        int len_1 = _Process.size();
        int idx_2 = 0;
        int len_2 = _CommunicationServers.size();
        int idx_3 = 0;
        int len_3 = _CommunicationTypes.size();
    }

    /**
     * Reports the product interface as this object's primary type.
     */
    public Class getPrimaryInterface()
    {
        return (com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ProductDataType.class);
    }

    /**
     * Builds the grammar on the first call and keeps it in the static schemaFragment. Later calls,
     * from any instance, only wrap the cached grammar in a new REDocumentDeclaration, so each
     * caller gets its own declaration over one shared grammar.
     */
    public DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null)
        {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }


    /**
     * Tracks its position in the product content through the inherited state field. For the 29
     * text elements, element k (Category is k = 0) uses three states: 3k waits for its start tag,
     * 3k+1 for its text and 3k+2 for its end tag, which moves on to 3(k+1). ShutdownOnEnvironment,
     * k = 28, uses 84 to 86 and ends in 87. States 87 to 101 handle the four lists and
     * AutoConfiguration, and 102 hands control back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts a fresh parse of this object's content. The second argument is passed unchanged
         * to the superclass constructor.
         */
        public Unmarshaller(UnmarshallingContext context1)
        {
            super(context1, "-------------------------------------------------------------------------------------------------------");
        }

        /**
         * Lets a parse begin partway through. state is assigned after this(context1) returns, so
         * it overrides whatever the one-argument constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context1, int startState)
        {
            this(context1);
            state = startState;
        }

        /**
         * The enclosing ProductDataTypeImpl, into which every eat method and list add writes.
         */
        public Object owner()
        {
            return ProductDataTypeImpl.this;
        }

        /**
         * Handles a start tag by checking the current state against the element names allowed
         * there. Names and URIs are compared with ==, which matches only when the runtime passes
         * interned strings. A state that cannot use the tag either jumps to a later optional state
         * and retries through continue, or breaks out to super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            Object member;
            do
            {
                switch (state)
                {
                    case 0:
                        // Attributes pushed here are popped by leaveElement in state 2. Every
                        // scalar start tag pushes exactly once and its end tag pops exactly once,
                        // which keeps the context's attribute stack balanced.
                        if (("Category" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return;
                        }
                        break;
                    case 3:
                        // The next text event, in state 4, is parsed as a boolean by eatInstalled.
                        if (("Installed" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            return;
                        }
                        break;
                    case 6:
                        if (("ExecutableFile" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 7;
                            return;
                        }
                        break;
                    case 9:
                        if (("StartupParameters" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return;
                        }
                        break;
                    case 12:
                        // Fifth element. A start tag for any other name in state 12, such as
                        // ProductHome arriving early, falls through to super.enterElement, because
                        // these fields are not optional.
                        if (("JavaClasspath" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 13;
                            return;
                        }
                        break;
                    case 15:
                        if (("ProductHome" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 16;
                            return;
                        }
                        break;
                    case 18:
                        if (("JavaMainClass" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 19;
                            return;
                        }
                        break;
                    case 21:
                        if (("JavaVMParam" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 22;
                            return;
                        }
                        break;
                    case 24:
                        if (("JavaVMPath" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 25;
                            return;
                        }
                        break;
                    case 27:
                        if (("SoftwareType" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 28;
                            return;
                        }
                        break;
                    case 30:
                        if (("IntegrationMainClass" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 31;
                            return;
                        }
                        break;
                    case 33:
                        if (("StartupType" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 34;
                            return;
                        }
                        break;
                    case 36:
                        if (("ShutdownType" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 37;
                            return;
                        }
                        break;
                    case 39:
                        // Fourteenth element. Its text in state 40 goes through whitespace
                        // collapsing and boolean parsing.
                        if (("MultiInstanceSupport" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 40;
                            return;
                        }
                        break;
                    case 42:
                        if (("ProductIcon" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 43;
                            return;
                        }
                        break;
                    case 45:
                        if (("CommunicationOptions" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 46;
                            return;
                        }
                        break;
                    case 48:
                        if (("ProductName" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 49;
                            return;
                        }
                        break;
                    case 51:
                        if (("ProductType" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 52;
                            return;
                        }
                        break;
                    case 54:
                        if (("ProductId" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 55;
                            return;
                        }
                        break;
                    case 57:
                        if (("ProductDescription" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 58;
                            return;
                        }
                        break;
                    case 60:
                        if (("ProductVersion" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 61;
                            return;
                        }
                        break;
                    case 63:
                        if (("ProductAliasName" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 64;
                            return;
                        }
                        break;
                    case 66:
                        if (("ProductPhoneNumber" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 67;
                            return;
                        }
                        break;
                    case 69:
                        if (("BTFriendlyName" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 70;
                            return;
                        }
                        break;
                    case 72:
                        if (("Application" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 73;
                            return;
                        }
                        break;
                    case 75:
                        if (("Message" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 76;
                            return;
                        }
                        break;
                    case 78:
                        // The three environment booleans are the last scalar elements, at states
                        // 78, 81 and 84.
                        if (("ActiveInEnvironment" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 79;
                            return;
                        }
                        break;
                    case 81:
                        if (("StartupOnEnvironment" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 82;
                            return;
                        }
                        break;
                    case 84:
                        if (("ShutdownOnEnvironment" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, true);
                            state = 85;
                            return;
                        }
                        break;
                    case 87:
                        // A Process start tag pushes attributes with false rather than the true
                        // used for the text elements, because its content is handed to a
                        // ProcessImpl child instead of an eat method.
                        if (("Process" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, false);
                            state = 88;
                            return;
                        }
                        // With no Process here, the state jumps to 90 and the same event is tried
                        // again. A CommunicationTypes tag, for example, visits 87, 90 and 93 and
                        // matches at 93, moving to 94.
                        state = 90;
                        continue;
                    case 88:
                        if (("" == ___local)&&("" == ___uri))
                        {
                            member = ((ProcessImpl) spawnChildFromEnterElement((ProcessImpl.class), 89, ___uri, ___local, ___qname, __atts));
                            _Process.add(member);
                            return;
                        }
                        break;
                    case 90:
                        // Another Process tag returns to 88, so any number of consecutive Process
                        // wrappers is accepted, including none.
                        if (("Process" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, false);
                            state = 88;
                            return;
                        }
                        // A ContentTypes tag here ends the Process group. A Process tag arriving
                        // later is not matched by any later state.
                        if (("ContentTypes" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, false);
                            state = 91;
                            return;
                        }
                        state = 93;
                        continue;
                    case 91:
                        // Inside a ContentTypes wrapper only a Type child is accepted.
                        // spawnChildFromEnterElement creates a ContentTypesImpl with 92 as the
                        // state to resume in, and the new object is appended to _ContentTypes.
                        if (("Type" == ___local)&&("" == ___uri))
                        {
                            member = ((ContentTypesImpl) spawnChildFromEnterElement((ContentTypesImpl.class), 92, ___uri, ___local, ___qname, __atts));
                            _ContentTypes.add(member);
                            return;
                        }
                        break;
                    case 93:
                        // Repeats the ContentTypes group: each further ContentTypes wrapper goes
                        // back to 91.
                        if (("ContentTypes" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, false);
                            state = 91;
                            return;
                        }
                        if (("CommunicationTypes" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, false);
                            state = 94;
                            return;
                        }
                        // Neither ContentTypes nor CommunicationTypes, so the tag is retried from
                        // 96.
                        state = 96;
                        continue;
                    case 94:
                        // Same pattern as ContentTypes: a Type child creates a
                        // CommunicationTypesImpl that resumes this handler in state 95.
                        if (("Type" == ___local)&&("" == ___uri))
                        {
                            member = ((CommunicationTypesImpl) spawnChildFromEnterElement((CommunicationTypesImpl.class), 95, ___uri, ___local, ___qname, __atts));
                            _CommunicationTypes.add(member);
                            return;
                        }
                        break;
                    case 96:
                        if (("CommunicationTypes" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, false);
                            state = 94;
                            return;
                        }
                        // CommunicationServers may follow directly after CommunicationTypes, or it
                        // may be the first list present, reached by falling through from 87.
                        if (("CommunicationServers" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, false);
                            state = 97;
                            return;
                        }
                        state = 99;
                        continue;
                    case 97:
                        // A Type child inside CommunicationServers creates a
                        // CommunicationServersImpl, and control resumes in state 98.
                        if (("Type" == ___local)&&("" == ___uri))
                        {
                            member = ((CommunicationServersImpl) spawnChildFromEnterElement((CommunicationServersImpl.class), 98, ___uri, ___local, ___qname, __atts));
                            _CommunicationServers.add(member);
                            return;
                        }
                        break;
                    case 99:
                        if (("CommunicationServers" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, false);
                            state = 97;
                            return;
                        }
                        // AutoConfiguration is the only tag other than CommunicationServers
                        // accepted here. Anything else moves to 102 and is handed to the parent.
                        if (("AutoConfiguration" == ___local)&&("" == ___uri))
                        {
                            context.pushAttributes(__atts, false);
                            state = 100;
                            return;
                        }
                        state = 102;
                        continue;
                    case 100:
                        // The three named children and any other tag each create an
                        // AutoConfigurationTypeImpl that resumes in state 101. The checks differ
                        // only in the name compared, so which child appears does not change what
                        // happens here.
                        if (("Detection" == ___local)&&("" == ___uri))
                        {
                            _AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromEnterElement((AutoConfigurationTypeImpl.class), 101, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("NCFIntegrationConfiguration" == ___local)&&("" == ___uri))
                        {
                            _AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromEnterElement((AutoConfigurationTypeImpl.class), 101, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        if (("ProductConfiguration" == ___local)&&("" == ___uri))
                        {
                            _AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromEnterElement((AutoConfigurationTypeImpl.class), 101, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        // Any remaining tag also starts the AutoConfiguration child, so state 100
                        // never breaks out to super.enterElement.
                        _AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromEnterElement((AutoConfigurationTypeImpl.class), 101, ___uri, ___local, ___qname, __atts));
                        return;
                    case 102:
                        // Past every optional part, so any further start tag belongs to the
                        // parent. The event is passed on through revertToParentFromEnterElement.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    default:
                        break;
                }
                break;
            }
            while (true);
            // Reached only when no case accepted the tag. This includes the states that wait for
            // text or an end tag, and a tag out of the required order.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Handles an end tag. For each text element it is accepted in state 3k+2, after the text
         * was eaten. In states 87 to 99 the tag is the closing of the surrounding element, so it
         * falls forward through 90, 93, 96 and 99 to 102 and is passed back through
         * revertToParentFromLeaveElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do
            {
                switch (state)
                {
                    case 2:
                        // Undoes the push made in enterElement state 0, then expects Installed.
                        if (("Category" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case 5:
                        // Pops the Installed attributes and moves to state 6, where ExecutableFile
                        // must start.
                        if (("Installed" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 6;
                            return;
                        }
                        break;
                    case 8:
                        if (("ExecutableFile" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 9;
                            return;
                        }
                        break;
                    case 11:
                        if (("StartupParameters" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 12;
                            return;
                        }
                        break;
                    case 14:
                        if (("JavaClasspath" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 15;
                            return;
                        }
                        break;
                    case 17:
                        if (("ProductHome" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 18;
                            return;
                        }
                        break;
                    case 20:
                        if (("JavaMainClass" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 21;
                            return;
                        }
                        break;
                    case 23:
                        if (("JavaVMParam" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 24;
                            return;
                        }
                        break;
                    case 26:
                        if (("JavaVMPath" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 27;
                            return;
                        }
                        break;
                    case 29:
                        if (("SoftwareType" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 30;
                            return;
                        }
                        break;
                    case 32:
                        if (("IntegrationMainClass" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 33;
                            return;
                        }
                        break;
                    case 35:
                        if (("StartupType" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 36;
                            return;
                        }
                        break;
                    case 38:
                        if (("ShutdownType" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 39;
                            return;
                        }
                        break;
                    case 41:
                        if (("MultiInstanceSupport" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 42;
                            return;
                        }
                        break;
                    case 44:
                        if (("ProductIcon" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 45;
                            return;
                        }
                        break;
                    case 47:
                        if (("CommunicationOptions" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 48;
                            return;
                        }
                        break;
                    case 50:
                        if (("ProductName" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 51;
                            return;
                        }
                        break;
                    case 53:
                        if (("ProductType" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 54;
                            return;
                        }
                        break;
                    case 56:
                        if (("ProductId" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 57;
                            return;
                        }
                        break;
                    case 59:
                        if (("ProductDescription" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 60;
                            return;
                        }
                        break;
                    case 62:
                        if (("ProductVersion" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 63;
                            return;
                        }
                        break;
                    case 65:
                        if (("ProductAliasName" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 66;
                            return;
                        }
                        break;
                    case 68:
                        if (("ProductPhoneNumber" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 69;
                            return;
                        }
                        break;
                    case 71:
                        if (("BTFriendlyName" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 72;
                            return;
                        }
                        break;
                    case 74:
                        if (("Application" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 75;
                            return;
                        }
                        break;
                    case 77:
                        if (("Message" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 78;
                            return;
                        }
                        break;
                    case 80:
                        if (("ActiveInEnvironment" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 81;
                            return;
                        }
                        break;
                    case 83:
                        if (("StartupOnEnvironment" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 84;
                            return;
                        }
                        break;
                    case 86:
                        // Last scalar end tag. State 87 opens the optional tail, where each part
                        // may be absent.
                        if (("ShutdownOnEnvironment" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 87;
                            return;
                        }
                        break;
                    // An end tag with no Process present skips to 90 and is tried again,
                    // eventually reaching 102 if nothing else is open.
                    case 87:
                        state = 90;
                        continue;
                    case 89:
                        // Reached after the ProcessImpl child returns control in 89. The Process
                        // end tag pops the wrapper's attributes and goes back to 90, where another
                        // Process may follow.
                        if (("Process" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 90;
                            return;
                        }
                        break;
                    case 90:
                        state = 93;
                        continue;
                    case 92:
                        // Closes one ContentTypes wrapper. State 93 then allows another
                        // ContentTypes or moves on.
                        if (("ContentTypes" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 93;
                            return;
                        }
                        break;
                    case 93:
                        state = 96;
                        continue;
                    case 95:
                        if (("CommunicationTypes" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 96;
                            return;
                        }
                        break;
                    case 96:
                        state = 99;
                        continue;
                    case 98:
                        if (("CommunicationServers" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 99;
                            return;
                        }
                        break;
                    case 99:
                        state = 102;
                        continue;
                    case 100:
                        // An AutoConfiguration with no content delivers its end tag in state 100.
                        // The child is then created from the end tag instead of a start tag, but
                        // it still becomes _AutoConfiguration.
                        _AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromLeaveElement((AutoConfigurationTypeImpl.class), 101, ___uri, ___local, ___qname));
                        return;
                    case 101:
                        // Closes the AutoConfiguration wrapper after its child has returned
                        // control in state 101. Nothing further is accepted except the parent's
                        // events.
                        if (("AutoConfiguration" == ___local)&&("" == ___uri))
                        {
                            context.popAttributes();
                            state = 102;
                            return;
                        }
                        break;
                    case 102:
                        // The surrounding element's end tag, passed back to the parent handler.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                break;
            }
            while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * An attribute event in states 87 to 99 falls forward to the next group. In state 100 it
         * starts the AutoConfiguration child, and in 102 it goes to the parent. Any other state
         * sends it to super.enterAttribute.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do
            {
                switch (state)
                {
                    case 87:
                        state = 90;
                        continue;
                    case 90:
                        state = 93;
                        continue;
                    case 93:
                        state = 96;
                        continue;
                    case 96:
                        state = 99;
                        continue;
                    case 99:
                        state = 102;
                        continue;
                    case 100:
                        _AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromEnterAttribute((AutoConfigurationTypeImpl.class), 101, ___uri, ___local, ___qname));
                        return;
                    case 102:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                break;
            }
            while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors enterAttribute state for state, so the fall-forward chain from 87 to 102 is the
         * same for both halves of an attribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do
            {
                switch (state)
                {
                    case 87:
                        state = 90;
                        continue;
                    case 90:
                        state = 93;
                        continue;
                    case 93:
                        state = 96;
                        continue;
                    case 96:
                        state = 99;
                        continue;
                    case 99:
                        state = 102;
                        continue;
                    case 100:
                        _AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromLeaveAttribute((AutoConfigurationTypeImpl.class), 101, ___uri, ___local, ___qname));
                        return;
                    case 102:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break;
                }
                break;
            }
            while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Receives the text of the current element. In state 3k+1 the matching eat method stores
         * it and the state moves to 3k+2, so the end tag is expected next. A RuntimeException
         * raised inside the switch goes to handleUnexpectedTextException, and the loop is left
         * with the state unchanged.
         */
        public void handleText(String value)
            throws SAXException
        {
            do
            {
                try
                {
                    switch (state)
                    {
                        case 1:
                            // Category text is stored as received. State 2 then waits for the
                            // Category end tag.
                            eatCategory(value);
                            state = 2;
                            return;
                        case 4:
                            // Installed text is parsed as a boolean. If the parse fails and
                            // handleParseConversionException returns, the state still moves to 5.
                            eatInstalled(value);
                            state = 5;
                            return;
                        case 7:
                            eatExecutableFile(value);
                            state = 8;
                            return;
                        case 10:
                            eatStartupParameters(value);
                            state = 11;
                            return;
                        case 13:
                            eatJavaClasspath(value);
                            state = 14;
                            return;
                        case 16:
                            eatProductHome(value);
                            state = 17;
                            return;
                        case 19:
                            eatJavaMainClass(value);
                            state = 20;
                            return;
                        case 22:
                            eatJavaVMParam(value);
                            state = 23;
                            return;
                        case 25:
                            eatJavaVMPath(value);
                            state = 26;
                            return;
                        case 28:
                            eatSoftwareType(value);
                            state = 29;
                            return;
                        case 31:
                            eatIntegrationMainClass(value);
                            state = 32;
                            return;
                        case 34:
                            eatStartupType(value);
                            state = 35;
                            return;
                        case 37:
                            eatShutdownType(value);
                            state = 38;
                            return;
                        case 40:
                            eatMultiInstanceSupport(value);
                            state = 41;
                            return;
                        case 43:
                            eatProductIcon(value);
                            state = 44;
                            return;
                        case 46:
                            eatCommunicationOptions(value);
                            state = 47;
                            return;
                        case 49:
                            eatProductName(value);
                            state = 50;
                            return;
                        case 52:
                            eatProductType(value);
                            state = 53;
                            return;
                        case 55:
                            eatProductId(value);
                            state = 56;
                            return;
                        case 58:
                            eatProductDescription(value);
                            state = 59;
                            return;
                        case 61:
                            eatProductVersion(value);
                            state = 62;
                            return;
                        case 64:
                            eatProductAliasName(value);
                            state = 65;
                            return;
                        case 67:
                            eatProductPhoneNumber(value);
                            state = 68;
                            return;
                        case 70:
                            eatBTFriendlyName(value);
                            state = 71;
                            return;
                        case 73:
                            eatApplication(value);
                            state = 74;
                            return;
                        case 76:
                            eatMessage(value);
                            state = 77;
                            return;
                        case 79:
                            eatActiveInEnvironment(value);
                            state = 80;
                            return;
                        case 82:
                            eatStartupOnEnvironment(value);
                            state = 83;
                            return;
                        case 85:
                            eatShutdownOnEnvironment(value);
                            state = 86;
                            return;
                        // Text after the last scalar element walks the optional states forward the
                        // same way an end tag does, ending at revertToParentFromText.
                        case 87:
                            state = 90;
                            continue;
                        case 90:
                            state = 93;
                            continue;
                        case 93:
                            state = 96;
                            continue;
                        case 96:
                            state = 99;
                            continue;
                        case 99:
                            state = 102;
                            continue;
                        case 100:
                            // Text as the first content of AutoConfiguration also starts the
                            // child, which resumes in state 101.
                            _AutoConfiguration = ((AutoConfigurationTypeImpl) spawnChildFromText((AutoConfigurationTypeImpl.class), 101, value));
                            return;
                        case 102:
                            revertToParentFromText(value);
                            return;
                        default:
                            break;
                    }
                }
                catch (RuntimeException e)
                {
                    // Catches only RuntimeException. A SAXException from an eat method or a parent
                    // hand-off propagates to the caller.
                    handleUnexpectedTextException(value, e);
                }
                break;
            }
            while (true);
        }

        /**
         * Called from handleText in state 70, which then moves to 71. The text is kept exactly as
         * received, including any surrounding whitespace.
         */
        private void eatBTFriendlyName(String value)
            throws SAXException
        {
            try
            {
                _BTFriendlyName = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 61 text, stored raw. An empty element whose end tag arrives in state 61 never
         * reaches here, so _ProductVersion keeps its earlier value.
         */
        private void eatProductVersion(String value)
            throws SAXException
        {
            try
            {
                _ProductVersion = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles state 43 text, then the state moves to 44 to wait for the ProductIcon end tag.
         */
        private void eatProductIcon(String value)
            throws SAXException
        {
            try
            {
                _ProductIcon = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 40 text. WhiteSpaceProcessor.collapse trims and shrinks runs of whitespace before
         * parsing, so " 1 " becomes "1" and yields true, and "0" yields false.
         */
        private void eatMultiInstanceSupport(String value)
            throws SAXException
        {
            try
            {
                _MultiInstanceSupport = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                // Raised only after parseBoolean returns, so a failed parse leaves the flag as it
                // was.
                has_MultiInstanceSupport = true;
            }
            catch (Exception e)
            {
                // If this handler returns instead of throwing, _MultiInstanceSupport keeps its
                // previous value and handleText still advances to 41.
                handleParseConversionException(e);
            }
        }

        /**
         * State 25 text, stored raw. Surrounding whitespace in the path is not trimmed.
         */
        private void eatJavaVMPath(String value)
            throws SAXException
        {
            try
            {
                _JavaVMPath = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 52 text for ProductType, followed by state 53.
         */
        private void eatProductType(String value)
            throws SAXException
        {
            try
            {
                _ProductType = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 10 text. StartupParameters keeps internal and surrounding spaces as received.
         */
        private void eatStartupParameters(String value)
            throws SAXException
        {
            try
            {
                _StartupParameters = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 82 text, collapsed and then parsed. For example, "\ttrue\n" collapses to "true".
         */
        private void eatStartupOnEnvironment(String value)
            throws SAXException
        {
            try
            {
                _StartupOnEnvironment = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                // Raised only when parseBoolean succeeds, matching the rule in the other boolean
                // eat methods.
                has_StartupOnEnvironment = true;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * First text event of the parse, in state 1. It is stored without conversion and is
         * followed by state 2.
         */
        private void eatCategory(String value)
            throws SAXException
        {
            try
            {
                _Category = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 7 text for ExecutableFile.
         */
        private void eatExecutableFile(String value)
            throws SAXException
        {
            try
            {
                _ExecutableFile = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 76 text for Message, followed by state 77.
         */
        private void eatMessage(String value)
            throws SAXException
        {
            try
            {
                _Message = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 34 text for StartupType. No check is made against a fixed set of values.
         */
        private void eatStartupType(String value)
            throws SAXException
        {
            try
            {
                _StartupType = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 19 text for JavaMainClass, stored as is.
         */
        private void eatJavaMainClass(String value)
            throws SAXException
        {
            try
            {
                _JavaMainClass = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 73 text for Application, followed by state 74.
         */
        private void eatApplication(String value)
            throws SAXException
        {
            try
            {
                _Application = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 55 text for ProductId. Nothing here checks it for uniqueness or format.
         */
        private void eatProductId(String value)
            throws SAXException
        {
            try
            {
                _ProductId = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 37 text for ShutdownType, followed by state 38.
         */
        private void eatShutdownType(String value)
            throws SAXException
        {
            try
            {
                _ShutdownType = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 58 text. A description with leading or trailing spaces keeps them.
         */
        private void eatProductDescription(String value)
            throws SAXException
        {
            try
            {
                _ProductDescription = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 79 text, collapsed and parsed as an XML Schema boolean, where true, false, 1 and 0
         * are the accepted forms.
         */
        private void eatActiveInEnvironment(String value)
            throws SAXException
        {
            try
            {
                _ActiveInEnvironment = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                // Set together with the value so that a parsed false still counts as given.
                has_ActiveInEnvironment = true;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 64 text for ProductAliasName.
         */
        private void eatProductAliasName(String value)
            throws SAXException
        {
            try
            {
                _ProductAliasName = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 4 text, the first boolean in the sequence. A value like " false " is collapsed to
         * "false" before parsing.
         */
        private void eatInstalled(String value)
            throws SAXException
        {
            try
            {
                _Installed = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                // Raised after a successful parse; the serializers do not read it.
                has_Installed = true;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 49 text for ProductName, followed by state 50.
         */
        private void eatProductName(String value)
            throws SAXException
        {
            try
            {
                _ProductName = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 22 text for JavaVMParam, stored without splitting or trimming.
         */
        private void eatJavaVMParam(String value)
            throws SAXException
        {
            try
            {
                _JavaVMParam = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 67 text for ProductPhoneNumber, stored as a string, so formatting characters are
         * kept.
         */
        private void eatProductPhoneNumber(String value)
            throws SAXException
        {
            try
            {
                _ProductPhoneNumber = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 31 text for IntegrationMainClass, followed by state 32.
         */
        private void eatIntegrationMainClass(String value)
            throws SAXException
        {
            try
            {
                _IntegrationMainClass = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 46 text for CommunicationOptions, stored as one string.
         */
        private void eatCommunicationOptions(String value)
            throws SAXException
        {
            try
            {
                _CommunicationOptions = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 28 text for SoftwareType, followed by state 29.
         */
        private void eatSoftwareType(String value)
            throws SAXException
        {
            try
            {
                _SoftwareType = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 13 text for JavaClasspath. Separators inside the value are left untouched.
         */
        private void eatJavaClasspath(String value)
            throws SAXException
        {
            try
            {
                _JavaClasspath = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 85, the last text element. After it, state 86 waits for the end tag that opens the
         * optional tail at 87.
         */
        private void eatShutdownOnEnvironment(String value)
            throws SAXException
        {
            try
            {
                _ShutdownOnEnvironment = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                // Raised only once parsing succeeds, so it tells a parsed false apart from a
                // missing or rejected value.
                has_ShutdownOnEnvironment = true;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * State 16 text for ProductHome, followed by state 17.
         */
        private void eatProductHome(String value)
            throws SAXException
        {
            try
            {
                _ProductHome = value;
            }
            catch (Exception e)
            {
                handleParseConversionException(e);
            }
        }

    }

}
