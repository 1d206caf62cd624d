/*
 * Holds an ordered list of item objects for a JAXB-style binding and writes it out through an
 * XMLSerializer. Callers read and change the list through getItems, and unmarshalling is handed to
 * a SectionHandler built over this object. Element and attribute serialization both walk that same
 * content list. The schema grammar used for validation is deserialized on the first
 * createRawValidator call and then kept in a static field shared by all instances.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListHolder;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.SAXException;

public class ItemListImpl
  implements ItemListHolder, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
  /**
   * getItems returns this list itself, so changes made through it are the ones serialized later.
   */
  protected ListImpl content = new ListImpl(new ArrayList());
  /**
   * Stays null until createRawValidator first runs, then is reused by every instance.
   */
  private static Grammar grammar;
  /**
   * Resolved once when the class loads, through loadClass, and ends up null if that lookup throws
   * ClassNotFoundException.
   */
  public static final Class contentType = (ItemListImpl.contentClass != null) ? ItemListImpl.contentClass : (ItemListImpl.contentClass = loadClass(decryptString("")));
  static Class contentClass;
  static Class primaryInterfaceClass;
  static Class jaxbClass;

  /**
   * Caches ItemListHolder.class on first use, the same value getPrimaryInterface returns.
   */
  private static final Class loadPrimaryInterfaceClass()
  {
    return (primaryInterfaceClass != null) ? primaryInterfaceClass : (primaryInterfaceClass = ItemListHolder.class);
  }

  public List getItems()
  {
    return this.content;
  }

  /**
   * Each call builds a new SectionHandler tied to this object and the given context.
   */
  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
  {
    return new SectionHandler(this, context);
  }

  public void serializeElementBody(XMLSerializer context)
    throws SAXException
  {
    int revisionReserved = ProductNode.revision;
    int idx_0 = 0;
    int len0 = this.content.size();

    // Walks content by index until idx_0 reaches the size read before the loop. When
    // ProductNode.revision is 0, an Element entry is written through childAsElementBody and the
    // walk moves on to the next entry.
    while (idx_0 != len0)
    {
      if (this.content.get(idx_0) instanceof Element) {
        context.childAsElementBody((JAXBObject)this.content.get(idx_0++));
        if (revisionReserved == 0) {
          continue;
        }
      }

      // Other entries are wrapped in a start and end element pair. Namespace URIs, then
      // attributes, then the body all come from the same entry, because idx_1 and idx_2 start at
      // idx_0. Each phase must be closed before the next one begins.
      int idx_1 = idx_0;
      int idx_2 = idx_0;

      context.startElement("", decryptString(""));
      context.childAsURIs((JAXBObject)this.content.get(idx_1++));
      context.endNamespaceDecls();
      context.childAsAttributes((JAXBObject)this.content.get(idx_2++));
      context.endAttributes();
      context.childAsElementBody((JAXBObject)this.content.get(idx_0++));
      context.endElement();
      // A nonzero revision value ends the loop after this one pass.
      if (revisionReserved != 0) {
        break;
      }
    }
  }

  public void serializeAttributes(XMLSerializer context)
    throws SAXException
  {
    int idx_0 = 0;
    int len0 = this.content.size();
  }

  public void serializeAttributeBody(XMLSerializer context)
    throws SAXException
  {
    int revisionReserved = ProductNode.revision;
    int idx_0 = 0;
    int len0 = this.content.size();

    // Same walk as serializeElementBody, except that Element entries go to childAsAttributeBody.
    while (idx_0 != len0)
    {
      if (this.content.get(idx_0) instanceof Element) {
        context.childAsAttributeBody((JAXBObject)this.content.get(idx_0++));
        if (revisionReserved == 0) {
          continue;
        }
      }

      int idx_1 = idx_0;
      int idx_2 = idx_0;

      context.startElement("", decryptString(""));
      context.childAsURIs((JAXBObject)this.content.get(idx_1++));
      context.endNamespaceDecls();
      context.childAsAttributes((JAXBObject)this.content.get(idx_2++));
      context.endAttributes();
      context.childAsElementBody((JAXBObject)this.content.get(idx_0++));
      context.endElement();
      if (revisionReserved != 0) {
        break;
      }
    }
  }

  public void serializeURIs(XMLSerializer context)
    throws SAXException
  {
    int idx_0 = 0;
    int len0 = this.content.size();
  }

  public Class getPrimaryInterface()
  {
    return (primaryInterfaceClass != null) ? primaryInterfaceClass : (primaryInterfaceClass = ItemListHolder.class);
  }

  /**
   * Every call builds a new REDocumentDeclaration over the one cached grammar.
   */
  public DocumentDeclaration createRawValidator() {
    if (grammar == null) {
      grammar = SchemaDeserializer.deserialize(decryptString(""));
    }

    return new REDocumentDeclaration(grammar);
  }

  // XORs every character with a repeating five-value mask.
  private static String decryptString(String str) {
    char[] buf = str.toCharArray();
    int len = buf.length;

    // For example, index 7 gives 7 % 5 = 2, so that character is XORed with 58. Running the
    // routine twice gives back its input.
    for (int i = 0; i < len; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 92; break;
      case 1:
        mask = 89; break;
      case 2:
        mask = 58; break;
      case 3:
        mask = 39; break;
      default:
        mask = 117;
      }
      buf[i] = (char)(buf[i] ^ mask);
    }
    return new String(buf);
  }

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Prints the trace and returns null instead of throwing, so callers get null for a name that
      // cannot be found.
      e.printStackTrace();
      return null;
    }
  }
}
