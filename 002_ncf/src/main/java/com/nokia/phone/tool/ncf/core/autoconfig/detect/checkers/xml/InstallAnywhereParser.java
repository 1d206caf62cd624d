/*
 * Looks up an install path in an XML data file by matching one attribute of the searched elements,
 * case-insensitively, against a given name and returning a second attribute. The array-based entry
 * point validates params, treats params[0] as a file name that may be expanded against every user
 * home directory when it contains a marker, and passes params[1] as the name to each candidate
 * file that exists.
 */
package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.AutoDetectionException;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.IllegalParameterException;

import java.io.File;
import java.io.IOException;

/** InstallAnywhereParser. */
public class InstallAnywhereParser extends XmlParserBase {

  /**
   * @param file data file
   * @param name pattern
   * @return the install path, or null if not found
   * @throws Exception if an error occured
   */
  public String getInstallPath(File file, String name) throws Exception {

    if (file == null || name == null) {
      throw new IllegalArgumentException(decryptString(""));
    }

    // check if file exists

    if (!file.exists()) {
      // A missing file is reported on standard output and gives null instead of an exception.
      System.out.println(decryptString("") + file + decryptString(""));
      return null;
    }

    // parse the XML document

    readXmlDocument(file);

    XmlElement[] elements = search(decryptString(""));

    // The first element whose attribute matches wins, and later matches are never read.
    for (int i = 0; i < elements.length; i++) {
      String pattern = elements[i].getAttribute(decryptString(""));

      if (pattern != null && pattern.equalsIgnoreCase(name)) {
        return elements[i].getAttribute(decryptString(""));
      }
      if (XmlParserBase.breakFlag != 0) {
        break;
      }
    }

    return null;
  }

  protected final String defaultText = decryptString("");

  @Override
  public String getInstallPath(String[] params)
      throws IllegalParameterException, IOException, AutoDetectionException {
    int flag = XmlParserBase.breakFlag;
    validateParams(params);

    String fileName = params[0];
    // When the marker is present, only the text after it is kept and prefixed with each user home
    // directory, so two home directories yield two candidate paths.
    int startIdx = fileName.indexOf(decryptString(""));
    String[] files = null;

    if (startIdx >= 0) {
      fileName = fileName.substring(startIdx + decryptString("").length());
      String[] usersHome = NCFCoreResources.getUserHomeDirectories();
      files = new String[usersHome.length];

      for (int i = 0; i < files.length; i++) {
        files[i] = usersHome[i] + fileName;
        if (flag != 0) {
          break;
        }
      }
      // A nonzero break flag drops the home-prefixed candidates and uses the stripped name alone.
      if (flag != 0) {
        files = new String[] {fileName};
      }
    } else {
      files = new String[] {fileName};
    }

    String entry = null;

    for (int i = 0; i < files.length; i++) {
      File file = new File(files[i]);

      if (file.exists()) {

        try {
          // Each existing candidate overwrites entry, so the result comes from the last existing
          // file, even when that file gives null.
          entry = getInstallPath(file, params[1]);
        } catch (Exception ex) {
          // Parsing failures surface as IllegalParameterException without the original cause.
          throw new IllegalParameterException(decryptString(""));
        }
      }
      if (flag != 0) {
        break;
      }
    }

    return entry;
  }

  private String[] getHomeDirs() {
    final String userHome = NCFCoreResources.getUserHomeDirName();
    return new String[] {userHome};
  }

  private static void logMessage(String msg) {
    System.out.println(decryptString("") + msg);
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
          key = 102;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 5;
          break;
        case 3:
          key = 114;
          break;
        default:
          key = 8;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < length);

    return new String(chars);
  }
}
