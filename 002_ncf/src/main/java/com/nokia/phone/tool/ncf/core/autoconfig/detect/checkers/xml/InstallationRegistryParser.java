package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import java.io.File;

public class InstallationRegistryParser extends XmlParserBase {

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

    // parse the XML document

    readXmlDocument(file);

    XmlElement[] resourceElements = search(decryptString(""));

    for (int i = 0; i < resourceElements.length; i++) {
      XmlElement element =
          resourceElements[i].getChildElement(decryptString(""));

      if (element != null) {
        if (element.getValue().equalsIgnoreCase(name)) {
          element =
              resourceElements[i].getChildElement(decryptString(""));
          if (element != null) {
            return element.getValue();
          }
        }
      }
      if (XmlParserBase.breakFlag != 0) {
        break;
      }
    }

    return null;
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
          key = 22;
          break;
        case 1:
          key = 38;
          break;
        case 2:
          key = 59;
          break;
        case 3:
          key = 102;
          break;
        default:
          key = 6;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < length);

    return new String(chars);
  }
}
