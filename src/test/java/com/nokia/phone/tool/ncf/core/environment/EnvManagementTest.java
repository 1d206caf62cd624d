/*
 * Runs the environment management against a copied shipped home folder. It checks plug-in loading,
 * product registration and life cycle, SMS routing between products, and error logging for
 * undeliverable or broken SMS. It also checks the auto-configuration checker's log output and a
 * registry that has no free id. All tests share one management instance, so a product registered
 * by one test stays registered for later ones unless stopped with unregistering. Each test
 * therefore registers its own products and looks them up by their own alias ids.
 */
package com.nokia.phone.tool.ncf.core.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.ProductLink;
import com.nokia.phone.tool.ncf.TestHome;
import com.nokia.phone.tool.ncf.base.configuration.ConfigModel;
import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.LogObject;
import com.nokia.phone.tool.ncf.core.desktop.DesktopManager;
import com.nokia.phone.tool.ncf.core.environment.plugin.msgenv.MessagingEnvironment;
import com.nokia.phone.tool.ncf.core.environment.plugin.msgenv.PhoneNumberRegistry;
import com.nokia.phone.tool.ncf.core.environment.plugin.msgenv.routingrule.msg.MessageBasedRoutingRule;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsRoutingRule;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.routing.SMSContentBasedRouter;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

/** The environment management as the program's start sets it up, on a copy of the shipped home folder. */
public class EnvManagementTest {
    private static EnvManagement envManagement;

    @BeforeClass
    public static void start() throws Exception {
        TestHome.copyShipped();
        LogModel.initLogger();
        envManagement = EnvManagement.getInstance();
        envManagement.init(new DesktopManager());
    }

    /** The messaging environment among the plug-ins of the home folder. */
    private static MessagingEnvironment messaging() {
        // Returns the first MessagingEnvironment in list order, or null if there is none; callers
        // dereference the result, so a missing plug-in shows up as a NullPointerException.
        AbsEnvironment[] environments = envManagement.getEnvironmentList();
        for (int i = 0; i < environments.length; i++) {
            if (environments[i] instanceof MessagingEnvironment) {
                return (MessagingEnvironment) environments[i];
            }
        }
        return null;
    }

    @Test
    public void loadsTheMessagingPlugInWithItsRegistryAndRoutingRule() {
        MessagingEnvironment messaging = messaging();
        assertTrue(messaging.getIdRegistry() instanceof PhoneNumberRegistry);
        assertEquals("PhoneNumberRegistry", messaging.getIdRegistry().getRegistryId());
        assertEquals("SMS", messaging.getSupportedContentTypes()[0]);
        AbsRoutingRule[] rules = messaging.getRoutingRules();
        assertTrue(rules[0] instanceof MessageBasedRoutingRule);
        assertTrue(rules[0].getRouters()[0] instanceof SMSContentBasedRouter);
    }

    @Test
    public void registeredProductsGetPhoneNumbersAndAreStartedStoppedAndUnregistered() throws Exception {
        Product first = envManagement.registerProduct("example", true);
        Product second = envManagement.registerProduct("example", true);
        String firstNumber = first.getPipelineHandlers()[0].getAliasId();
        // Two registrations of the same integration must get distinct instance ids and distinct
        // alias ids, the alias id being the product's phone number.
        assertNotEquals(first.getInstanceId(), second.getInstanceId());
        assertNotEquals(firstNumber, second.getPipelineHandlers()[0].getAliasId());
        AbsIdRegistry registry = messaging().getIdRegistry();
        assertSame(first, registry.getRegisteredProductByAliasId(firstNumber));

        envManagement.startProduct(first);
        assertEquals(Product.CONST_LIFE_CYCLE_STATE_STARTED, first.getLifeCycleState());
        assertTrue(first.getPipelineHandlers()[0].isRunning());

        // Stopping with true also unregisters the product. Removal from the registry is polled up
        // to 50 times at 100 ms, at most 5 seconds, because it can complete after stopProduct
        // returns.
        envManagement.stopProduct(first, true);
        for (int i = 0; i < 50 && registry.getRegisteredProductByInstanceId(first.getInstanceId()) != null; i++) {
            Thread.sleep(100);
        }
        assertEquals(Product.CONST_LIFE_CYCLE_STATE_STOPPED, first.getLifeCycleState());
        assertFalse(first.getPipelineHandlers()[0].isRunning());
        assertNull(registry.getRegisteredProductByAliasId(firstNumber));
    }

    @Test
    public void anSmsReachesTheProductWhoseNumberIsItsDestination() throws Exception {
        ProductLink sender = ProductLink.start(envManagement.registerProduct("example", true));
        Product target = envManagement.registerProduct("example", true);
        ProductLink receiver = ProductLink.start(target);

        // The target's link must receive bytes containing the expected hex fragment within 5
        // seconds, and nothing may come back to the sender.
        sender.feed(ProductLink.smsTo(target.getPipelineHandlers()[0].getAliasId()));
        byte[] delivered = (byte[]) receiver.sent.poll(5, TimeUnit.SECONDS);
        assertTrue(BaseConverter.toHexString(delivered).toUpperCase().contains("05E8329BFD06"));
        assertNull(sender.sent.poll());
    }

    /** Whether an error row whose target holds the text comes within 5 seconds. */
    private static boolean logged(BlockingQueue pErrors, String pText) throws InterruptedException {
        // Waits up to 5 seconds for each next row and skips rows without the text; it returns
        // false only when one 5 second wait yields nothing.
        for (Object target; (target = pErrors.poll(5, TimeUnit.SECONDS)) != null;) {
            if (((String) target).contains(pText)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anSmsToANumberNoProductHasAndAMalformedSmsAreLoggedAndDropped() throws Exception {
        final BlockingQueue errors = new LinkedBlockingQueue();
        // Queues the target text of SEVERE records. The cast requires every SEVERE record on the
        // global logger to be a LogObject, and this handler stays attached for the rest of the
        // run.
        Logger.global.addHandler(new Handler() {
            public void publish(LogRecord pRecord) {
                if (pRecord.getLevel() == Level.SEVERE) {
                    errors.offer(((LogObject) pRecord).getTarget());
                }
            }
            public void flush() {
            }
            public void close() {
            }
        });
        ProductLink sender = ProductLink.start(envManagement.registerProduct("example", true));
        sender.feed(ProductLink.smsTo("99999999"));
        // The routing error for the unknown number must name the number in its target text.
        assertTrue(logged(errors, "99999999"));
        // cut after its first octet: the pipeline logs the converter's error
        sender.feed(new byte[] {0x00, 0x01});
        assertTrue(logged(errors, "EOFException"));
    }

    @Test
    public void withAutoConfigurationEnabledTheExampleProductsCheckerAnswersInTheMonitor() {
        // Auto-configuration is enabled only around the load, so getIntegratedProducts runs the
        // example product's checker; the flag is reset so that later loads skip it.
        ConfigModel.getAutoConfiguration().getConfiguration().setEnabled(true);
        envManagement.getProductIntegrationManagement().getIntegratedProducts(true);
        ConfigModel.getAutoConfiguration().getConfiguration().setEnabled(false);
        boolean logged = false;
        // Scans every log row, including rows from earlier tests, for the checker's answer.
        for (Object row : LogModel.getLogs()) {
            logged |= ((LogObject) row).getTarget().startsWith("SMS settings of Example product:");
        }
        assertTrue(logged);
    }

    @Test
    public void aRegistryWithoutAFreeIdRefusesTheProduct() {
        // This registry's getFreeId always returns null, so registerProduct must return false and
        // leave the pipeline without an alias id.
        AbsIdRegistry full = new AbsIdRegistry("numbers") {
            protected byte[] getFreeId() {
                return null;
            }
        };
        PipelineHandler pipeline = new PipelineHandler("SMS", "1.0");
        // Matches the registry's own id "numbers", so the registry takes this pipeline as one it
        // must assign an id to.
        pipeline.setAliasRegistryId("numbers");
        Product product = new Product();
        product.setPipelineHandlers(new PipelineHandler[] {pipeline});
        assertFalse(full.registerProduct(product));
        assertNull(pipeline.getAliasId());
    }
}
