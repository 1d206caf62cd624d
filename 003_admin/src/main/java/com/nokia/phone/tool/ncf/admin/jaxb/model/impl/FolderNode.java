/*
 * Holds a titled group of items for the XML binding layer: a title string plus two item lists,
 * which the getters return as the live lists themselves. Serializing writes a title element first,
 * then walks the getChildren list and then the getExtras list. Each item is written either as its
 * bare body, when it is an Element, or wrapped in a new element carrying its namespaces and
 * attributes. A counter read from ProductNode at the start of each pass decides whether a list is
 * walked to its end or left after one pass. Unmarshalling goes to a RecordHandler bound to this
 * instance, and validation uses a grammar that is deserialized once and cached.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemGroup;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.SAXException;

public class FolderNode implements ItemGroup, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
  /**
   * Backing list for getChildren, handed out as is, so edits made by callers change what the first
   * serialization loop writes.
   */
  protected ListImpl elements = (new ListImpl((new ArrayList())));
  /**
   * Title text, written inside the leading element of each body pass; a conversion failure goes to
   * Util.handlePrintConversionException instead of being thrown.
   */
  protected String text;
  /**
   * Backing list for getExtras, serialized after the elements list and in the same way.
   */
  protected ListImpl children = (new ListImpl((new ArrayList())));
  public static final Class contentClass;
  private static Grammar grammar;
  
  static {
    // Resolved once at class load from a decoded name, reusing implClass if it is already set;
    // loadClass yields null when the class is missing, so contentClass may be null.
    contentClass = FolderNode.implClass == null ? (FolderNode.implClass = loadClass(decodeString(""))) : FolderNode.implClass;
  }
  
  static Class implClass;
  static Class primaryInterfaceClass;
  static Class boundClass;
  static Class typeClass;
  
  /**
   * Caches ItemGroup.class in primaryInterfaceClass on the first call, the same value
   * getPrimaryInterface returns.
   */
  private static final Class loadContentClass() {
    return primaryInterfaceClass == null ? (primaryInterfaceClass = ItemGroup.class) : primaryInterfaceClass;
  }
  
  public List getChildren() {
    return FolderNode.this.elements;
  }
  
  public String getTitle() {
    return FolderNode.this.text;
  }
  
  public void setTitle(String string) {
    FolderNode.this.text = string;
  }
  
  public List getExtras() {
    return FolderNode.this.children;
  }
  
  /**
   * Each call builds a fresh RecordHandler bound to this object, so parsed content lands in this
   * instance's fields.
   */
  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext unmarshallingContext) {
    return (new RecordHandler(FolderNode.this, unmarshallingContext));
  }
  
  public void serializeElementBody(XMLSerializer xMLSerializer) throws SAXException {
    // Read once per call, so both loops below see the same value even if ProductNode.revision
    // changes meanwhile.
    int revision = ProductNode.revision;
    int index = 0;
    final int size = FolderNode.this.elements.size();
    int extraIndex = 0;
    final int extraSize = FolderNode.this.children.size();
    xMLSerializer.startElement("", decodeString(""));
    xMLSerializer.endNamespaceDecls();
    xMLSerializer.endAttributes();
    try {
      xMLSerializer.text(FolderNode.this.text);
    } catch (Exception exception) {
      Util.handlePrintConversionException(this, exception, xMLSerializer);
    }
    xMLSerializer.endElement();
    // With revision 0 and elements holding an Element then a plain object, the first pass writes
    // the Element's body and continues; the second wraps the other object, and index reaching 2
    // ends the loop. With any non-zero revision the loop leaves after its first pass.
    while (index!=size){			
			if (FolderNode.this.elements.get(index) instanceof Element) {
				
				xMLSerializer.childAsElementBody((JAXBObject)FolderNode.this.elements.get(index++));
				if (revision == 0)
				continue;
				
				}
			xMLSerializer.startElement("", decodeString(""));
			xMLSerializer.childAsURIs((JAXBObject)FolderNode.this.elements.get(index));
			xMLSerializer.endNamespaceDecls();
			xMLSerializer.childAsAttributes((JAXBObject)FolderNode.this.elements.get(index));
			xMLSerializer.endAttributes();
			xMLSerializer.childAsElementBody((JAXBObject)FolderNode.this.elements.get(index++));
			xMLSerializer.endElement();
			
			if (revision!=0)
				break;
    }
    while (extraIndex!=extraSize){
			if (FolderNode.this.children.get(extraIndex) instanceof Element) {
				xMLSerializer.childAsElementBody((JAXBObject)FolderNode.this.children.get(extraIndex++));
				if (revision == 0)continue;
				}
			xMLSerializer.startElement("", decodeString(""));
			xMLSerializer.childAsURIs((JAXBObject)FolderNode.this.children.get(extraIndex));
			xMLSerializer.endNamespaceDecls();
			xMLSerializer.childAsAttributes((JAXBObject)FolderNode.this.children.get(extraIndex));
			xMLSerializer.endAttributes();
			xMLSerializer.childAsElementBody((JAXBObject)FolderNode.this.children.get(extraIndex++));
			xMLSerializer.endElement();
			if (revision!=0)break;
    }
  }
  
  /**
   * Writes nothing, although both list sizes are still read; the title and both lists go out only
   * through the body methods.
   */
  public void serializeAttributes(XMLSerializer xMLSerializer) throws SAXException {
    int index = 0;
    FolderNode.this.elements.size();
    int extraIndex = 0;
    FolderNode.this.children.size();
  }
  
  /**
   * Keeps the order of serializeElementBody, but Element items go through childAsAttributeBody,
   * while wrapped items still use childAsElementBody.
   */
  public void serializeAttributeBody(XMLSerializer xMLSerializer) throws SAXException {
    int revision = ProductNode.revision;
    int index = 0;
    final int size = FolderNode.this.elements.size();
    int extraIndex = 0;
    final int extraSize = FolderNode.this.children.size();
    xMLSerializer.startElement("", decodeString(""));
    xMLSerializer.endNamespaceDecls();
    xMLSerializer.endAttributes();
    try {
      xMLSerializer.text(FolderNode.this.text);
    } catch (Exception exception) {
      Util.handlePrintConversionException(this, exception, xMLSerializer);
    }
    xMLSerializer.endElement();
    
    while (index!=size){
    if (FolderNode.this.elements.get(index) instanceof Element) {
        xMLSerializer.childAsAttributeBody((JAXBObject)FolderNode.this.elements.get(index++));
        if (revision == 0)
        continue;
      }
      xMLSerializer.startElement("", decodeString(""));
      xMLSerializer.childAsURIs((JAXBObject)FolderNode.this.elements.get(index));
      xMLSerializer.endNamespaceDecls();
      xMLSerializer.childAsAttributes((JAXBObject)FolderNode.this.elements.get(index));
      xMLSerializer.endAttributes();
      xMLSerializer.childAsElementBody((JAXBObject)FolderNode.this.elements.get(index++));
      xMLSerializer.endElement();
      if (revision != 0)
      break;
    }
    while (extraIndex!=extraSize){
      if (FolderNode.this.children.get(extraIndex) instanceof Element) {
        xMLSerializer.childAsAttributeBody((JAXBObject)FolderNode.this.children.get(extraIndex++));
        if (revision == 0)
        continue;
      }
      xMLSerializer.startElement("", decodeString(""));
      xMLSerializer.childAsURIs((JAXBObject)FolderNode.this.children.get(extraIndex));
      xMLSerializer.endNamespaceDecls();
      xMLSerializer.childAsAttributes((JAXBObject)FolderNode.this.children.get(extraIndex));
      xMLSerializer.endAttributes();
      xMLSerializer.childAsElementBody((JAXBObject)FolderNode.this.children.get(extraIndex++));
      xMLSerializer.endElement();
      if (revision != 0)
      break;
    }
  }
  
  public void serializeURIs(XMLSerializer xMLSerializer) throws SAXException {
    int index = 0;
    FolderNode.this.elements.size();
    int extraIndex = 0;
    FolderNode.this.children.size();
  }
  
  public Class getPrimaryInterface() {
    return primaryInterfaceClass == null ? (primaryInterfaceClass = ItemGroup.class) : primaryInterfaceClass;
  }
  
  public DocumentDeclaration createRawValidator() {
    // The grammar is deserialized on the first call and kept in a static field shared by all
    // instances; each call still returns a new declaration over it.
    if (grammar == null) {
      grammar = SchemaDeserializer.deserialize(decodeString(""));
    }
    return new REDocumentDeclaration(grammar);
  }
  
  /**
   * Returns null instead of throwing when the class cannot be found, after printing the stack
   * trace.
   */
  static Class loadClass(String string) {
    try {
      return Class.forName(string);
    } catch (ClassNotFoundException classNotFoundException) {
      classNotFoundException.printStackTrace();
      return null;
    }
  }
  
  // XORs each character with a repeating five-value key
  private static String decodeString(String string) {
    char[] ca = string.toCharArray();
    int length = ca.length;
    int index = 0;
    // This check keeps the do-while from touching ca[0] of an empty array, so empty input comes
    // back unchanged.
    if (string.length() == 0) return string;
    do {
      int key;
      // The key cycles by position: index 7 gives 7 % 5 = 2, so key 125. XORing with the same key
      // twice restores a character, so applying this function twice returns the input.
      switch (index % 5) {
        case 0:
          key = 49;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 110;
          break;
        default:
          key = 41;
          break;
      }
      ca[index] = (char)(ca[index] ^ key);
      ++index;
    } while (index < length);
    return new String(ca);
  }
  
  public static int flags = 0;


}
