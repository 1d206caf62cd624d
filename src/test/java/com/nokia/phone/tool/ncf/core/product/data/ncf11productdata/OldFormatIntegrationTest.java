package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.TestHome;
import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.LogObject;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.utils.ProductManagementHelper;

import java.io.File;
import java.nio.file.Path;
import java.util.logging.Level;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Product integrations of the older format, met while the integrations are loaded and
 * converted by NCF11ProductDataHelper. The old binding's element names of processes,
 * communication types and servers are hidden strings, so an old file holds none of them.
 */
public class OldFormatIntegrationTest {

    private static Path home;

    /** An old-format product file: two content types, a Java start-up and an auto-detection. */
    private static String oldProduct(String id, String entries) {
        String[] values = { "Category", "emulator", "Installed", "true", "ExecutableFile", "", "StartupParameters", "-x",
            "JavaClasspath", "old.jar", "ProductHome", "/opt/old", "JavaMainClass", "old.Main", "JavaVMParam", "",
            "JavaVMPath", "java", "SoftwareType", "", "IntegrationMainClass", "", "StartupType", "Java",
            "ShutdownType", "", "MultiInstanceSupport", "false", "ProductIcon", "", "CommunicationOptions", "",
            "ProductName", "Old product", "ProductType", "", "ProductId", id, "ProductDescription", "",
            "ProductVersion", "1.1", "ProductAliasName", "", "ProductPhoneNumber", "", "BTFriendlyName", "",
            "Application", "", "Message", "", "ActiveInEnvironment", "true", "StartupOnEnvironment", "false",
            "ShutdownOnEnvironment", "false" };
        StringBuilder xml = new StringBuilder("<ProductData>");
        for (int i = 0; i < values.length; i += 2) {
            xml.append('<').append(values[i]).append('>').append(values[i + 1]).append("</").append(values[i]).append('>');
        }
        return xml.append(entries)
            .append("<ContentTypes><Type>SMS</Type><Version>1.0</Version><ClassName>old.SMSHandler</ClassName>"
                + "<SupportMultiInstance>false</SupportMultiInstance><RegistryId>phone</RegistryId></ContentTypes>")
            .append("<ContentTypes><Type>MMS</Type><Version>1.0</Version><ClassName>old.MMSHandler</ClassName>"
                + "<SupportMultiInstance>false</SupportMultiInstance><RegistryId>phone</RegistryId></ContentTypes>")
            .append("<AutoConfiguration><Detection><Enabled>false</Enabled><ClassName>old.Detector</ClassName>"
                + "</Detection></AutoConfiguration></ProductData>").toString();
    }

    private static void write(String path, String content) throws Exception {
        TestHome.write(home, path, content);
    }

    @BeforeClass
    public static void writeHome() throws Exception {
        home = TestHome.withConfiguration();
        LogModel.initLogger();
    }

    private static Product find(Product[] products, String id) {
        for (int i = 0; i < products.length; i++) {
            if (products[i].getProductId().equals(id)) {
                return products[i];
            }
        }
        return null;
    }

    /** Whether loading the integration folder logged an error for the product with the text. */
    private static boolean loggedError(String id, String text) {
        boolean logged = false;
        for (Object row : LogModel.getLogs()) {
            LogObject log = (LogObject) row;
            logged |= log.getLevel() == Level.SEVERE && id.equals(log.getDescription()) && log.getTarget().contains(text);
        }
        return logged;
    }

    /**
     * The converter reads the old file and converts it; saving the result is blocked (the
     * marshaller property of JAXBServiceCreator.java:274 is a hidden string), so the product is
     * skipped with that error and its old file is left as a backup.
     */
    @Test
    public void anOldIntegrationIsConvertedWhenTheIntegrationsLoad() throws Exception {
        write("integrations/old/old", oldProduct("old", ""));
        Product[] products = new ProductManagementHelper().getIntegratedProducts(true);
        assertNull(find(products, "old"));
        assertTrue(loggedError("old", "Failed to save NCF 1.1 Product Data to new product data format."));
        File backup = home.resolve("integrations/old/old_ncf11_backup").toFile();
        assertTrue(backup.exists());
        assertFalse(home.resolve("integrations/old/old").toFile().exists());
    }
}
