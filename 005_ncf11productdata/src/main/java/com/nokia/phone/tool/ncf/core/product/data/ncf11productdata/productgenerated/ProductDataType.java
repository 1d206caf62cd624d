/*
 * Describes one product record. It covers identity and naming; how the product is launched
 * (executable, Java VM path and parameters, classpath, main class and startup parameters); whether
 * it starts or shuts down with the environment; its installed and active state; and nested
 * auto-configuration settings. Four repeating parts (content types, processes, communication
 * servers and communication types) are exposed as lists rather than single values.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated;

import java.util.List;

public interface ProductDataType {
    /**
     * Has no setter. The raw List returned is the only way this interface offers to add or remove
     * content type entries, and its element type is not declared.
     */
    List getContentTypes();

    /**
     * Like getContentTypes, the process list has no setter and is changed through the returned
     * List.
     */
    List getProcess();

    String getIntegrationMainClass();

    void setIntegrationMainClass(String integrationMainClass);

    boolean isActiveInEnvironment();

    void setActiveInEnvironment(boolean activeInEnvironment);

    String getMessage();

    void setMessage(String message);

    String getApplication();

    void setApplication(String application);

    String getSoftwareType();

    void setSoftwareType(String softwareType);

    String getProductIcon();

    void setProductIcon(String productIcon);

    String getShutdownType();

    void setShutdownType(String shutdownType);

    boolean isInstalled();

    void setInstalled(boolean installed);

    /**
     * Nested settings object; see AutoConfigurationType for its three enabled flags.
     */
    AutoConfigurationType getAutoConfiguration();

    void setAutoConfiguration(AutoConfigurationType autoConfiguration);

    String getJavaVMPath();

    void setJavaVMPath(String javaVMPath);

    boolean isMultiInstanceSupport();

    void setMultiInstanceSupport(boolean multiInstanceSupport);

    String getStartupParameters();

    void setStartupParameters(String startupParameters);

    String getProductId();

    void setProductId(String productId);

    String getStartupType();

    void setStartupType(String startupType);

    String getProductName();

    void setProductName(String productName);

    String getProductDescription();

    void setProductDescription(String productDescription);

    String getJavaMainClass();

    void setJavaMainClass(String javaMainClass);

    String getCommunicationOptions();

    void setCommunicationOptions(String communicationOptions);

    String getJavaClasspath();

    void setJavaClasspath(String javaClasspath);

    String getProductAliasName();

    void setProductAliasName(String productAliasName);

    String getProductVersion();

    void setProductVersion(String productVersion);

    /**
     * Also offered only as a list, with no setter.
     */
    List getCommunicationServers();

    boolean isShutdownOnEnvironment();

    void setShutdownOnEnvironment(boolean shutdownOnEnvironment);

    String getBTFriendlyName();

    void setBTFriendlyName(String btFriendlyName);

    String getJavaVMParam();

    void setJavaVMParam(String javaVMParam);

    String getProductType();

    void setProductType(String productType);

    String getExecutableFile();

    void setExecutableFile(String executableFile);

    boolean isStartupOnEnvironment();

    void setStartupOnEnvironment(boolean startupOnEnvironment);

    List getCommunicationTypes();

    String getCategory();

    void setCategory(String category);

    String getProductHome();

    void setProductHome(String productHome);

    String getProductPhoneNumber();

    void setProductPhoneNumber(String productPhoneNumber);
}
