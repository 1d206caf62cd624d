/*
 * Event handed to a FinishListener, carrying the object that fired it.
 */
package com.nokia.phone.tool.ncf.admin.product.startup;

import java.util.EventObject;

public class FinishEvent extends EventObject {
  
  public FinishEvent(Object source) {
    super(source);
  }
}
