package com.nokia.phone.tool.ncf.core.environment;

/**
 * Notified when a route between two products is drawn or removed in the admin.
 */
public interface EnvironmentAdminRouteListener {

    void routingRuleAdded(Object source, int type, String sourceId, String targetId);

    void routingRuleRemoved(Object source, int type, String sourceId, String targetId);
}
