package com.nokia.phone.tool.ncf.core.environment.routing;

/**
 * A routing rule that routes along the connections drawn between products in the admin.
 */
public abstract class AbsTargetRoutingRule extends AbsRoutingRule {

    public abstract void addRoutingRules(int pType, String pFrom, String pTo);

    public abstract void removeRoutingRules(int pType, String pFrom, String pTo);

    public abstract void removeProduct(String pInstanceId);

    public abstract void clearRouters();
}
