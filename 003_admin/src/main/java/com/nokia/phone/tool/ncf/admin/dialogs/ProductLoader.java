/*
 * Loads communication handler templates and content handler templates once, when constructed, and
 * exposes them through getters. The constructor runs loadCommunicationHandlers before
 * loadContentHandlers. Each loader asks ProductIntegrationManagement for the products in a
 * configured directory and keeps the first ProductIntegration of each product that has at least
 * one. The communication handler pass also fills a Hashtable of template data for each supported
 * content type. The getters return the fields themselves, so callers share the arrays and the
 * table that the loader built.
 */
package com.nokia.phone.tool.ncf.admin.dialogs;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.core.product.integration.ProductIntegrationManagement;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ProductLoader {
    
    /**
     * A single management instance serves both loaders, for as long as this loader exists.
     */
    private ProductIntegrationManagement integrationManager = new ProductIntegrationManagement();

    /**
     * 
     * Map of found Communication Handler templates, keyed by
     * content type and communication handler name
     */
    private Hashtable handlerCache;

    /** 
     * List of found Content Handler leafs
     */
    private ProductIntegration[] integrations;
    
    /**
     * The communication handler of the first integration of each handler product, kept in load
     * order.
     */
    private CommunicationHandlerData[] communicationHandlers;

    /** supported content types from the configuration */
    private String[] contentTypes = NCFEnvUtils.getSupportedContentTypes();
    
	public ProductLoader() {
        loadCommunicationHandlers();
        loadContentHandlers();
	}

    /**
     * Each key is a content type joined directly to a handler's communication name, with no
     * separator between them.
     */
    public Hashtable getHandlerCache() {
        return handlerCache;
    }
    
    public CommunicationHandlerData[] getCommunicationHandlers() {
        return communicationHandlers;
    }

    public ProductIntegration[] getIntegrations() {
        return integrations;
    }
	
	/**
	 * Loads all Communication Handler templates and caches the template data
	 * of each handler for every supported content type.
	 */
	private void loadCommunicationHandlers() {
		// The flag is read once here, so changes made during loading do not affect this pass. When
		// it is true, both loops stop after their first iteration.
		boolean reverseFlag = ProductSelectionDialog.reverseFlag;
        Vector set = new Vector();
        Product[] products = null;

        // The result is used without a null check, so the call must return an array, which may be
        // empty.
        products = integrationManager.loadCommunicationHandlersFromDir(NCFCoreResources.getCommunicationHandlersDir());
		// collect all the integrations
		handlerCache = new Hashtable();	
		
        for(int i = 0; i < products.length; i++) {
            ProductData pd = products[i].getProductData();

            if(pd != null) {
                List integrations = pd.getProductIntegrationList().getProductIntegrationType();
                CommunicationHandlerData communicationHandler;
                // Products with no integration add neither a cache entry nor an array element.
                if(integrations.size() > 0) {
                    communicationHandler =
                        ((ProductIntegration)integrations.get(0)).getCommunicationHandlerDataType();

                    // fill the hashtable with the integration
                    for(int j = 0; j < contentTypes.length; j++) {
                        // The template file depends only on the com type, so every content type
                        // reads the same file; only the cache key changes.
                        String tmplFile = NCFEnvUtils.getTemplateComHandlerXMLName(communicationHandler.getComType());
                        Object chd = null;
                        if (tmplFile != null && (new File(tmplFile)).exists()) {
                            chd = integrationManager.
                                getComHandlerDataFromTemplateDir(
                                    tmplFile, communicationHandler.getSchemaName());
                        }

                        // If the file is missing or yields null, no key is stored for this content
                        // type.
                        if (chd != null)
                            handlerCache.put(contentTypes[j] + communicationHandler.getComName(), chd);
                        
                        if (reverseFlag) {
                            break;
                        }
                    }
                    // The handler is kept even when no template data was cached for it.
                    set.addElement(communicationHandler);
                }
            }
            if (reverseFlag) {
                break;
            }
        }

        // copy to array
		this.communicationHandlers = new CommunicationHandlerData[set.size()];
		// The array is sized exactly to the vector, so copyInto fills it completely.
		set.copyInto(this.communicationHandlers);
	}
    
	/**
	 * Loads all Content Handler templates.
	 */
	private void loadContentHandlers() {
        Vector set = new Vector();
        Product[] products = null;

        products = integrationManager.loadContentHandlersTemplates(NCFCoreResources.getContentHandlersDir());
		// collect all the integrations
        
        for(int i = 0; i < products.length; i++) {
            ProductData pd = products[i].getProductData();

            if(pd != null) {
                List integrations = pd.getProductIntegrationList().getProductIntegrationType();
                if(integrations.size() > 0) {
                    // Only the first integration of each template product is kept.
                    set.addElement((ProductIntegration)integrations.get(0));
                }
            }
            // Unlike the communication handler pass, the flag is read again on every iteration
            // here.
            if (ProductSelectionDialog.reverseFlag) {
                break;
            }
        }

        // copy to array
		this.integrations = new ProductIntegration[set.size()];
		set.copyInto(this.integrations);
	}
}
