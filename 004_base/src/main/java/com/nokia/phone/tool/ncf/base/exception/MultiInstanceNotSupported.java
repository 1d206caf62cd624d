package com.nokia.phone.tool.ncf.base.exception;

/**
 * Exception when communication media does not support Multiple instance of
 *  clients. 
 * 
 */
public class MultiInstanceNotSupported extends//NOPMD
  Exception {

  /**
   * Parameterized constructor.
   * @param msg : <code>String </code>
   */
  public MultiInstanceNotSupported(String msg) {
    super(msg);
  }

  /**
   * Parameterized constructor.
   * 
   * @param thr :<code>Object </code>, unused
   * @param msg :error message
   */
    public MultiInstanceNotSupported(Object thr, String msg) {
    this(decode("") //$NON-NLS-1$
                + msg + decode(""));//$NON-NLS-1$

  }
  
  /**
   * String decoder.
   * 
   * @param inpToken
   *            : <code>String</code>
   * @return String
   * 
   */
  private static String decode(String inpToken) {
    char[] ca = inpToken.toCharArray();
    for (int i = 0, sz = ca.length; i < sz; i++) {
      ca[i] ^= keyFormate(i);
    }
    return new String(ca);
  }

  /**
   * Returns Key
   * @param i
   * @return Key.
   */
  private static int keyFormate(int i) {
    final int LONG_RET = 0x09;
    final int LONG_RET2 = 0x42;
    final int LONG_RET3 = 0x58;
    final int LONG_RET4 = 0x74;
    final int key1 = LONG_RET;
    final int key2 = LONG_RET2;
    final int key3 = LONG_RET3;
    final int key4 = LONG_RET4;
    final int DEFAULT_RET = 0x10;
    switch (i % 0x05) {
    case 0:
      return key1;
    case 1:
      return key2;
    case 2:
      return key3;
    case 3:
      return key4;
    default:
      return DEFAULT_RET;
    }
  }
}
