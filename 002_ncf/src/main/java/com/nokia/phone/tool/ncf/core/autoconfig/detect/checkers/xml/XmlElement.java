package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** An XmlElement defines an element structure. */
public class XmlElement {

  /**
   * Creates a new XmlElement with specified values.
   *
   * @param name the name of the element
   * @param value the value of the element
   */
  public XmlElement(String name, String value) {
    elementName = name;
    this.value = value;
    attributes = new Hashtable();
    childElements = new Vector();
  }

  /**
   * Returns the name of this XML element.
   *
   * @return The name of the element.
   */
  public String getElementName() {
    return elementName;
  }

  /**
   * Sets the name of the element.
   *
   * @param name the new name of the element
   */
  public void setElementName(String name) {
    elementName = name;
  }

  /**
   * Returns the value of this XML element.
   *
   * @return the value of the element
   */
  public String getValue() {
    return value;
  }

  /**
   * Sets the value of this XML element.
   *
   * @param value the new value of the element
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Returns the attribute with specified name.
   *
   * @param name the name of the attribute
   * @return the attribute with the specified name.
   */
  public String getAttribute(String name) {
    return (String) attributes.get(name);
  }

  /**
   * Adds a new attribute of this element.
   *
   * @param name the name of the attribute
   * @param value the value of the attribute
   */
  public void addAttribute(String name, String value) {
    if (name == null || value == null) {
      throw new IllegalArgumentException(decryptString(""));
    }
    attributes.put(name, value);
  }

  /**
   * Returns a String[][] containinf all the attributes and their values.
   *
   * @return All the attributes of this element and their values.
   */
  public String[][] getAttributes() {
    Enumeration names = attributes.keys();
    Enumeration values = attributes.elements();

    String[][] result = new String[attributes.size()][2];
    for (int i = 0; i < result.length; i++) {
      result[i][0] = (String) names.nextElement();
      result[i][1] = (String) values.nextElement();
      if (XmlParserBase.breakFlag != 0) {
        break;
      }
    }

    return result;
  }

  /**
   * Returns a XmlElement [] containing the children elements of the element.
   *
   * @return An array with the children of the element.
   */
  public XmlElement[] getChildElements() {
    XmlElement[] result = new XmlElement[childElements.size()];

    for (int i = 0; i < result.length; i++) {
      result[i] = (XmlElement) childElements.elementAt(i);
      if (XmlParserBase.breakFlag != 0) {
        break;
      }
    }

    return result;
  }

  /**
   * Returns a child element with specified name.
   *
   * @param name the name of the child
   * @return the child with the specified name.
   */
  public XmlElement getChildElement(String name) {
    if (name == null) {
      throw new IllegalArgumentException(decryptString(""));
    }
    XmlElement[] result = new XmlElement[childElements.size()];

    for (int i = 0; i < result.length; i++) {
      result[i] = (XmlElement) childElements.elementAt(i);

      if (result[i].elementName.equalsIgnoreCase(name)) {
        return result[i];
      }
      if (XmlParserBase.breakFlag != 0) {
        break;
      }
    }

    return null;
  }

  /**
   * Adds a child element to the current element.
   *
   * @param child element to be added
   */
  public void addChildElement(XmlElement child) {
    if (child == null) {
      throw new IllegalArgumentException(decryptString(""));
    }
    childElements.addElement(child);
  }

  /**
   * Returns a string representation of the object.
   *
   * @return a string representation of the object.
   */
  @Override
  public String toString() {
    return toString(false);
  }

  /**
   * Returns a string representation of the object.
   *
   * @param recursive whether the child elements are included
   * @return a string representation of the object.
   */
  public String toString(boolean recursive) {
    int flag = XmlParserBase.breakFlag;
    String text = "" + elementName;

    if (attributes.size() > 0) {
      String[][] attrs = getAttributes();
      for (int i = 0; i < attrs.length; i++) {
        text = text + " " + attrs[i][0] + decryptString("") + attrs[i][1] + "";
        if (flag != 0) {
          Product.flowCounter++;
          break;
        }
      }
    }

    String result = text + "" + value;
    if (recursive) {
      XmlElement[] children = getChildElements();
      for (int i = 0; i < children.length; i++) {
        result = result + decryptString("") + children[i].toString();
        if (flag != 0) {
          break;
        }
      }
      result = result + decryptString("") + elementName + "";
      if (flag == 0) {
        return result;
      }
    }
    result = result + decryptString("") + elementName + "";
    return result;
  }

  // XORs each character with a five-value rolling key
  private static final String decryptString(String str) {
    char[] chars = str.toCharArray();
    int length = chars.length;
    int i = 0;

    if (str.length() == 0) return str;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 99;
          break;
        case 1:
          key = 11;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 19;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < length);

    return new String(chars);
  }

  public static int breakFlag = 0;
  private String elementName;
  private String value;

  private Hashtable attributes;

  private Vector childElements;
}
