/*
 * FileHandlerServerDataImpl binds the root element FileHandlerServerData on top of
 * FileHandlerServerDataTypeImpl, which supplies its URIs, attributes and child content.
 * Serialization wraps that superclass content in the element's own start and end tags. Validation
 * uses a grammar built once and shared by all instances. The nested Unmarshaller is a small state
 * machine: it consumes the start tag, hands the InputFileName child and what follows to the type's
 * own Unmarshaller, then consumes the end tag and passes any later events back to its parent
 * handler.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerData;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * element "FileHandlerServerData".
 * <p><i> Generated </i>
 */
public class FileHandlerServerDataImpl extends FileHandlerServerDataTypeImpl implements FileHandlerServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {



	//-----------------------------------
	// implementation of RIElement methods

	public String ____jaxb_ri____getNamespaceURI() {
		// Together with the local name, this identifies the element and matches the pair that
		// ObjectFactory's GrammarInfoImpl recognizes.
		return "";
	}

	public String ____jaxb_ri____getLocalName() {
		return "FileHandlerServerData";
	}

	//-----------------------------------------------------
	// implementation of getPrimaryInterface method

	public Class getPrimaryInterface() {

		// Returns the FileHandlerServerData interface, not this implementation class.
		Class c = PRIMARY_INTERFACE_CLASS();
		return c;
	}

	/**
	 * Loads the interface lazily and caches it in primaryInterfaceClass; a missing class becomes a
	 * NoClassDefFoundError.
	 */
	private static final Class PRIMARY_INTERFACE_CLASS() {

		Class c = primaryInterfaceClass;
		if ( c == null ) {
			try {
				c = Class.forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerData");
				primaryInterfaceClass = c;
			} catch ( ClassNotFoundException e ) {
				throw new NoClassDefFoundError( e.getMessage() );
			}
		}
		return c;
	}
	static java.lang.Class primaryInterfaceClass;
	/**
	 * Set in the static block below by the same load-or-fail pattern that ObjectFactory uses.
	 */
	public static final Class version;
	static java.lang.Class versionClass;
	static {
		// recognize the JAXB version used.
		if ( versionClass == null ) {
			try {
				java.lang.Class c;
				c = Class.forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.JAXBVersion");
				versionClass = c;
			} catch ( ClassNotFoundException e ) {
				throw new NoClassDefFoundError( e.getMessage() );
			}
		}
		version = versionClass;
	}

	public UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context ) {
		// Each call builds a new handler that writes into this object.
		return new Unmarshaller( this, context );
	}

	public void serializeElementBody( XMLSerializer context ) throws SAXException {
		// The calls go in a fixed order: start tag, namespace declarations, attributes, content,
		// end tag; the superclass supplies every part except the tag itself.
		context.startElement("", "FileHandlerServerData");

		super.serializeURIs(context);
		context.endNamespaceDecls();

		super.serializeAttributes(context);
		context.endAttributes();

		super.serializeElementBody(context);
		context.endElement();
	}

	/**
	 * Empty, so calling this on the element emits nothing. The type's attributes are written only
	 * through the explicit super calls inside serializeElementBody.
	 */
	public void serializeAttributes( XMLSerializer context ) throws SAXException {
	}

	public void serializeAttributeBody( XMLSerializer context ) throws SAXException {
		context.startElement("", "FileHandlerServerData");

		super.serializeURIs(context);
		context.endNamespaceDecls();

		super.serializeAttributes(context);
		context.endAttributes();

		super.serializeElementBody(context);
		context.endElement();
	}

	public void serializeURIs( XMLSerializer context ) throws SAXException {
	}

	private static Grammar schemaFragment;

	public DocumentDeclaration createRawValidator() {
		// The grammar is deserialized on first use and kept in a static field; each call wraps
		// that shared grammar in a new REDocumentDeclaration.
		if( schemaFragment == null ) {
			schemaFragment = SchemaDeserializer.deserialize(
				(  "")
			);
		}
		return new REDocumentDeclaration(schemaFragment);
	}




	/**
	 * implements reader logic for element FileHandlerServerData.
	 * <p><i> Generated </i>
	 */
	public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		/**
		 * The object being filled; the child handler spawned for the content writes into the same
		 * instance.
		 */
		final FileHandlerServerDataImpl impl;

		public Unmarshaller( FileHandlerServerDataImpl impl, UnmarshallingContext context) {
			super( context, "----" );
			this.impl = impl;
		}

		protected Unmarshaller(FileHandlerServerDataImpl impl, UnmarshallingContext context, int startState) {
			this(impl, context);
			// Lets a caller resume this handler at a given state instead of the one the public
			// constructor leaves.
			state = startState;
		}

		public Object owner() {
		    return impl;
		}

		/**
		 * State 0 is before the start tag, 1 after it, 2 after the type's handler has returned,
		 * and 3 after the end tag. For example, <FileHandlerServerData><InputFileName>… goes 0 to
		 * 1, then spawns a handler, comes back at 2, and the closing tag moves it to 3.
		 */
		private static final int STATE_ATTRIBUTE_1 = 1;
		private static final int STATE_CONTENT = 2;
		private static final int STATE_LEAVE = 3;

		public void enterElement(
		    String ___uri, String ___local, String ___qname,
		    Attributes __atts )
			throws SAXException {

			if( ___local=="FileHandlerServerData" && ___uri=="" && super.state == 0 ) {
				// The start tag's attributes stay pushed while the content is read; popAttributes
				// at the end tag balances this push.
				context.pushAttributes(__atts, false);
				super.state = STATE_ATTRIBUTE_1;
				return;
			}

			if( ___local=="InputFileName" && ___uri=="" && (super.state==1) ) {
				// Replays the InputFileName start event into the type's Unmarshaller for the same
				// impl; when that handler finishes, control returns here in STATE_CONTENT.
				spawnHandlerFromEnterElement(
					(new FileHandlerServerDataTypeImpl.Unmarshaller( impl,context)),
					STATE_CONTENT,
					___uri,___local,___qname,
					__atts );
				return;
			}

			// After the end tag, any further event belongs to the enclosing handler, so it is
			// passed back to the parent.
			if( true && super.state == STATE_LEAVE ) {
				revertToParentFromEnterElement( ___uri,___local,___qname,__atts );
				return;
			}
			// Events that match no case above go to the superclass handler.
			super.enterElement(___uri,___local,___qname,__atts);
		}

		public void leaveElement(
		    String ___uri, String ___local, String ___qname )
			throws SAXException {

			// The end tag is accepted only after the content handler has returned, that is, in
			// STATE_CONTENT.
			if( ___local=="FileHandlerServerData" && ___uri=="" && super.state == STATE_CONTENT ) {
				context.popAttributes();
				super.state = STATE_LEAVE;
				return;
			}

			if( true && super.state == STATE_LEAVE ) {
				revertToParentFromLeaveElement( ___uri, ___local, ___qname );
				return;
			}
			super.leaveElement(___uri,___local,___qname);
		}

		public void enterAttribute(
		    String ___uri, String ___local, String ___qname )
			throws SAXException {

			if( true && super.state == STATE_LEAVE ) {
				revertToParentFromEnterAttribute( ___uri, ___local, ___qname );
				return;
			}
			super.enterAttribute(___uri,___local,___qname);
		}

		public void leaveAttribute(
		    String ___uri, String ___local, String ___qname )
			throws SAXException {

			if( true && super.state == STATE_LEAVE ) {
				revertToParentFromLeaveAttribute( ___uri, ___local, ___qname );
				return;
			}
			super.leaveAttribute(___uri,___local,___qname);
		}

		public void handleText(final String value)
			throws SAXException {
			// Only in STATE_LEAVE is text passed on to the parent; a RuntimeException raised there
			// goes to handleUnexpectedTextException.
			try {

			    if( true && super.state == STATE_LEAVE ) {
			        revertToParentFromText( value );
			        return;
			    }
			} catch( RuntimeException e ) {
			    handleUnexpectedTextException( value, e );
			}
		}

	}


}
