package com.nokia.phone.tool.ncf.core.product.utils;

import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;

/**
 * Converts a product integration of the old format into the current one.
 */
public interface IOldXMLFormatSupport {

    /**
     * Converts the product integration of the given product in the given folder.
     */
    void convertToNewProductIngegration(String productId, String dir) throws ServiceCreationException;
}
