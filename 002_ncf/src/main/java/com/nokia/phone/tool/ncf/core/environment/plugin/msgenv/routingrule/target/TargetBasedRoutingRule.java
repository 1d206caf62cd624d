package com.nokia.phone.tool.ncf.core.environment.plugin.msgenv.routingrule.target;

import com.nokia.phone.tool.ncf.core.environment.routing.AbsRouter;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsTargetRouter;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsTargetRoutingRule;

/**
 * The routing rule that routes a message along the connections drawn between products in the
 * environment view, given as product instance ids: a one-way connection (type 1) from one
 * product to the other, a two-way connection (type 2) both ways. Each of its routers, one per
 * content type, holds the connections.
 */
public class TargetBasedRoutingRule extends AbsTargetRoutingRule {

    public void addRoutingRules(int pType, String pFrom, String pTo) {
        AbsRouter[] routers = getRouters();
        for (int i = 0; i < routers.length; i++) {
            ((AbsTargetRouter) routers[i]).addTarget(pFrom, pTo);
            if (pType == 2) {
                ((AbsTargetRouter) routers[i]).addTarget(pTo, pFrom);
            }
        }
    }

    public void removeRoutingRules(int pType, String pFrom, String pTo) {
        AbsRouter[] routers = getRouters();
        for (int i = 0; i < routers.length; i++) {
            ((AbsTargetRouter) routers[i]).removeTarget(pFrom, pTo);
            if (pType == 2) {
                ((AbsTargetRouter) routers[i]).removeTarget(pTo, pFrom);
            }
        }
    }

    public void removeProduct(String pInstanceId) {
        AbsRouter[] routers = getRouters();
        for (int i = 0; i < routers.length; i++) {
            ((AbsTargetRouter) routers[i]).removeProduct(pInstanceId);
        }
    }

    /**
     * Forgets every connection.
     */
    public void clearRouters() {
        AbsRouter[] routers = getRouters();
        for (int i = 0; i < routers.length; i++) {
            ((AbsTargetRouter) routers[i]).clearTargets();
        }
    }
}
