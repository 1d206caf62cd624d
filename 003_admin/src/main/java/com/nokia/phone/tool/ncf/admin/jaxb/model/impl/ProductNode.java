/*
 * Holds six page settings, five strings and one boolean, behind bean accessors, and writes them to
 * an XML serializer as six child elements in the fixed order title, enabled, label, name, kind,
 * path. Unmarshalling is handed to a new ItemListElementUnmarshaller bound to this instance.
 * Validation builds a REDocumentDeclaration from a grammar that is deserialized once and kept in a
 * static field. The static initializer fills ownClass when the class loads, and the attribute and
 * URI passes write nothing.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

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

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.SAXException;

/**
 * JAXB binding implementation of {@link com.nokia.phone.tool.ncf.admin.jaxb.model.PageSettings}.
 */

public class ProductNode implements com.nokia.phone.tool.ncf.admin.jaxb.model.PageSettings, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
	protected String name;
	/**
	 * Backs getDescription and setDescription and is written fifth.
	 */
	protected String kind;
	/**
	 * Backs getSource and setSource and is written last.
	 */
	protected String path;
	/**
	 * Backs getPath and setPath and is written first.
	 */
	protected String title;
	/**
	 * Backs getUrl and setUrl and is written third.
	 */
	protected String label;
	/**
	 * Becomes true on any setEnabled call and is never reset here, so it tells an explicit false
	 * apart from the default false.
	 */
	protected boolean enabledSet;
	protected boolean enabled;
	/**
	 * Set once by the static initializer; it is null if loadClass cannot find the class.
	 */
	public static final Class ownClass;
	/**
	 * Filled on the first createRawValidator call and then shared by every instance.
	 */
	private static Grammar schemaGrammar;
	static Class interfaceClass;
	static Class primaryInterfaceClass;
	public static int revision;

	/**
	 * Returns the cached interface class, storing PageSettings.class the first time; this matches
	 * getPrimaryInterface but needs no instance.
	 */
	private static final Class resolveInterfaceClass() {
		return primaryInterfaceClass = (primaryInterfaceClass != null
					  ? primaryInterfaceClass
					  : com.nokia.phone.tool.ncf.admin.jaxb.model.PageSettings.class);
	}

	public String getName() {
		return name;
	}

	public void setName(String param) {
		name = param;
	}

	public String getDescription() {
		return kind;
	}

	public void setDescription(String param) {
		kind = param;
	}

	public String getSource() {
		return path;
	}

	public void setSource(String param) {
		path = param;
	}

	public String getPath() {
		return title;
	}

	public void setPath(String param) {
		title = param;
	}

	public String getUrl() {
		return label;
	}

	public void setUrl(String param) {
		label = param;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean param){
		enabled = param;
		enabledSet = true;
	}

	/**
	 * Each call makes a new handler bound to this object, so unmarshalled values land in these
	 * fields.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new ItemListElementUnmarshaller(this, context);
	}

	/**
	 * Every text write is wrapped, so a conversion failure goes to
	 * Util.handlePrintConversionException and the element is still closed by endElement.
	 */
	public void serializeElementBody(XMLSerializer context) throws SAXException {
		// The serializer is driven in this order for each element: startElement,
		// endNamespaceDecls, endAttributes, text, endElement.
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(title);
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			// printBoolean gives "true" or "false", and the value is written even when enabledSet
			// is false.
			context.text(DatatypeConverter.printBoolean(enabled));
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(label);
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(name);
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(kind);
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(path);
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
	}

	public void serializeAttributes(XMLSerializer context) throws SAXException {
	}

	/**
	 * Emits the same six elements in the same order as serializeElementBody.
	 */
	public void serializeAttributeBody(XMLSerializer context) throws SAXException {
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(title);
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(DatatypeConverter.printBoolean(enabled));
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(label);
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(name);
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(kind);
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
		context.startElement("", decodeString(""));
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(path);
		} catch (Exception ex) {
			Util.handlePrintConversionException(this, ex, context);
		}

		context.endElement();
	}

	public void serializeURIs(XMLSerializer context) throws SAXException {
	}

	public Class getPrimaryInterface() {
		return primaryInterfaceClass = (primaryInterfaceClass != null
					  ? primaryInterfaceClass
					  : com.nokia.phone.tool.ncf.admin.jaxb.model.PageSettings.class);
	}

	/**
	 * The first call deserializes the grammar and caches it; later calls reuse it, but each call
	 * returns a new REDocumentDeclaration.
	 */
	public DocumentDeclaration createRawValidator() {
		schemaGrammar = (schemaGrammar != null
						 ? schemaGrammar
						 : SchemaDeserializer.deserialize(decodeString("")));

		return new REDocumentDeclaration(schemaGrammar);
	}

	/**
	 * Prints the stack trace and returns null instead of throwing when the class is missing.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
			return null;
		}
	}

	// XOR-decodes an obfuscated string constant with a repeating five-value key.
	private static String decodeString(String s) {
		// Works on the array from toCharArray, a fresh copy, so the input string itself is left
		// unchanged.
		char[] ca = s.toCharArray();
		int len = ca.length;
		int pos = 0;

		// Empty input returns at once, because the do-while would otherwise read ca[0] from an
		// empty array.
		if (s.length() == 0) return s;
		do {
			char c = ca[pos];
			// The position modulo 5 selects the mask: for example, pos 7 gives rem 2, so that char
			// is XORed with 32, and pos 10 gives rem 0, so it uses 118.
			int rem = pos % 5;
			int mask = rem == 0 ? 118 : (rem == 1 ? 15 : (rem == 2 ? 32 : (rem == 3 ? 121 : 45)));
			ca[pos] = (char)(c ^ mask);
			pos++;
		} while (pos < len);

		return new String(ca);
	}

	static {
		// Loads the class only while interfaceClass is still null, and stores the result in both
		// interfaceClass and ownClass.
		ownClass = interfaceClass == null ? (interfaceClass = loadClass(decodeString(""))) : interfaceClass;
	}
}
