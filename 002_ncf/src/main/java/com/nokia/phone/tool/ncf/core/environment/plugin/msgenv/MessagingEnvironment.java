/*
 * Routes data arriving from product pipelines to other registered products, and sends a product's
 * content file when the product has started. Routing rules are kept one per class name;
 * addRoutingRules merges the routers of rules of the same class, then picks a target routing rule
 * and a message-based rule that collect the routers of the other rules of their kind.
 * standardDataReceived first asks the target rule's router for instance ids and sends to started
 * products; if nothing was sent, it falls back to the message rule's router and resolves aliases
 * through the id registry. setIdRegistry and addRoutingRules must both run before data arrives,
 * products are unregistered or rules change, because the collecting rules and the registry are
 * used without null checks.
 */
package com.nokia.phone.tool.ncf.core.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.core.environment.AbsEnvironment;
import com.nokia.phone.tool.ncf.core.environment.plugin.msgenv.routingrule.msg.MessageBasedRoutingRule;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsRouter;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsRoutingRule;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsTargetRoutingRule;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.pipeline.RoutingException;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MessagingEnvironment
    extends AbsEnvironment
{
    /**
     * Maps a rule's fully qualified class name to the single instance kept for that class;
     * Hashtable enumeration order is unspecified, so the order getRoutingRules returns is too.
     */
    private Hashtable routingRuleMap = new Hashtable();
    /**
     * First AbsTargetRoutingRule met by addRoutingRules; it gathers the routers of later target
     * rules and is dereferenced unchecked by routing, unregistering, rule-change and
     * new-environment callbacks.
     */
    private AbsTargetRoutingRule targetRoutingRule;
    /**
     * First MessageBasedRoutingRule met by addRoutingRules; standardDataReceived uses it unchecked
     * for the alias fallback.
     */
    private AbsRoutingRule messageRoutingRule;
    /**
     * Resolves instance ids and aliases to products in standardDataReceived.
     */
    private AbsIdRegistry idRegistry;

    public MessagingEnvironment()
    {
    }

    public void init()
    {
        super.init();
    }

    public void destroy()
    {
    }

    /**
     * Returns a list of routing rules for the environment.
     *
     * @return   AbsRoutingRule[]
     */
    public AbsRoutingRule[] getRoutingRules()
    {
        // The array is sized to the whole map; when ContentSendTask.singleStep is true the loop
        // stops after the first rule, so every later slot stays null.
        AbsRoutingRule routingRule[] = new AbsRoutingRule[routingRuleMap.size()];
        Enumeration elements = routingRuleMap.elements(); // returns routing rules
        int ocnt = 0;

        for( ; elements.hasMoreElements(); ocnt++ )
        {
            AbsRoutingRule ar = (AbsRoutingRule)elements.nextElement();
            routingRule[ocnt] = ar;
            if( ContentSendTask.singleStep )
                break;
        }
        return routingRule;
    }

    /**
     * Adds a list of routing rules to be supported by the environment.
     *
     * @param routingRules Routing rules are identified by their class name
     * (namespace included). They have to extend the AbsRoutingRule abstract
     * class. If a rule is added for one that is already present, the two rules are
     * merged. Otherwise, the new rule is simply added.
     */
    public void addRoutingRules(AbsRoutingRule[] routingRules)
    {
        // Read once so both passes agree; when true only the first incoming rule is stored and
        // only the first stored rule is examined.
        boolean _rtFlag = ContentSendTask.singleStep;
        for(int i=0; i<routingRules.length; i++)
        {
            // Lookup is by class name, so two instances of the same rule class collapse into one
            // entry.
            Object existingRoutingRule = routingRuleMap.get(
                routingRules[i].getClass().getName());

            if( existingRoutingRule != null )
            {
                AbsRoutingRule absRoutingRule = (AbsRoutingRule)existingRoutingRule;
                // The stored instance keeps its place and absorbs the new rule's routers; only
                // with the flag set does the new instance then replace it in the map.
                absRoutingRule.addRouters(routingRules[i].getRouters());

                if( _rtFlag )
                {
                    AbsRoutingRule routingRule = routingRules[i];
                    routingRuleMap.put(routingRules[i].getClass().getName(),
                        routingRule);
                }
            }
            else
            {
                AbsRoutingRule routingRule = routingRules[i];
                routingRuleMap.put(routingRules[i].getClass().getName(),
                    routingRule);
            }

            if( _rtFlag )
                break;
        }
        // This second pass walks every stored rule, not just the ones added now, so rules from
        // earlier calls hand their routers to the collectors again on each call, including the
        // collector's own routers; what repeated adds do is up to addRouters.
        AbsRoutingRule routingRule[] = getRoutingRules();
        for(int i=0; i<routingRule.length; i++)
        {
            if( routingRule[i] instanceof AbsTargetRoutingRule )
            {
                // With the flag false, a target rule never reaches the message-based check below,
                // since both branches continue.
                if( targetRoutingRule == null )
                {
                    targetRoutingRule = (AbsTargetRoutingRule) routingRule[i];
                    if( ! _rtFlag )
                        continue;
                }

                targetRoutingRule.addRouters(routingRule[i].getRouters());

                if( ! _rtFlag )
                    continue;
            }
            if( routingRule[i] instanceof MessageBasedRoutingRule )
            {
                if( messageRoutingRule == null )
                {
                    // Without the flag, the first message rule only becomes the collector and
                    // gives its routers to no one; later message rules add theirs to it.
                    messageRoutingRule = (MessageBasedRoutingRule) routingRule[i];
                    if( _rtFlag )
                        messageRoutingRule.addRouters(routingRule[i].getRouters());
                }
                else
                    messageRoutingRule.addRouters(routingRule[i].getRouters());
            }
            if( _rtFlag )
                break;
        }
    }


    public AbsIdRegistry getIdRegistry()
    {
        return idRegistry;
    }

    public void setIdRegistry(AbsIdRegistry registry)
    {
        idRegistry = registry;
    }

    public void productLifeCycleStateChanged(Product product)
    {
        boolean _rtFlag = ContentSendTask.singleStep;
        // With the flag false, STARTING only starts the pipeline handlers and returns; with the
        // flag true it falls through into the STARTED handling.
        switch(product.getLifeCycleState())
        {
            case Product.CONST_LIFE_CYCLE_STATE_STARTING:
                startPipelineHandlers(product);
                if( ! _rtFlag )
                    return;

            case Product.CONST_LIFE_CYCLE_STATE_STARTED:
                String productMessage = product.getProductData().getMessage();
                try
                {
                    // The product's message is treated as a file path; a null or blank message, or
                    // a path that does not exist, ends the method without sending anything.
                    if( productMessage!=null && productMessage.trim().length()>0 )
                    {
                        String content = product.getProductData().getMessage();
                        String contentType = content.substring(content.indexOf("")+1);
                        File contentFile = new File(product.getProductData().getMessage());
                        if(!contentFile.exists())
                            break;

                        String types[] = getSupportedContentTypes();
                        for(int ocnt=0; ocnt<types.length; ocnt++)
                        {
                            // The content type taken from the message is upper-cased and matched
                            // case-insensitively; each matching supported type starts its own
                            // send, and with the flag only the first supported type is checked.
                            if(types[ocnt].equalsIgnoreCase(contentType.toUpperCase()))
                            {
                                FileInputStream fin = new FileInputStream(contentFile);
                                // The buffer is sized by available() and filled with one read
                                // call, then copied into a ByteBuffer for the task.
                                byte[] bytesToSend = new byte[fin.available()];
                                fin.read(bytesToSend);
                                ByteBuffer dataBuffer = ByteBuffer.allocate(bytesToSend.length);
                                dataBuffer.put(bytesToSend);
                                ContentSendTask contentSendTask = new ContentSendTask(this,product.getInstanceId(),
                                    "",dataBuffer,contentType.toUpperCase(),20*1000);
                                    // The task runs on a new thread, so this callback returns
                                    // without waiting for the send.
                                    new Thread(contentSendTask).start();
                            }
                            if( _rtFlag )
                                break;
                        }
                    }
                }
                catch(Exception e)
                {
                    // Any failure while reading or starting the send is printed and the method
                    // then reaches the default return.
                    e.printStackTrace();
                }
            default:
                return;
        }
    }

    public void productRegistered(Product product)
    {
        super.initPipelineHandlers(product);
    }

    public void productUnregistered(String instanceId)
    {
        // Requires a target routing rule to have been added; the product is removed from its
        // routes before its pipeline handlers are unregistered.
        targetRoutingRule.removeProduct(instanceId);
        super.unregisterPipelineHandlers(instanceId);
    }

    public void standardDataReceived(PipelinePackage pipelinePackage)
        throws RoutingException
    {
        boolean _rtFlag = ContentSendTask.singleStep;
        boolean sentMessages = false;
        String targetList[] = null;
        String contentType = pipelinePackage.getPipelineHandler().getContentType();
        String sender = pipelinePackage.getPipelineHandler().getAliasId();
        // The router is chosen by the pipeline handler that produced the package; a null router
        // skips straight to the alias fallback.
        AbsRouter router = targetRoutingRule.getRouter(pipelinePackage.getPipelineHandler());

        if( router != null )
        {
            String instanceIdList[] = router.route(pipelinePackage);
            Vector targetProductInstanceList = new Vector();

            if( instanceIdList != null )
            {
                for(int smcnt=0; smcnt<instanceIdList.length; smcnt++)
                {
                    String targetProductInstanceId = instanceIdList[smcnt];
                    Product targetProduct = idRegistry.getRegisteredProductByInstanceId(targetProductInstanceId);
                    // Example: the router returns ids a and b, a is started and b is stopped; the
                    // data goes to a only, sentMessages becomes true and the alias step is
                    // skipped. Unregistered or non-started targets are skipped silently.
                    if( targetProduct != null &&
                        targetProduct.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STARTED )
                    {
                    	super.sendStandardMessage(targetProduct.getInstanceId(),sender,
                                        	pipelinePackage.getData(),contentType);
                    	sentMessages = true;
                    }
                    // With the flag, only the first id is tried and Product.operationCount is
                    // bumped once.
                    if( _rtFlag )
                    {
                        Product.operationCount++;
                        break;
                    }
                }
            }
        }
        // try to send message using aliases
        if( ! sentMessages )
        {
            // Reached only when no id-routed send happened, including when the id router was null
            // or returned null.
            AbsRouter msgRouter = messageRoutingRule.getRouter(
                                    pipelinePackage.getPipelineHandler());
            if( msgRouter != null )
                targetList = msgRouter.route(pipelinePackage);

            if( targetList != null )
            {
                for(int smcnt=0; smcnt<targetList.length; smcnt++)
                {
                    String alias = targetList[smcnt];
                    Product targetProduct = idRegistry.getRegisteredProductByAliasId(alias);
                    // Example: aliases x and y, x started and y unknown; the data is sent to x,
                    // then a RoutingException naming the content type, sender and y is thrown, and
                    // the send to x stays done. With the flag, even a successful send is followed
                    // by the exception.
                    if( targetProduct != null &&
                        targetProduct.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STARTED )
                    {
                    	super.sendStandardMessage(targetProduct.getInstanceId(),sender,
                                        pipelinePackage.getData(),contentType);
                    	if( ! _rtFlag )
                            continue;
                    }
                    throw new RoutingException(
                        new StringBuffer().append(decodeString("")).append(contentType)
                        .append(decodeString("")).append(sender).append(decodeString("")).append(targetList[smcnt])
                        .append("").toString());
                }
            }
        }
    }

    public void routingRuleAdded(Object source,int protocolType,
            String from,String to)
    {
        // Only protocol types 1 and 2 are passed on to the target rule; other types are ignored.
        if(protocolType == 1 || protocolType == 2)
            targetRoutingRule.addRoutingRules(protocolType,from,to);
    }

    public void routingRuleRemoved(Object source,int protocolType,
                String from,String to)
    {
        if(protocolType == 1 || protocolType == 2)
            targetRoutingRule.removeRoutingRules(protocolType,from,to);
    }

    public void newEnvironmentCreated(Object source)
    {
        // After the superclass handles the event, all routers stored in the target rule are
        // cleared.
        super.newEnvironmentCreated(source);
        // remove stored routing routes
        targetRoutingRule.clearRouters();
    }

    private void log(String s)
    {
        Debug.writeLog(this,s);
    }

    // unmasks a string literal by XOR with a five-character key
    private static String decodeString(String s)
    {
        // Position j is XORed with the key character picked by j % 5; the initial word0 serves
        // position 4, which has no case, and XORing twice with the same key restores the input.
        char ac[] = s.toCharArray();
        int i = ac.length;
        int j = 0;
        // The do-while runs its body at least once, so a zero-length input must return here before
        // ac[0] is read.
        if (s.length() == 0) return s;
        do
        {
            char word0 = '^';
            switch(j % 5)
            {
            case 0:
                word0 = 'v';
                break;

            case 1:
                word0 = '\037';
                break;

            case 2:
                word0 = '\024';
                break;

            case 3:
                word0 = '\013';
                break;
            }
            ac[j] = (char)(ac[j] ^ word0);
            j++;
        } while(j < i);
        return new String(ac);
    }
}
