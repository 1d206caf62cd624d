/*
 * Reads an XML data file and returns the text of a child element under the first searched element
 * whose attribute equals the given name, ignoring case; null means no match or no file.
 */
package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import java.io.File;

/** SymbianDevicesParser. */
public class SymbianDevicesParser extends XmlParserBase {

  /**
   * @param file data file
   * @param name pattern
   * @return the install path, or null if not found
   * @throws Exception if an error occured
   */
  public String getInstallPath(File file, String name) throws Exception {

    // Null arguments are rejected up front, while a missing file only yields null.
    if (file == null || name == null) {
      throw new IllegalArgumentException(decryptString(""));
    }
    if (!file.exists()) {
      return null;
    }

    readXmlDocument(file);

    XmlElement[] mapElements = search(decryptString(""));

    for (int i = 0; i < mapElements.length; i++) {
      String contents = mapElements[i].getAttribute(decryptString(""));
      if (contents != null && contents.equalsIgnoreCase(name)) {
        // A matching element without the expected child does not end the search; the loop moves on
        // to the next element.
        XmlElement elem = mapElements[i].getChildElement(decryptString(""));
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
    // Character i takes the key chosen by i % 5, so index 7 uses 82; XOR with the same key twice
    // restores the character.
    char[] chars = str.toCharArray();
    int length = chars.length;
    int i = 0;

    if (str.length() == 0) return str;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 38;
          break;
        case 1:
          key = 58;
          break;
        case 2:
          key = 82;
          break;
        case 3:
          key = 59;
          break;
        default:
          key = 109;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < length);

    return new String(chars);
  }
}
