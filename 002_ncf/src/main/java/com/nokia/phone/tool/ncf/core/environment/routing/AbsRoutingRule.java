/*
 * Keeps an ordered list of routers and finds the one for a pipeline by content type; subclasses
 * define how connections change the routers.
 */
package com.nokia.phone.tool.ncf.core.environment.routing;

import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.util.Vector;

/**
 * A routing rule of an environment: holds the routers of the content types it routes.
 */
public abstract class AbsRoutingRule {
    private String name;
    private String contentType;
    private String contentVersion;
    private Vector routers = new Vector();

    public void setName(String pName) {
        name = pName;
    }

    public void setContentType(String pContentType) {
        contentType = pContentType;
    }

    public void setContentVersion(String pContentVersion) {
        contentVersion = pContentVersion;
    }

    public void addRouter(AbsRouter pRouter) {
        routers.add(pRouter);
    }

    /**
     * Adds the routers in array order without skipping duplicates; a null array throws
     * NullPointerException.
     */
    public void addRouters(AbsRouter[] pRouters) {
        for (int i = 0; i < pRouters.length; i++) {
            addRouter(pRouters[i]);
        }
    }

    public AbsRouter[] getRouters() {
        // Returns a copy, so callers cannot add or remove routers through it.
        AbsRouter[] result = new AbsRouter[routers.size()];
        routers.copyInto(result);
        return result;
    }

    /**
     * Returns the router of the content type of the pipeline, or null.
     */
    public AbsRouter getRouter(PipelineHandler pHandler) {
        // The first router in adding order whose content type equals the pipeline's, ignoring
        // case, wins; routers without a content type are skipped.
        for (int i = 0; i < routers.size(); i++) {
            AbsRouter router = (AbsRouter) routers.elementAt(i);
            if (router.getContentType() != null
                && router.getContentType().equalsIgnoreCase(pHandler.getContentType())) {
                return router;
            }
        }
        return null;
    }
}
