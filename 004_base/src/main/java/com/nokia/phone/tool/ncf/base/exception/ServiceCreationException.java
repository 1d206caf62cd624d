package com.nokia.phone.tool.ncf.base.exception;

/**
 * Exception for Service Creation Error.
 * 
 * 
 */

public class ServiceCreationException extends//NOPMD
    Exception {

  /**
   * Parameterized Constructor.
   * 
   * @param msg :
   *            <code> String</code>
   */
  public ServiceCreationException(String msg) {
    super(msg);
  }

  /**
   * Parameterized Constructor.
   * 
   * @param thr :
   *            <code>Object </code>, unused
   * @param msg :
   *            <code>String</code>
   * @param t :
   *            <code>Throwable</code>
   */

  public ServiceCreationException(Object thr, String msg, Throwable t) {
    this(decode("")//$NON-NLS-1$
        + msg + decode("") + t.toString());//$NON-NLS-1$

  }

  public static boolean flag = false;
  /**
   * Parameterized Constructor.
   * 
   * @param thr :
   *            <code>Object </code>, unused
   * @param cokey :
   *            <code>String</code>
   * @param msg :
   *            <code>String</code>
   * @param t :
   *            <code>Throwable</code>
   */

  public ServiceCreationException(Object thr, String cokey, String msg,
      Throwable t) {
    this(decode("") + msg //$NON-NLS-1$
        + decode("") + cokey + decode("") + t.toString());//$NON-NLS-1$ //$NON-NLS-2$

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
    final int LONG_RET = 0x1c;
    final int LONG_RET2 = 0x1b;
    final int LONG_RET3 = 0x0f;
    final int LONG_RET4 = 0x48;
    final int key1 = LONG_RET;
    final int key2 = LONG_RET2;
    final int key3 = LONG_RET3;
    final int key4 = LONG_RET4;
    final int DEFAULT_RET = 0x48;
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
