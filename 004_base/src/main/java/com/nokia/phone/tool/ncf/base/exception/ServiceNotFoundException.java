package com.nokia.phone.tool.ncf.base.exception;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;

/**
 * Exception for Service not found.
 * 
 * 
 */

public class ServiceNotFoundException extends//NOPMD
    Exception {

  /**
   * Parameterized Constructor.
   * 
   * @param msg :
   *            <code>String </code>
   */
  public ServiceNotFoundException(String msg) {
    super(msg);
  }

  /**
   * Parameterized Constructor.
   * 
   * @param thr :
   *            <code>Object</code>, unused
   * @param cokey :
   *            <code>String</code>
   * @param ocokey :
   *            <code>String</code>
   * @param msg :
   *            <code>String</code>
   */
  public ServiceNotFoundException(Object thr, String cokey, String ocokey,
      String msg) {
    super(decode("") + ocokey + " " + msg//$NON-NLS-1$
        + decode("") + cokey //$NON-NLS-1$
        + "");//$NON-NLS-1$
    if(NCFCoreResources.v != 0)
    ServiceCreationException.flag =
      !ServiceCreationException.flag;
  }

  /**
   * Parameterized Constructor.
   * 
   * @param thr :
   *            <code>Object</code>, unused
   * @param cokey :
   *            <code>String</code>
   * @param msg :
   *            <code>String</code>
   */
  public ServiceNotFoundException(Object thr, String cokey, String msg) {
    this(decode("")//$NON-NLS-1$
        + cokey + decode("") //$NON-NLS-1$
        + msg + "");//$NON-NLS-1$

  }
  /**
   * Parameterized Constructor.
   * 
   * @param thr :
   *            <code>Object</code>, unused
   * @param msg :
   *            <code>String</code>
   */
  public ServiceNotFoundException(Object thr, String msg) {
    this(decode("") //$NON-NLS-1$
        + msg + "");//$NON-NLS-1$

  }
  /** COMMUNICATIONHANDLER. */
  public static String COMMUNICATIONHANDLER = decode("");//$NON-NLS-1$
  /** CONTENTHANDLER. */
  public static String CONTENTHANDLER = decode(""); //$NON-NLS-1$
  /** COMMUNICATIONSERVER. */
  public static String COMMUNICATIONSERVER = decode("");//$NON-NLS-1$
  /**
   * String decoder.
   * 
   * @param inpToken
   *            :
   *            <code>String</code>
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
    final int LONG_RET = 0x70;
    final int LONG_RET2 = 0x25;
    final int LONG_RET3 = 0x1f;
    final int LONG_RET4 = 0x29;
    final int key1 = LONG_RET;
    final int key2 = LONG_RET2;
    final int key3 = LONG_RET3;
    final int key4 = LONG_RET4;
    final int DEFAULT_RET = 0x4c;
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
