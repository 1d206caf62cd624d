/*
 * Describes one communication type with the same properties as CommunicationServers, read and
 * written through paired accessors.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated;

public interface CommunicationTypes {
    String getType();

    void setType(String type);

    String getRegistryId();

    void setRegistryId(String registryId);

    String getContentType();

    void setContentType(String contentType);

    String getVersion();

    void setVersion(String version);

    String getContentVersion();

    void setContentVersion(String contentVersion);

    String getSchemaName();

    void setSchemaName(String schemaName);

    String getJaxbClass();

    void setJaxbClass(String jaxbClass);

    String getClassName();

    void setClassName(String className);

    /**
     * Multi-instance support is a boolean here, whereas CommunicationServers keeps the same
     * setting as a String.
     */
    boolean isSupportMultiInstance();

    void setSupportMultiInstance(boolean supportMultiInstance);
}
