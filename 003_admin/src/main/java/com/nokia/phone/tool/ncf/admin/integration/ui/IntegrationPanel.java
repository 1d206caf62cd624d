/*
 * Edits how each supported content type is wired to a communication handler and an integration
 * version, and turns those choices into the product's pipeline handlers. The constructor gives the
 * content types, handler data and integration templates to an IntegrationTablePanel and registers
 * this panel for its selection and refresh callbacks. setProduct loads each saved integration's
 * options from its XML file into the shared handlerCache, keyed by content type plus com name.
 * Selecting a row shows the cached options object in the property table. getProduct commits table
 * edits, rebuilds the product's integration list and PipelineHandler array from the enabled rows,
 * and copies the cached options into each new communication handler.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.admin.util.components.table.IntegrationTablePanel;
import com.nokia.phone.tool.ncf.admin.util.event.Handler;
import com.nokia.phone.tool.ncf.admin.util.event.Refreshable;
import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.util.HandlerObjectFactory;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.base.util.NewClassLoaderInvoker;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ContentHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProductIntegrationImpl;
import com.nokia.phone.tool.ncf.core.product.utils.ProductManagementHelper;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsContentHandler;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;

/**
 * This panel feeds the table panel that shows the detail information for
 * handler communication options.
 */
public class IntegrationPanel extends BasePanel implements Handler, Refreshable {

    private JPanel contentPanel = new JPanel();
    private BorderLayout detailLayout = new BorderLayout();
    private GridBagLayout gridLayout = new GridBagLayout();

    private JPanel detailPanel = new JPanel();

    /**
     * Used only by setProduct to read communication handler options from a product's XML
     * configuration file.
     */
    private ProductManagementHelper productHelper = new ProductManagementHelper();

    private ProductData productData;
    private IntegrationTablePanel integrationList;
    private TitledBorder integrationBorder;
    private TitledBorder detailBorder;
    private Product product;
    private Product[] products;
    private String productName;
    private String[] contentTypes;
    private PropertyTablePanel tablePanel;
    private CommunicationHandlerData[] comHandlerData;
    private ProductIntegration[] integrations;
    /**
     * Supplied by the caller and changed in place. Keys are the content type joined to the com
     * name with no separator, so type "A" with com "B" gives "AB". setProduct writes entries, and
     * handle and createPipelineHandler read them with the same key form.
     */
    private Hashtable handlerCache;
    private int index;

    /**
     * Cell positions within each row Vector of the integration list. buildPipelineHandlers
     * compares its inner counter against these, so they must follow the table's column order.
     */
    private final int COLUMN_ENABLED = 0;
    private final int COLUMN_TYPE = 1;
    private final int COLUMN_COM_NAME = 2;
    private final int COLUMN_INTEGRATION = 3;

    /**
     * Parameter type used to look up the target method in both copy methods. classForName resolves
     * it on first use, and later calls reuse it.
     */
    static Class cachedClass;

    /**
     * Constructor.
     */
    public IntegrationPanel(int index, Hashtable handlerCache, CommunicationHandlerData[] comHandlerData,
            ProductIntegration[] integrations) {

        this.index = index;
        // Both child tables receive the same index as this panel.
        this.tablePanel = new PropertyTablePanel(index);
        this.integrationList = new IntegrationTablePanel(index);

        // These registrations route row selections to handle and table changes to refresh.
        this.integrationList.setSelectionHandler(this);
        this.integrationList.setRefreshable(this);

        // The order of this array matters. handle and buildPipelineHandlers index it by row
        // number, so row i is paired with contentTypes[i].
        this.contentTypes = NCFEnvUtils.getSupportedContentTypes();
        this.comHandlerData = comHandlerData;
        this.integrations = integrations;
        this.handlerCache = handlerCache;

        this.integrationList.setChoices(this.contentTypes, this.comHandlerData, this.integrations);
        // A layout failure is only printed, so construction still completes with a partly built
        // panel.
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Product getProduct() {
        // Edits must be committed first. Pending table values are written into the cached options
        // objects here, before buildPipelineHandlers copies those objects into the new handlers.
        commitEdits();
        buildPipelineHandlers();

        return product;
    }

    public void setProduct(Product product) {
        // The table is given the product data, but its rows are not rebuilt here. The loop below
        // only refreshes handlerCache.
        this.product = product;
        integrationList.setProductData(product.getProductData());
        productData = product.getProductData();

        // This local list shadows the integrationList field for the rest of the method.
        List integrationList = productData.getProductIntegrationList().getProductIntegrationType();

        ProductIntegration productIntegration = null;
        String integrationType = null;
        String comName = null;
        String onHandlerClass = null;
        String onHandlerJaxbClass = null;
        String comType = null;
        String comXMLFileName = null;
        Object object = null;

        for (int i = 0; i < integrationList.size(); ++i) {
            productIntegration = (ProductIntegration) integrationList.get(i);

            integrationType = productIntegration.getType();
            onHandlerClass = productIntegration.getCommunicationHandlerDataType().getClassName();
            onHandlerJaxbClass = productIntegration.getCommunicationHandlerDataType().getJaxbClass();
            comType = productIntegration.getCommunicationHandlerDataType().getComType();
            comName = productIntegration.getCommunicationHandlerDataType().getComName();
            // The path is built from the integration directory, the product id, the integration
            // type and the com type. When no file exists at that path, the cache keeps whatever
            // entry it already held for this key.
            comXMLFileName = NCFEnvUtils.getProductIntegrationComHandlerXMLName(
                    NCFCoreResources.getNCFIntegrationDirName(), productData.getProductId(), integrationType, comType);
            File file = new File(comXMLFileName);
            if (file.exists()) {

                // Load configuration file from product directory
                try {
                    object = productHelper.loadComHandlerDataFromConfigXML(onHandlerClass, onHandlerJaxbClass,
                            file, product.getHandlerObjFactory());
                    if (object != null) {
                        // Removing and then putting replaces any earlier options object. The key
                        // uses the same type-plus-com-name form that handle and
                        // createPipelineHandler look up.
                        handlerCache.remove(integrationType + comName);
                        handlerCache.put(integrationType + comName, object);
                    }
                } catch (ServiceCreationException sce) {
                    // A load failure is only printed, and the loop moves on to the next
                    // integration.
                    System.out.println(decryptString(""));
                }
            }
            // The interrupted flag of BasePanel ends the loop early, so later integrations get no
            // cache entry.
            if (interrupted) {
                break;
            }
        }
    }

    /**
     * UI LAYOUT SECTION
     */
    private void initLayout() throws Exception {
        // Both borders start with an empty title, and their real titles are set below.
        integrationBorder = new TitledBorder("");
        detailBorder = new TitledBorder("");
        this.setLayout(gridLayout);

        integrationList.setBorder(integrationBorder);
        integrationBorder.setTitle(decryptString(""));

        // the title is updated based on the table selection
        detailBorder.setTitle(decryptString(""));
        detailPanel.setBorder(detailBorder);
        detailPanel.setDebugGraphicsOptions(0);
        detailPanel.setLayout(detailLayout);
        // Both components span two columns at rows 1 and 3 with weights of 1.0, so they share
        // extra space equally. The values 18 and 1 are the int values of
        // GridBagConstraints.NORTHWEST and BOTH.
        this.add(integrationList, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        this.add(detailPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, 18, 1, new Insets(0, 0, 0, 0), 0, 0));

        // Get Property Table Panel (it contains the scroll pane)
        detailPanel.add(tablePanel);
    }

    protected void onDocumentChanged(DocumentEvent e) {
        setModified(true);
    }

    /**
     * Callback for selection changes in the integration list.
     * 
     * @param obj
     *            index of the selected row
     */
    public void handle(Object obj) {
        // obj is the selected row index as an Integer. A null value skips straight to the repaint
        // at the end.
        if (obj != null) {
            // Commit pending property values before showing another handler
            if (tablePanel != null) {
                // This writes the values edited for the previously shown options object back into
                // it, before the table switches to another target.
                tablePanel.refreshTable();
            }

            // The com name and version are read from the row's cells. The content type is not read
            // from the row's type cell; it is taken from contentTypes by the row index.
            Vector selectedIntegration = (Vector) integrationList.getRows().elementAt((Integer) obj);
            String comName = (String) selectedIntegration.elementAt(COLUMN_COM_NAME);
            String integration = (String) selectedIntegration.elementAt(COLUMN_INTEGRATION);

            String contentType = contentTypes[((Integer) obj).intValue()];

            // Look up the cached options object of the handler
            Object onHandler = handlerCache.get(contentType + comName);

            // Load the properties
            if (onHandler != null) {
                // When no cache entry exists for the key, the table keeps its previous contents
                // while the title still changes.
                tablePanel.showProperties(product, onHandler);
            }

            // Set new title
            detailBorder.setTitle(decryptString("") + contentType + decryptString("") + comName + decryptString("")
                    + integration);

        }
        // Refresh the screen
        detailPanel.updateUI();
    }

    public void refresh() {
        // Any non-empty list marks the panel as modified, even if nothing was edited. An empty
        // list clears the flag. setVisible calls this each time the panel is shown.
        if (integrationList.getIntegrations().size() > 0) {
            setModified(true);
        } else {
            setModified(false);
        }
    }

    /**
     * Commits the current edits in the table and stores the changes
     */
    public void commitEdits() {
        if (tablePanel != null) {
            tablePanel.refreshTable();
        }
    }

    /**
     * Finds the first template whose version matches, ignoring case, and returns a new
     * ProductIntegrationImpl. The new object carries the template's version, content handler data,
     * registry id and enabled flag, so each row can set its own type and com handler without
     * touching the template. Returns null when no version matches, and such a row then adds no
     * integration.
     */
    private ProductIntegration findIntegrationByVersion(String version) {
        ProductIntegration foundIntegration = null;

        for (int i = 0; i < this.integrations.length; i++) {
            if (this.integrations[i].getVersion().equalsIgnoreCase(version)) {
                // each row gets an integration of its own, made from the template
                foundIntegration = new ProductIntegrationImpl();
                foundIntegration.setVersion(this.integrations[i].getVersion());
                foundIntegration.setContentHandlerDataType(this.integrations[i].getContentHandlerDataType());
                foundIntegration.setRegistryId(this.integrations[i].getRegistryId());
                foundIntegration.setEnabled(this.integrations[i].isEnabled());
                break;
            }
        }

        return foundIntegration;
    }

    /**
     * Returns the first array element whose com name matches, ignoring case, or null when none
     * does.
     */
    private CommunicationHandlerData findComHandlerByName(String handlerName) {
        CommunicationHandlerData comHandlerData = null;
        for (int i = 0; i < this.comHandlerData.length; i++) {
            if (this.comHandlerData[i].getComName().equalsIgnoreCase(handlerName)) {
                comHandlerData = this.comHandlerData[i];
                break;
            }
        }

        return comHandlerData;
    }

    /**
     * Clears the product's pipeline handlers and gives it a new HandlerObjectFactory. Does nothing
     * when no product is set.
     */
    private void resetPipelineHandlers() {
        if (product != null) {
            product.setPipelineHandlers(null);
            product.setHandlerObjFactory(new HandlerObjectFactory());
        }
    }

    /**
     * Rebuilds the product integrations and pipeline handlers from the enabled
     * rows of the integration list.
     */
    private void buildPipelineHandlers() {
        // Collects one PipelineHandler for each enabled row whose version matches a template, in
        // table row order.
        Vector pipelineHandlers = new Vector();

        Vector integrations = integrationList.getRows();

        // Clear the old data
        List integrationList = productData.getProductIntegrationList().getProductIntegrationType();
        // Passing the list to its own removeAll empties it in place, so the product's integration
        // list is rebuilt from scratch.
        if (integrationList.size() > 0) {
            integrationList.removeAll(integrationList);
        }

        ProductIntegration productIntegration = null;
        CommunicationHandlerData comHandlerData = null;
        ContentHandlerData contentHandlerData = null;
        // The outer loop, labelled rows, walks table rows with a counter named column, and the
        // inner loop walks a row's cells with a counter named row. Example: a row [true, t, "X",
        // "1.0"] passes cell 0, cell 2 looks up com handler X, and cell 3 copies the version 1.0
        // template. The copy is then typed contentTypes[column] and added to the list.
        rows: for (int column = 0; column < integrations.size(); column++) {
            // These are reset per row so that a row without a version match adds nothing.
            contentHandlerData = null;
            productIntegration = null;

            for (int row = 0; row < ((Vector) integrations.elementAt(column)).size(); row++) {
                // Just get enabled elements
                if (row == 0) {
                    // Cell 0 must hold a Boolean, because any other type throws a
                    // ClassCastException out of getProduct. When it is false, continue rows skips
                    // the row entirely.
                    if (((Boolean) ((Vector) integrations.elementAt(column)).elementAt(row)).booleanValue() == false) {
                        // Disabled element
                        continue rows;
                    }
                } else {

                    if (row == COLUMN_COM_NAME) {
                        // Com handler data
                        comHandlerData = findComHandlerByName((String) ((Vector) integrations.elementAt(column))
                                .elementAt(row));
                    }

                    if (row == COLUMN_INTEGRATION) {
                        // Get version
                        productIntegration = findIntegrationByVersion((String) ((Vector) integrations.elementAt(column))
                                .elementAt(row));
                        if (productIntegration != null) {
                            // The communication options are set on the row's own copy, not on the
                            // template.
                            productIntegration.setCommunicationOptions(decryptString(""));
                        }
                    }

                }
                // An interrupt stops reading this row's cells. The check after the row also stops
                // the outer loop.
                if (interrupted) {
                    break;
                }
            }

            // Create an integration datatype with mandatory data
            if (productIntegration != null) {
                // The content handler comes from the matched template, and the communication
                // handler comes from the com name cell.
                contentHandlerData = productIntegration.getContentHandlerDataType();
                productIntegration.setType(contentTypes[column]);
                productIntegration.setCommunicationHandlerDataType(comHandlerData);
                List prodIntList = this.productData.getProductIntegrationList().getProductIntegrationType();
                prodIntList.add(productIntegration);
                // put the integrations into cached product into integration
                // list
                pipelineHandlers.addElement(createPipelineHandler(productData.getProductId(), comHandlerData,
                        contentHandlerData, contentTypes[column]));
            }
            if (interrupted) {
                break;
            }
        }

        // The array length equals the number of rows that produced an integration.
        PipelineHandler[] pipelineHandlersArray = new PipelineHandler[pipelineHandlers.size()];
        pipelineHandlers.copyInto(pipelineHandlersArray);

        product.setPipelineHandlers(pipelineHandlersArray);

    }

    /**
     * Creates the pipeline handler of one content type together with its
     * communication and content handlers.
     */
    private PipelineHandler createPipelineHandler(String productId, CommunicationHandlerData comHandlerData,
            ContentHandlerData contentHandlerData, String type) {
        // Creates the handler classes through a NewClassLoaderInvoker built with the product's
        // integration jar name. It instantiates the com handler by class name, creates the
        // PipelineHandler for the type and sets its com type and version, then copies the cached
        // options into the com handler. Only after that does it call init and attach the com
        // handler. The content handler is then created, initialised with the same PipelineHandler
        // and attached.
        PipelineHandler handler = null;
        try {
            String prodIntegrationName = NCFEnvUtils.getProductIntegrationJarName(productId);
            NewClassLoaderInvoker classInvoker = new NewClassLoaderInvoker(new String[] {prodIntegrationName});

            String comClass = comHandlerData.getClassName();
            Object onComOptionsObject = null;

            // Uses the same type-plus-com-name key that setProduct writes. A missing entry gives
            // null, which copyOptionsToHandler catches and prints.
            onComOptionsObject = handlerCache.get(type + comHandlerData.getComName());

            AbsComHandler onHandler = (AbsComHandler) classInvoker.createClassInstance(comClass);

            handler = new PipelineHandler(type, decryptString(""));
            handler.setCommunicationType(comHandlerData.getComType());
            handler.setCommunicationVersion(comHandlerData.getComVersion());

            // Copy options data into handler instance properties from option in
            // the cache object
            this.copyOptionsToHandler(onComOptionsObject, onHandler);

            onHandler.init(handler);
            handler.setComHandler(onHandler);

            String contentClass = contentHandlerData.getClassName();
            AbsContentHandler contentHandler = (AbsContentHandler) classInvoker.createClassInstance(contentClass);
            contentHandler.init(handler);

            handler.setContentHandler(contentHandler);

        } catch (Exception e) {
            // Any failure, such as a missing class or a failed cast, is printed. The result is
            // then replaced by a PipelineHandler built with empty arguments, so every row that
            // produced an integration still adds one array entry.
            e.printStackTrace();
            // Return an empty handler on failure
            handler = new PipelineHandler("", "");
        }

        return handler;
    }

    /**
     * Copies the option values of the options object into the handler.
     */
    private void copyOptionsToHandler(Object options, AbsComHandler absComHandler) {
        // For each public method of the options object, two names are skipped. Each remaining
        // method whose name has a given prefix is called with no arguments, and its result is cast
        // to String. That value is passed to the handler method named by applying replaceAll to
        // the first name, which takes one parameter of the cachedClass type.
        try {
            // absComHandler.getClass() is used here only for this null check; the options class is
            // read below.
            Class optionsClass = absComHandler.getClass();

            if (optionsClass == null) {
                return;
            }

            // A null options object throws here. Any exception ends the whole copy in the catch,
            // so the remaining options are not copied.
            Method[] methods = options.getClass().getMethods();
            Method gMethod = null;
            String gMethodName = null;
            String sMethodName = null;
            Object methodValueObject = null;
            for (int i = 0; i < methods.length; i++) {
                gMethod = methods[i];
                gMethodName = gMethod.getName();
                if (gMethodName.equals(decryptString(""))) {
                    continue;
                }

                if (gMethodName.equals(decryptString(""))) {
                    continue;
                }

                if (gMethodName.startsWith(decryptString(""))) {
                    // get property
                    Class[] parameters = null;
                    gMethod = options.getClass().getMethod(gMethod.getName(), parameters);
                    methodValueObject = gMethod.invoke(options, null);
                    // Derive the target method name
                    sMethodName = gMethod.getName().replaceAll(decryptString(""), decryptString(""));

                    // Set value to new object
                    Method saveMethod = absComHandler.getClass().getMethod(
                            sMethodName,
                            cachedClass == null ? (cachedClass = classForName(decryptString("")))
                                    : cachedClass);
                    // The value must be a String or null. Any other type throws a
                    // ClassCastException and ends the copy.
                    saveMethod.invoke(absComHandler, new String[] {(String) methodValueObject});

                }
                if (interrupted) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the option values of the handler back into the options object.
     */
    private void copyOptionsFromHandler(Class optionsClass, Object options, AbsComHandler absComHandler) {
        // Works in the reverse direction. Method names come from optionsClass, values are read
        // from the handler, and they are written into the options object through the derived
        // method with one cachedClass parameter. A null class returns without copying.
        try {
            if (optionsClass == null) {
                return;
            }
            Method[] methods = optionsClass.getMethods();
            Method gMethod = null;
            String gMethodName = null;
            String sMethodName = null;
            Object methodValueObject = null;
            for (int i = 0; i < methods.length; i++) {
                gMethod = methods[i];
                gMethodName = gMethod.getName();
                if (!gMethodName.startsWith(decryptString(""))) {
                    continue;
                }

                // get property
                Class[] parameters = null;
                gMethod = absComHandler.getClass().getMethod(gMethod.getName(), parameters);
                methodValueObject = gMethod.invoke(absComHandler, null);

                // Derive the target method name
                sMethodName = gMethod.getName().replaceAll(decryptString(""), decryptString(""));

                // Set value to new object
                Method saveMethod = options.getClass().getMethod(
                        sMethodName,
                        cachedClass == null ? (cachedClass = classForName(decryptString(""))) : cachedClass);
                // As in copyOptionsToHandler, a value that is not a String ends the loop through
                // the catch.
                saveMethod.invoke(options, new String[] {(String) methodValueObject});

                if (interrupted) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the panel when it becomes visible.
     */
    public void setVisible(boolean b) {
        // Each time the panel is shown, refresh recomputes the modified flag from the integration
        // list.
        super.setVisible(b);
        if (b) {
            refresh();
        }
    }

    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError with the original as its cause, so
     * the lookup can sit inside an expression. This is an Error, so the catch (Exception) blocks
     * of the copy methods do not stop it.
     */
    static Class classForName(String x1) {
        try {
            return Class.forName(x1);
        } catch (ClassNotFoundException x2) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x2);
        }
    }

    /**
     * XORs each character with a key picked by its position modulo 5. For example, position 7
     * gives 7 % 5 = 2 and key 61. Applying it twice returns the input, because XOR undoes itself.
     */
    private static String decryptString(String str) {
        char[] data = str.toCharArray();
        int length = data.length;
        int i = 0;
        // XOR every character with a rolling five-value key
        if (str.length() == 0) return str;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 3;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
            i++;
        } while (i < length);
        return new String(data);
    }

}
