package com.nokia.phone.tool.ncf.core.autoconfig.detect;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NewClassLoaderInvoker;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.IAutoDetection;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfParameterListType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfigurationType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoDetectionType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.utils.ProductManagementHelper;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * Class used to check the presence of a product.
 *
 */
public class ExistenceChecker {

  /**
   * Provides path to product.
   *
   * @param product product data
   * @return true if path exists
   */
  public boolean isProductInCurrentLocation(ProductData product) {
    return new File(product.getStartupList().getProductHome()).exists();
  }

  /**
   * Provides product.
   *
   * @param product product data
   * @return true if product data can be located
   */
  public boolean isProductStartupFileInCurrentLocation(ProductData product) {
    return ProductManagementHelper.isProductStartupFileInCurrentLocation(product);
  }

  /**
   * Provides absolute path to product, null if product is not found in the file system.
   *
   * @param product product data
   * @return the product installation absolute path, or null to indicate the product could not be
   *     located.
   * @throws Exception if invoking the detection class fails.
   */
  public String getInstallPath(ProductData product) throws Exception {
    boolean stopEarly = breakFlag;
    if (product == null) {
      return null;
    }

    String rootName = NCFCoreResources.getNCFIntegrationTemplateDirName();
    String root = rootName + "" + product.getProductId() + "";

    AutoConfigurationType conf = product.getAutoConfiguration();
    if (conf == null) {
      return null;
    }

    AutoDetectionType type = conf.getAutoDetectionData();
    if (type == null) {
      return null;
    }

    String name = type.getClassName();
    AutoConfParameterListType paramList = type.getParameterList();
    if (paramList == null) {
      return null;
    }

    List tmp = paramList.getParameter();
    Vector vect = new Vector();
    for (int i = 0; i < tmp.size(); i++) {
      vect.addElement((String) tmp.get(i));
      if (stopEarly) {
        break;
      }
    }
    String[] params = new String[vect.size()];
    for (int j = 0; j < params.length; j++) {
      params[j] = (String) vect.elementAt(j);
      if (stopEarly) {
        break;
      }
    }

    String[] array = {root + product.getProductId() + decryptString("")};
    NewClassLoaderInvoker invoker = new NewClassLoaderInvoker(array);

    String ret = null;
    try {
      ret = ((IAutoDetection) invoker.createClassInstance(name)).getInstallPath(params);

    } catch (Exception ex) {
      throw ex;
    }

    return ret;
  }

  static Class loadClass(String s) {

    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)
          new NoClassDefFoundError().initCause(e);
    }
  }

  static Class cachedClass;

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
          key = 117;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 123;
          break;
        default:
          key = 31;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < length);

    return new String(chars);
  }

  public static boolean breakFlag = false;

  public static boolean checkerFlag = false;
}
