/*
 * Contract for a wizard page's controller: getPage supplies the page element, loadData fills it
 * from a product data table and handler and integration arrays, commit writes edits back, and
 * listeners receive wizard events.
 */
package com.nokia.phone.tool.ncf.admin.ui.wizard;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;

import java.util.Hashtable;

/**
 * Controller of a page in a wizard.
 */
public interface PageController {
    
    public ItemListElement getPage();
    public void commit();
    public void loadData(Hashtable productData, CommunicationHandlerData[] commHandlerData, ProductIntegration[] integrationData);
    public void addWizardListener(WizardListener listener);
}
