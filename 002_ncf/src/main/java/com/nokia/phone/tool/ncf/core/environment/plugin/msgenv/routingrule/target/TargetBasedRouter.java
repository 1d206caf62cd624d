package com.nokia.phone.tool.ncf.core.environment.plugin.msgenv.routingrule.target;

import com.nokia.phone.tool.ncf.core.environment.routing.AbsTargetRouter;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Routes a message of a product to the product instances that connections drawn from it reach.
 */
public class TargetBasedRouter extends AbsTargetRouter {

    /** Targets: product instance id -> Vector of the instance ids it sends to. */
    private Hashtable targets = new Hashtable();

    /**
     * @return the instance ids that the sender's product sends to, or null if it has none
     */
    public synchronized String[] route(PipelinePackage pPackage) {
        Vector to = (Vector) targets.get(pPackage.getPipelineHandler().getInstanceId());
        if (to == null) {
            return null;
        }
        String[] result = new String[to.size()];
        to.copyInto(result);
        return result;
    }

    public synchronized void addTarget(String pFrom, String pTo) {
        Vector to = (Vector) targets.get(pFrom);
        if (to == null) {
            to = new Vector();
            targets.put(pFrom, to);
        }
        if (!to.contains(pTo)) {
            to.add(pTo);
        }
    }

    public synchronized void removeTarget(String pFrom, String pTo) {
        Vector to = (Vector) targets.get(pFrom);
        if (to != null) {
            to.remove(pTo);
        }
    }

    public synchronized void removeProduct(String pInstanceId) {
        targets.remove(pInstanceId);
        Enumeration to = targets.elements();
        while (to.hasMoreElements()) {
            ((Vector) to.nextElement()).remove(pInstanceId);
        }
    }

    public synchronized void clearTargets() {
        targets.clear();
    }
}
