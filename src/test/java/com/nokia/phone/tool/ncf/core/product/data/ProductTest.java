/*
 * Checks two Product basics: clone returns a different object, and a product with no pipeline
 * handlers finds none for a content and communication type.
 */
package com.nokia.phone.tool.ncf.core.product.data;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ProductTest {

    @Test
    public void aCloneIsAnotherProduct() {
        Product product = new Product();
        assertNotSame(product, product.clone());
    }

    @Test
    public void aProductWithoutPipelineHandlersHasNoneOfAContentAndCommunicationType() {
        assertNull(new Product().findPipelineHandlerByContentAndCommunicationType("SMS", "CIMD"));
    }
}
