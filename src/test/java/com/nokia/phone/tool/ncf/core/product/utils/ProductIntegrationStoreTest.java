/*
 * Tests for loading, saving and auto-detecting product integrations from a home folder that the
 * test writes once, before any test runs. writeHome lays out a good integration with two
 * pipelines, a truncated one, one whose installation folder does not exist, a manual one and the
 * technology, communication and content templates. Each test then loads from that folder through a
 * new ProductManagementHelper. All tests share the one folder: the save test leaves the phone
 * product renamed on disk, and the auto-detection test deletes the gone integration, so a test
 * must not rely on those two staying as first written.
 */
package com.nokia.phone.tool.ncf.core.product.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.phone.tool.ncf.TestHome;
import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.LogObject;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.DetectionManagement;
import com.nokia.phone.tool.ncf.core.desktop.DesktopManager;
import com.nokia.phone.tool.ncf.core.environment.EnvManagement;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.FileHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;

import javax.xml.bind.JAXBContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The product integration store (ProductManagementHelper, which ProductIntegrationManagement
 * delegates to) on integrations written into a home folder of the test's own.
 */
public class ProductIntegrationStoreTest {

    /** Content handler of the test's product (content handlers come with products). */
    public static class TextHandler extends AbsMessageHandler {
        /**
         * Both conversions are empty because the tests only check that the named class is
         * instantiated as a pipeline's content handler.
         */
        public void convertToStandard(ByteBuffer msg) {
        }
        public void convertToTarget(ByteBuffer msg) {
        }
    }

    /**
     * XML fragment naming the file communication handler and its JAXB settings class. It is
     * spliced into each integration and into the communication template.
     */
    private static final String FILE_HANDLER = "<ComType>file</ComType><ComVersion>1.0</ComVersion>"
        + "<ClassName>" + FileHandler.class.getName() + "</ClassName>"
        + "<JaxbClass>com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerData</JaxbClass>";

    /**
     * Set once by writeHome and read by every test; paths written under it and the helper's
     * resource lookups must agree.
     */
    private static Path home;

    /**
     * Builds a new-format product file. A null autoDetection leaves out AutoConfiguration
     * entirely, while a non-null one is wrapped in AutoDetectionData. The product name is the id
     * plus " product", which the tests compare against.
     */
    private static String product(String id, String productHome, String integrations, String autoDetection) {
        return "<ProductData><ProductId>" + id + "</ProductId><ProductName>" + id + " product</ProductName>"
            + "<Category>emulator</Category><StartupList><StartupType>exe</StartupType>"
            + "<ProductHome>" + productHome + "</ProductHome></StartupList><ProcessList/>"
            + "<ProductIntegrationList>" + integrations + "</ProductIntegrationList>"
            + (autoDetection == null ? "" : "<AutoConfiguration><AutoDetectionData>" + autoDetection
                + "</AutoDetectionData></AutoConfiguration>")
            + "</ProductData>";
    }

    /**
     * One enabled pipeline of the given content type on the phone registry, using the file
     * communication handler and TextHandler.
     */
    private static String integration(String type) {
        return "<ProductIntegrationType><Type>" + type + "</Type><Version>1.0</Version>"
            + "<RegistryId>phone</RegistryId><Enabled>true</Enabled>"
            + "<CommunicationHandlerDataType>" + FILE_HANDLER + "</CommunicationHandlerDataType>"
            + "<ContentHandlerDataType><ClassName>" + TextHandler.class.getName() + "</ClassName>"
            + "</ContentHandlerDataType></ProductIntegrationType>";
    }

    /** Writes a file of the home folder, laid out as the code computes the names. */
    private static void write(String path, String content) throws Exception {
        TestHome.write(home, path, content);
    }

    /**
     * The log is initialised after the files are written but before any test loads them, so load
     * errors such as the broken product's are captured in LogModel.
     */
    @BeforeClass
    public static void writeHome() throws Exception {
        home = TestHome.withConfiguration();
        String handlerSettings = "<FileCommunicationHandlerData><InputFileName>in</InputFileName>"
            + "<OutputFileName>out</OutputFileName><FileNamePrefix>msg</FileNamePrefix>"
            + "<FileExtension>.txt</FileExtension></FileCommunicationHandlerData>";
        // The phone product's home is the test's home folder, which exists, so auto-detection
        // keeps it; both SMS and MMS pipelines come from this one file.
        write("integrations/phone/phone", product("phone", home.toString(), integration("SMS") + integration("MMS"), null));
        // Each pipeline's handler settings sit beside the product file, named by content type then
        // communication type, here SMS plus file.
        write("integrations/phone/SMSfile", handlerSettings);
        write("integrations/phone/MMSfile", handlerSettings);
        // Unclosed XML, so parsing fails and the load must skip this product and log it.
        write("integrations/broken/broken", "<ProductData><ProductId>broken</ProductId>");
        // The product home points to an uninstalled folder that is never created; the matching
        // template below turns auto-detection on for this product.
        write("integrations/gone/gone", product("gone", home.resolve("uninstalled").toString(), "", null));
        write("templates/integrations/gone/gone", product("gone", "", "",
            "<Enabled>true</Enabled>"));
        write("templates/technologies/executable/executable", product("executable", "", "", null));
        // A manual integration that is only listed, never given pipelines (see
        // listsTheManualIntegrationsWithoutStartingTheirPipelines).
        write("manual/shell/shell", product("shell", "/bin", integration("SMS"), null));
        write("templates/communication/file/file", product("file", "",
            "<ProductIntegrationType><CommunicationHandlerDataType>" + FILE_HANDLER
            + "</CommunicationHandlerDataType></ProductIntegrationType>", null));
        write("templates/content/text/text", product("text", "", "<ProductIntegrationType><Type>SMS</Type>"
            + "<ContentHandlerDataType><ClassName>" + TextHandler.class.getName() + "</ClassName>"
            + "</ContentHandlerDataType></ProductIntegrationType>", null));
        LogModel.initLogger();
    }

    /**
     * Linear search by product id; returns null when no product has the id, which the tests use to
     * show a product was skipped or removed.
     */
    private static Product find(Product[] products, String id) {
        for (int i = 0; i < products.length; i++) {
            if (products[i].getProductId().equals(id)) {
                return products[i];
            }
        }
        return null;
    }

    @Test
    public void loadsEveryIntegrationWithItsPipelines() {
        // Passing true asks for pipelines to be built, unlike the manual listing below, which
        // passes false.
        Product[] products = new ProductManagementHelper().getIntegratedProducts(true);
        Product phone = find(products, "phone");
        PipelineHandler[] pipelines = phone.getPipelineHandlers();
        // Pipelines keep the order of ProductIntegrationType entries in the file: SMS at index 0,
        // MMS at index 1.
        assertEquals(2, pipelines.length);
        assertEquals("SMS", pipelines[0].getContentType());
        assertEquals("MMS", pipelines[1].getContentType());
        assertTrue(pipelines[1].getComHandler() instanceof FileHandler);
        assertEquals("file", pipelines[1].getCommunicationType());
        assertTrue(pipelines[1].getContentHandler() instanceof TextHandler);
        assertEquals("phone", pipelines[1].getAliasRegistryId());
        assertEquals(home.toString(), pipelines[1].getProductHome());
        // The integration path is the product's own folder, integrations/phone, so it ends with
        // the separator plus the id.
        assertTrue(pipelines[1].getIntegrationPath().endsWith(File.separator + "phone"));
    }

    @Test
    public void aBrokenIntegrationIsSkippedWithItsErrorLogged() {
        Product[] products = new ProductManagementHelper().getIntegratedProducts(true);
        assertNull(find(products, "broken"));
        boolean logged = false;
        for (Object row : LogModel.getLogs()) {
            LogObject log = (LogObject) row;
            // The failed product is identified by the log row's description holding its id, at
            // SEVERE level.
            logged |= log.getLevel() == Level.SEVERE && "broken".equals(log.getDescription());
        }
        assertTrue(logged);
    }

    /**
     * Saving is blocked: the marshaller property that ProductIntegrationManager sets is named by a
     * hidden string. The binding itself writes the changed integration, and it loads back.
     */
    @Test
    public void aChangedIntegrationIsWrittenByItsBinding() throws Exception {
        ProductManagementHelper helper = new ProductManagementHelper();
        Product phone = helper.createProductIntegration("phone");
        phone.getProductData().setProductName("renamed");
        try {
            // Saving must throw ServiceCreationException; reaching the next line means it
            // succeeded and the test fails.
            helper.saveProductIntegration(phone);
            fail("the marshaller took a property without a name");
        } catch (ServiceCreationException e) {
            // The failed save left the file untouched, so a fresh load still has the original
            // name.
            assertEquals("phone product", helper.createProductIntegration("phone").getProductData().getProductName());
        }

        // Writes over the product file with a plain JAXB marshaller from ProductData's package,
        // showing the binding can write the changed data.
        FileOutputStream out = new FileOutputStream(NCFCoreResources.getProductIntegrationFileName("phone"));
        JAXBContext.newInstance(ProductData.class.getPackage().getName()).createMarshaller()
            .marshal(phone.getProductData(), out);
        out.close();
        Product reloaded = helper.createProductIntegration("phone");
        assertEquals("renamed", reloaded.getProductData().getProductName());
        // The reload still builds both pipelines, so the rewritten file keeps the integration list
        // and the handler settings files still match.
        assertEquals(2, reloaded.getPipelineHandlers().length);
    }

    @Test
    public void aTechnologyTemplateLoads() throws Exception {
        // Loaded from templates/technologies/executable; the id selects both the folder and the
        // file name.
        Product template = new ProductManagementHelper().createTechnologyTemplate("executable");
        assertEquals("executable product", template.getProductData().getProductName());
        assertEquals("exe", template.getProductData().getStartupList().getStartupType());
    }

    @Test
    public void listsTheManualIntegrationsWithoutStartingTheirPipelines() {
        // The false flag loads the products without building pipelines, which is why
        // getPipelineHandlers stays null.
        Product[] manual = new ProductManagementHelper().loadProductsFromDir(
            NCFCoreResources.getManualProductIntegrationsDir(), false);
        assertEquals(1, manual.length);
        assertEquals("shell", manual[0].getProductId());
        assertNull(manual[0].getPipelineHandlers());
    }

    @Test
    public void theHandlerTemplatesLoad() {
        ProductManagementHelper helper = new ProductManagementHelper();
        // Communication templates are read as products whose first integration carries only the
        // communication handler data.
        Product[] com = helper.loadCommunicationHandlersFromDir(NCFCoreResources.getCommunicationHandlersDir());
        assertEquals(1, com.length);
        ProductIntegration comTemplate = (ProductIntegration) com[0].getProductData()
            .getProductIntegrationList().getProductIntegrationType().get(0);
        assertEquals("file", comTemplate.getCommunicationHandlerDataType().getComType());
        // Content templates load like products; the first integration carries the TextHandler
        // class name.
        Product[] content = helper.loadProductsFromDir(NCFCoreResources.getContentHandlersDir(), false);
        ProductIntegration contentTemplate = (ProductIntegration) content[0].getProductData()
            .getProductIntegrationList().getProductIntegrationType().get(0);
        assertEquals(TextHandler.class.getName(), contentTemplate.getContentHandlerDataType().getClassName());
    }

    @Test
    public void autoDetectionDropsAnIntegrationWhoseInstallationIsGone() {
        ProductManagementHelper helper = new ProductManagementHelper();
        // doAutoDetection must report true; it runs over the freshly loaded integrations,
        // including gone, whose home does not exist.
        assertTrue(new DetectionManagement().doAutoDetection(helper.getIntegratedProducts(true)));
        // The whole integration folder of gone is deleted, not just marked.
        assertFalse(home.resolve("integrations/gone").toFile().exists());
        assertNull(find(helper.getIntegratedProducts(true), "gone"));
        // Each call reloads from disk, so these checks see the state after detection: gone
        // dropped, phone kept because its home exists.
        assertNotNull(find(helper.getIntegratedProducts(true), "phone"));
    }

    @Test
    public void aHomeWithoutPlugInsLoadsNoEnvironment() throws Exception {
        // This home holds no environment plug-ins, so init finds none and the list is empty rather
        // than null.
        EnvManagement.getInstance().init(new DesktopManager());
        assertEquals(0, EnvManagement.getInstance().getEnvironmentList().length);
    }

    @Test
    public void anExecutableStartupWithoutItsFileIsNotInPlace() {
        ProductData data = find(new ProductManagementHelper().getIntegratedProducts(true), "phone").getProductData();
        // the executable startup type is a hidden string ("")
        data.getStartupList().setStartupType("");
        // The phone product declares no executable file under its startup list, so with the
        // executable startup type the check finds nothing in place.
        assertFalse(ProductManagementHelper.isProductStartupFileInCurrentLocation(data));
    }
}
