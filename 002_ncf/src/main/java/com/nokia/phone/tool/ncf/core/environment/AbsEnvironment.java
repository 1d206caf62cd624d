/*
 * Carries product messages through two workpiles: init starts two daemon threads. One takes what
 * the product pipelines put on toNCFWorkpile and hands it to this listener; the other delivers
 * what sendStandardMessage queues on toProductWorkpile. A subclass joins a product's pipelines
 * with initPipelineHandlers, which keeps only those whose content type the environment supports,
 * then starts them with startPipelineHandlers and stops them with unregisterPipelineHandlers.
 * These three share pipelinesByInstanceId, which maps a product instance id to the array of its
 * joined pipelines, and they report to the ResourceConflictChecker singleton along the way.
 */
package com.nokia.phone.tool.ncf.core.environment;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.EnvPlugin;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsRoutingRule;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataReceiverThread;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataSenderThread;
import com.nokia.phone.tool.ncf.pipeline.workpile.DataWorkpile;
import com.nokia.phone.tool.ncf.pipeline.workpile.IPipelineMessageListener;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An environment plug-in: it carries the messages of the pipelines of its content types
 * between the registered products. The messages that the products send arrive at
 * standardDataReceived; sendStandardMessage delivers a message to a product.
 */
public abstract class AbsEnvironment implements IPipelineMessageListener {
    private EnvPlugin envPluginData;
    /**
     * Content type names, compared ignoring case, so "A" and "a" count as one.
     */
    private Vector supportedContentTypes = new Vector();
    /**
     * Messages from the pipelines, since each joined pipeline is initialised with this workpile;
     * the receiver thread started in init drains it.
     */
    private DataWorkpile toNCFWorkpile = new DataWorkpile();
    /**
     * Messages to the products, filled by sendStandardMessage and drained by the sender thread
     * started in init.
     */
    private DataWorkpile toProductWorkpile = new DataWorkpile();
    /**
     * Instance id to PipelineHandler[]; an id is absent until initPipelineHandlers runs for it,
     * and again after unregisterPipelineHandlers.
     */
    private Hashtable pipelinesByInstanceId = new Hashtable();

    /**
     * Starts the threads that carry the messages from and to the products.
     */
    public void init() {
        // Must run before any message can flow; each call starts two more threads.
        startDaemon(new DataReceiverThread(this, toNCFWorkpile));
        startDaemon(new DataSenderThread(toProductWorkpile));
    }

    private static void startDaemon(Runnable pRunnable) {
        Thread thread = new Thread(pRunnable);
        // Daemon threads do not keep the JVM alive when the rest of the program ends.
        thread.setDaemon(true);
        thread.start();
    }

    public abstract void destroy();

    public abstract AbsRoutingRule[] getRoutingRules();

    public abstract void addRoutingRules(AbsRoutingRule[] pRoutingRules);

    public abstract AbsIdRegistry getIdRegistry();

    public abstract void setIdRegistry(AbsIdRegistry pRegistry);

    public abstract void productLifeCycleStateChanged(Product pProduct);

    public abstract void productRegistered(Product pProduct);

    public abstract void productUnregistered(String pInstanceId);

    public abstract void routingRuleAdded(Object pSource, int pProtocolType, String pFrom, String pTo);

    public abstract void routingRuleRemoved(Object pSource, int pProtocolType, String pFrom, String pTo);

    /**
     * A new environment was opened in the admin: the resource check starts over.
     */
    public void newEnvironmentCreated(Object pSource) {
        ResourceConflictChecker.getInstance().newEnvironmentCreated();
    }

    /**
     * Joins the pipelines of the product's content types to this environment and checks
     * them for resources that other products use too.
     */
    protected void initPipelineHandlers(Product pProduct) {
        PipelineHandler[] all = pProduct.getPipelineHandlers();
        Vector own = new Vector();
        // A null handler array leaves an empty entry. Example: handlers of types A and B, with
        // only "a" supported, leave just the A handler.
        for (int i = 0; all != null && i < all.length; i++) {
            if (isSupportedContentType(all[i].getContentType())) {
                all[i].init(toNCFWorkpile);
                own.add(all[i]);
            }
        }
        PipelineHandler[] handlers = new PipelineHandler[own.size()];
        own.copyInto(handlers);
        // Replaces any array stored before under the same instance id.
        pipelinesByInstanceId.put(pProduct.getInstanceId(), handlers);
        // The conflict check is skipped while no registry is set.
        if (getIdRegistry() != null) {
            ResourceConflictChecker.getInstance().checkEnvironmentProductConflicts(getIdRegistry(), handlers);
        }
    }

    /**
     * Starts the product's pipelines of this environment.
     */
    protected void startPipelineHandlers(Product pProduct) {
        PipelineHandler[] handlers = getPipelineHandlers(pProduct.getInstanceId());
        // An instance id without joined pipelines gets an empty array, so nothing starts;
        // initPipelineHandlers must come first.
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].start();
        }
    }

    /**
     * Stops and unregisters the pipelines of the product.
     */
    protected void unregisterPipelineHandlers(String pInstanceId) {
        PipelineHandler[] handlers = getPipelineHandlers(pInstanceId);
        // The entry is removed before stopping, so a send during the stop no longer finds these
        // pipelines.
        pipelinesByInstanceId.remove(pInstanceId);
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].stop();
            handlers[i].unregister();
        }
        // The checker is told even when the product had no pipelines here.
        ResourceConflictChecker.getInstance().productUnregistered(pInstanceId);
    }

    private PipelineHandler[] getPipelineHandlers(String pInstanceId) {
        // Hashtable rejects a null key, so a null id is answered with an empty array before the
        // lookup.
        Object handlers = pInstanceId == null ? null : pipelinesByInstanceId.get(pInstanceId);
        return handlers == null ? new PipelineHandler[0] : (PipelineHandler[]) handlers;
    }

    /**
     * Queues a message in standard format to the product's pipeline of the content type,
     * and writes it to the monitor.
     */
    public void sendStandardMessage(String pInstanceId, String pSender, ByteBuffer pMessage, String pContentType) {
        PipelineHandler[] handlers = getPipelineHandlers(pInstanceId);
        for (int i = 0; i < handlers.length; i++) {
            // Only the first pipeline whose content type matches ignoring case gets the message;
            // with no match the message is dropped without a log entry.
            if (handlers[i].getContentType().equalsIgnoreCase(pContentType)) {
                // The monitor gets the buffer's current position as text, read before the message
                // is queued.
                Monitor.getInstance().writeLog(Monitor.CONST_LOG_LEVEL_INFO, String.valueOf(pMessage.position()), "",
                    pContentType, pSender, handlers[i].getAliasId(), pMessage);
                // The add and the notify happen under the workpile's lock, as Object.notify
                // requires; notify wakes one thread waiting on that workpile.
                synchronized (toProductWorkpile) {
                    toProductWorkpile.add(new PipelinePackage(handlers[i], pMessage));
                    toProductWorkpile.notify();
                }
                return;
            }
        }
    }

    public void addSupportedContentType(String pContentType) {
        // Skips a name already held ignoring case, which keeps such duplicates out of the list.
        if (!isSupportedContentType(pContentType)) {
            supportedContentTypes.add(pContentType);
        }
    }

    public String[] getSupportedContentTypes() {
        // Returns a copy, so callers cannot change the list through it.
        String[] types = new String[supportedContentTypes.size()];
        supportedContentTypes.copyInto(types);
        return types;
    }

    private boolean isSupportedContentType(String pContentType) {
        for (int i = 0; i < supportedContentTypes.size(); i++) {
            // A null argument matches nothing, since equalsIgnoreCase(null) is false.
            if (((String) supportedContentTypes.elementAt(i)).equalsIgnoreCase(pContentType)) {
                return true;
            }
        }
        return false;
    }

    public EnvPlugin getEnvPluginData() {
        return envPluginData;
    }

    public void setEnvPluginData(EnvPlugin pEnvPluginData) {
        envPluginData = pEnvPluginData;
    }
}
