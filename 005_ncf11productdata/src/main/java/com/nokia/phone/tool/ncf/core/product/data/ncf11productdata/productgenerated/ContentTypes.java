/*
 * Describes one content type by type, registry id, version and class name, plus a boolean saying
 * whether several instances are supported.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated;

public interface ContentTypes {
    String getType();

    void setType(String type);

    String getRegistryId();

    void setRegistryId(String registryId);

    String getVersion();

    void setVersion(String version);

    String getClassName();

    void setClassName(String className);

    boolean isSupportMultiInstance();

    void setSupportMultiInstance(boolean supportMultiInstance);
}
