/*
 * Callback whose single method receives a FinishEvent from whoever fires it.
 */
package com.nokia.phone.tool.ncf.admin.product.startup;

import java.util.EventListener;

public interface FinishListener extends EventListener {
  public abstract void finished(FinishEvent e);
}
