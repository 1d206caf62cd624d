package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import java.io.File;

/** SymbianInstalledParser. */
public class SymbianInstalledParser extends XmlParserBase {

  /**
   * @param file data file
   * @param name pattern
   * @return the install path, or null if not found
   * @throws Exception if an error occurs
   */
  public String getInstallPath(File file, String name) throws Exception {

    if (file == null || name == null) {
      throw new IllegalArgumentException(decryptString(""));
    }
    if (!file.exists()) {
      return null;
    }

    // parse the XML document without its doctype element
    try {
      readXmlDocument(removeDoctypeElement(file));
    } catch (Exception e) {
      return null;
    }

    XmlElement[] resourceElements = search(decryptString(""));

    for (int i = 0; i < resourceElements.length; i++) {
      XmlElement elem = resourceElements[i].getChildElement(decryptString(""));

      if (elem != null && elem.getValue().equalsIgnoreCase(name)) {
        elem = resourceElements[i].getChildElement(decryptString(""));
        if (elem != null) {
          return elem.getValue();
        }
      }
      if (XmlParserBase.breakFlag != 0) {
        break;
      }
    }

    return null;
  }

  public static boolean flag = false;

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
          key = 43;
          break;
        case 1:
          key = 69;
          break;
        case 2:
          key = 114;
          break;
        case 3:
          key = 14;
          break;
        default:
          key = 93;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < length);

    return new String(chars);
  }
}
