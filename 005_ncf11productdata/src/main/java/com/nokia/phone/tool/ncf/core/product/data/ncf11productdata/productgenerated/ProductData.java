/*
 * Marks the product data record as a JAXB element by combining Element with ProductDataType.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated;

import javax.xml.bind.Element;

public interface ProductData
        extends Element, ProductDataType {
}
