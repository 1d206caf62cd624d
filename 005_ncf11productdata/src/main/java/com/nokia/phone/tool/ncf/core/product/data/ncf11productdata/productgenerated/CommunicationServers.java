/*
 * Holds the string properties of one communication server entry: type, registry id, content type
 * and version, schema name, JAXB class and class name, each set and read through paired accessors.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated;

public interface CommunicationServers {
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
     * Unlike CommunicationTypes, this multi-instance setting is a String, not a boolean.
     */
    String getSupportMultiInstance();

    void setSupportMultiInstance(String supportMultiInstance);
}
