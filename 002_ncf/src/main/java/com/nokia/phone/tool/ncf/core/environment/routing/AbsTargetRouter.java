package com.nokia.phone.tool.ncf.core.environment.routing;

/**
 * Base of the routers that deliver to the targets drawn in the admin.
 */
public abstract class AbsTargetRouter extends AbsRouter {

    /** Guard flag; stays false. */
    public static boolean routerFlag;

    /** Guard flag; stays false. */
    public static boolean continueStartup;

    /**
     * Routes the messages of the product instance pFrom to the instance pTo too.
     */
    public abstract void addTarget(String pFrom, String pTo);

    public abstract void removeTarget(String pFrom, String pTo);

    /**
     * Forgets the routes from and to the product instance.
     */
    public abstract void removeProduct(String pInstanceId);

    public abstract void clearTargets();
}
