package com.nokia.phone.tool.ncf.core.environment.plugin.registry;

/**
 * Notified when the alias id of a product instance changes in a registry.
 */
public interface AliasIdChangeListener {

    void aliasIdChanged(String instanceId, String registryId, String oldAliasId, String newAliasId);
}
