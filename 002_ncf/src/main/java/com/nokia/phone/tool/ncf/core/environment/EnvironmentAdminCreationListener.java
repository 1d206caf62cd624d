package com.nokia.phone.tool.ncf.core.environment;

/**
 * Notified when a new environment is created in the admin.
 */
public interface EnvironmentAdminCreationListener {

    void newEnvironmentCreated(Object environment);
}
