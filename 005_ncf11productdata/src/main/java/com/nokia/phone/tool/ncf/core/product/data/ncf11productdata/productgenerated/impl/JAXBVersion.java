/*
 * A version constant; the generated classes of this package point to this class through their
 * version field.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl;

public class JAXBVersion {
    public static final String version = "1.0.1";
}
