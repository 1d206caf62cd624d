package com.nokia.phone.tool.ncf.core.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.core.desktop.DesktopManager;
import com.nokia.phone.tool.ncf.core.environment.plugin.msgenv.MessagingEnvironment;
import com.nokia.phone.tool.ncf.core.environment.plugin.msgenv.PhoneNumberRegistry;
import com.nokia.phone.tool.ncf.core.environment.plugin.msgenv.routingrule.msg.MessageBasedRoutingRule;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsRoutingRule;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.environment.plugin.sms.routing.SMSContentBasedRouter;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The environment management as the program's start sets it up, on a copy of the shipped home folder. */
public class EnvManagementTest {
    private static EnvManagement envManagement;

    @BeforeClass
    public static void start() throws Exception {
        Path shipped = new File("home").toPath();
        Path home = Files.createTempDirectory("home");
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = home.resolve(shipped.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        System.setProperty("ncf.home", home.toString());
        envManagement = EnvManagement.getInstance();
        envManagement.init(new DesktopManager());
    }

    @Test
    public void loadsTheMessagingPlugInWithItsRegistryAndRoutingRule() {
        AbsEnvironment[] environments = envManagement.getEnvironmentList();
        assertEquals(1, environments.length);
        MessagingEnvironment messaging = (MessagingEnvironment) environments[0];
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
        assertNotEquals(first.getInstanceId(), second.getInstanceId());
        assertNotEquals(firstNumber, second.getPipelineHandlers()[0].getAliasId());
        AbsIdRegistry registry = envManagement.getEnvironmentList()[0].getIdRegistry();
        assertSame(first, registry.getRegisteredProductByAliasId(firstNumber));

        envManagement.startProduct(first);
        assertEquals(Product.CONST_LIFE_CYCLE_STATE_STARTED, first.getLifeCycleState());
        assertTrue(first.getPipelineHandlers()[0].isRunning());

        envManagement.stopProduct(first, true);
        for (int i = 0; i < 50 && registry.getRegisteredProductByInstanceId(first.getInstanceId()) != null; i++) {
            Thread.sleep(100);
        }
        assertEquals(Product.CONST_LIFE_CYCLE_STATE_STOPPED, first.getLifeCycleState());
        assertFalse(first.getPipelineHandlers()[0].isRunning());
        assertNull(registry.getRegisteredProductByAliasId(firstNumber));
    }

    @Test
    public void aRegistryWithoutAFreeIdRefusesTheProduct() {
        AbsIdRegistry full = new AbsIdRegistry("numbers") {
            protected byte[] getFreeId() {
                return null;
            }
        };
        PipelineHandler pipeline = new PipelineHandler("SMS", "1.0");
        pipeline.setAliasRegistryId("numbers");
        Product product = new Product();
        product.setPipelineHandlers(new PipelineHandler[] {pipeline});
        assertFalse(full.registerProduct(product));
        assertNull(pipeline.getAliasId());
    }
}
