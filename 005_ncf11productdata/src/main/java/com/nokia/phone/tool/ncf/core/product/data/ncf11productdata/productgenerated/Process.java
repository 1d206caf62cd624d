/*
 * Describes one process entry: names, identifiers, a parameter string and a multi-instance
 * setting, each read and written through a getter and setter pair.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated;

public interface Process {
    String getProcessName();

    void setProcessName(String processName);

    long getProcessId();

    void setProcessId(long processId);

    String getParameters();

    void setParameters(String parameters);

    String getName();

    void setName(String name);

    String getId();

    void setId(String id);

    String getMultiInstance();

    void setMultiInstance(String multiInstance);
}
