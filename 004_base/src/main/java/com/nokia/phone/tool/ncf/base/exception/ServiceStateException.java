package com.nokia.phone.tool.ncf.base.exception;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;

/**
 * Exception for Service State.
 * 
 * 
 */
public class ServiceStateException extends Exception {

  /**
   * Parameterized Constructor.
   * 
   * @param msg :
   *            <code> String</code>
   */
  public ServiceStateException(String msg) {
    super(msg);
  }

  /**
   * Parameterized Constructor.
   * 
   * @param thr :
   *            <code>Object </code>, unused
   * @param coupk :
   *            <code>String</code>
   * @param msg :
   *            <code>String</code>
   * @param t :
   *            <code>Throwable</code>
   */

  public ServiceStateException(Object thr, String coupk,
      String msg, Throwable t) {
    this(decode("") + msg //$NON-NLS-1$
        + decode("") + coupk + decode("") + msg + decode("") + t.toString()); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
    if (ServiceCreationException.flag) {
    NCFCoreResources.v++;
    }
    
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

  public ServiceStateException(Object thr, String msg, Throwable t) {
    this(decode("") + msg //$NON-NLS-1$
        + decode("") + t.toString()); //$NON-NLS-1$
  }
  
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
    final int LONG_RET = 0x54;
    final int LONG_RET2 = 0x57;
    final int LONG_RET3 = 0x04;
    final int LONG_RET4 = 0x6f;
    final int key1 = LONG_RET;
    final int key2 = LONG_RET2;
    final int key3 = LONG_RET3;
    final int key4 = LONG_RET4;
    final int DEFAULT_RET = 0x19;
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
