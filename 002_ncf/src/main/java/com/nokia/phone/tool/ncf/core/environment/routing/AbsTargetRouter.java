package com.nokia.phone.tool.ncf.core.environment.routing;

/**
 * Base of the routers that deliver to the targets drawn in the admin.
 */
public abstract class AbsTargetRouter extends AbsRouter {

    /** Guard flag; stays false. */
    public static boolean routerFlag;

    /** Guard flag; stays false. */
    public static boolean continueStartup;
}
