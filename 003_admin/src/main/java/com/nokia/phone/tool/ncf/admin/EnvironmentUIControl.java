/*
 * Connects the environment view's menu actions, product tree and dialogs to a set of pluggable
 * environment controls, and keeps those controls in step with one another. The constructor
 * collects admin data from every environment. It builds one messaging control plus one control for
 * each plugin view, each loaded through its own class loader. It then registers this object as the
 * handler for the shared menu actions. Product lists, adding products, start, stop and editing go
 * to the control of the selected tab. Open, save, new, routing, alias and life-cycle events go to
 * every control. Before any product starts, the Bluetooth driver and VCOM conflict checks must
 * pass, and either may show a blocking dialog.
 */
package com.nokia.phone.tool.ncf.admin;

import com.nokia.phone.tool.ncf.admin.environment.IPluggableEnvControl;
import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.MessagingEnvControl;
import com.nokia.phone.tool.ncf.admin.environment.view.dialogs.driver.BTDriverDialog;
import com.nokia.phone.tool.ncf.admin.environment.view.dialogs.products.AllProductsDialog;
import com.nokia.phone.tool.ncf.admin.environment.view.dialogs.products.EnvironmentProductsDialog;
import com.nokia.phone.tool.ncf.admin.environment.view.dialogs.products.ProductSelectionDialog;
import com.nokia.phone.tool.ncf.admin.dialogs.ProductActionHandler;
import com.nokia.phone.tool.ncf.admin.dialogs.ProductLoader;
import com.nokia.phone.tool.ncf.admin.dialogs.config.ProductConfigDialog;
import com.nokia.phone.tool.ncf.admin.tree.ProductTreePanel;
import com.nokia.phone.tool.ncf.admin.ui.wizard.PageController;
import com.nokia.phone.tool.ncf.admin.integration.ui.ProductEditor;
import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.actions.AddApplicationAction;
import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.admin.util.actions.EnvironmentAction;
import com.nokia.phone.tool.ncf.admin.util.actions.EnvironmentFileAction;
import com.nokia.phone.tool.ncf.admin.util.actions.PassThroughAction;
import com.nokia.phone.tool.ncf.admin.util.actions.StartStopEnvironmentAction;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;
import com.nokia.phone.tool.ncf.admin.util.gui.StatusBar;
import com.nokia.phone.tool.ncf.base.configuration.ConfigModel;
import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NewClassLoaderInvoker;
import com.nokia.phone.tool.ncf.core.environment.AbsEnvironment;
import com.nokia.phone.tool.ncf.core.environment.EnvManagement;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.AdminData;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.EnvPluginAdminViewData;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AliasIdChangeListener;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.core.product.instance.IProductManagement;
import com.nokia.phone.tool.ncf.core.product.instance.ProductLifeCycleListener;
import com.nokia.phone.tool.ncf.core.product.integration.IProductIntegrationManagement;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.VCOMHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * Controller class for the environment view
 *
 * @see com.nokia.phone.tool.ncf.admin.EnvironmentPanel
 */
public class EnvironmentUIControl implements IEnvironmentUIControl, ActionListener, ProductLifeCycleListener, AliasIdChangeListener {

    private String title;
    private boolean active;
    private boolean dirty;
    /**
     * Set to true only after every plugin has opened a file without throwing.
     */
    private boolean environmentOpened;
    /**
     * Toggled by startEnvironment; open and newEnvironment read it to decide whether a running
     * environment must be stopped first.
     */
    private boolean environmentStarted;
    private IProductIntegrationManagement productIntegrationManagement;
    private ProductTreePanel productTree;
    private ProductSelectionDialog environmentProductsDialog;
    private ProductSelectionDialog allProductsDialog;
    /**
     * Receives showIntegrationEditor calls when showProductPropertiesDialog gets key 0.
     */
    private ProductActionHandler propertiesPanel;
    /**
     * Created lazily on the first invalid driver state and reused for every later check.
     */
    private BTDriverDialog btDriverDialog;
    private File currentFile;
    private EnvironmentPanel view;
    private EnvManagement envManagement;
    /**
     * Created lazily under lock by the three private data getters and shared by them from then on.
     */
    private ProductLoader productDataCache;
    /**
     * Guards the lazy creation of productDataCache so that concurrent getters create only one
     * loader.
     */
    private Object lock = new Object();
    /**
     * The messaging control is added first, so index 0 is always that control when construction
     * succeeds; getActiveEnvControl falls back to it.
     */
    private IPluggableEnvControl[] envControls;
    /**
     * Starts as a zero-length array so that EnvironmentPanel receives a non-null array even when
     * the environment list is null.
     */
    private AdminData[] adminData = new AdminData[0];
    /**
     * Static, so it counts automatic driver installs across every instance in the process; only
     * the first check may install without asking.
     */
    private static int installAttempts = 0;

    // cached constructor argument types of the environment plugins
    static Class titleArgType;
    /**
     * Like titleArgType, filled in on the first construction and reused afterwards.
     */
    static Class productManagementArgType;
    static Class integrationManagementArgType;
    static Class environmentControlArgType;

    /**
     * Constructor
     *
     * @param productManagement
     * @param productIntegrationManagement
     * @param envManagement
     */
    public EnvironmentUIControl(IProductManagement productManagement, IProductIntegrationManagement productIntegrationManagement,
                                EnvManagement envManagement) {
        this.productIntegrationManagement = productIntegrationManagement;
        this.envManagement = envManagement;

        title = "";
        active = true;
        dirty = false;
        environmentOpened = false;
        environmentStarted = false;

        // Read before the dialogs are built; a null list leaves adminData empty.
        final AbsEnvironment[] envList = envManagement.getEnvironmentList();
        environmentProductsDialog = new EnvironmentProductsDialog(ApplicationAdminFrame.getInstance());
        allProductsDialog = new AllProductsDialog(ApplicationAdminFrame.getInstance());

        // collect admin plugin data
        if (envList != null) {
            final Vector v = new Vector();
            for (int i = 0; i < envList.length; i++) {
                if (envList[i].getEnvPluginData().getAdmin() != null) {
                    v.add(envList[i].getEnvPluginData().getAdmin());
                }
                // The array is rebuilt on every pass, so after the last pass it holds every
                // non-null admin entry in list order. An empty list never enters the loop and
                // leaves it at zero length.
                adminData = new AdminData[v.size()];
                v.copyInto(adminData);
            }

        }

        // The tree gets this controller both as a constructor argument and through
        // setEnvironmentControl, and it exists before the listeners below can deliver events that
        // refer to it.
        productTree = new ProductTreePanel(this, productManagement, this.productIntegrationManagement);
        productTree.setEnvironmentControl(this);
        // Registering as listener lets product state, alias and id changes be forwarded to every
        // plugin control.
        productManagement.addProductLifeCycleListener(this);
        productManagement.addAliasIdChangeListener(this);

        try {
            // The order String, product management, integration management, UI control must match
            // the plugin main class constructor, and argsObject below supplies the values in the
            // same order.
            final Class[] argsClass = new Class[]{
                        titleArgType == null ? (titleArgType = String.class) : titleArgType,
                        productManagementArgType == null
                                    ? (productManagementArgType = IProductManagement.class)
                                    : productManagementArgType,
                        integrationManagementArgType == null
                                    ? (integrationManagementArgType = IProductIntegrationManagement.class)
                                    : integrationManagementArgType,
                        environmentControlArgType == null
                                    ? (environmentControlArgType = IEnvironmentUIControl.class)
                                    : environmentControlArgType,};
            // Element 0 is overwritten with each plugin's title inside the loop, so every plugin
            // receives its own name while the other three arguments stay shared.
            final Object[] argsObject = new Object[]{title, productManagement, productIntegrationManagement, this};

            // Keyed by title, so two plugins with the same title keep only the later main class.
            // Null titles or classes are filtered out first because Hashtable rejects null keys
            // and values.
            final Hashtable envViews = new Hashtable();

            for (int i = 0; i < this.adminData.length; i++) {
                if (this.adminData[i].getEnvView() != null) {
                    final EnvPluginAdminViewData env = adminData[i].getEnvView();
                    final String name = env.getTitle();
                    final String clazz = env.getMainClass();
                    // Entries whose title equals a fixed name, ignoring case, are left out and get
                    // no control from this loop.
                    if ((name != null) && (clazz != null) && !name.equalsIgnoreCase(decrypt(""))) {
                        envViews.put(name, clazz);
                    }
                }

            }

            // Hashtable enumeration order is unspecified, so the order of loaded plugins after the
            // messaging control is not fixed by this code.
            final Enumeration keys = envViews.keys();
            // The messaging control is added before any loaded plugin, which makes it element 0.
            final ArrayList envObjects = new ArrayList();

            envObjects.add(new MessagingEnvControl(decrypt(""), productManagement,
                        productIntegrationManagement, this));

            while (keys.hasMoreElements()) {
                final String name = (String)keys.nextElement();
                final String clazz = (String)envViews.get(name);

                try {

                    argsObject[0] = name;
                    // Each plugin is instantiated through the class loader registered for its own
                    // name, using the four-argument constructor described by argsClass.
                    final NewClassLoaderInvoker loader = this.envManagement.getEnvironmentClassloader(name);
                    envObjects.add((IPluggableEnvControl)loader.createClassInstance(clazz, argsClass, argsObject));

                } catch (Exception e) {
                    // Exception and Error are both caught per plugin, so a plugin that fails to
                    // load or link is logged and skipped while the others still load.
                    Monitor.getInstance().writeErrorLog(decrypt(""), "", decrypt(""), decrypt(""),
                                decrypt("") + name + decrypt("") + e.toString());

                } catch (Error e) {
                    Monitor.getInstance().writeErrorLog(decrypt(""), "", decrypt(""), decrypt(""),
                                decrypt("") + name + decrypt("") + e.toString());
                }

            }

            // Copies the successfully created controls in insertion order; tab indexes used by
            // getActiveEnvControl are looked up against this order.
            this.envControls = new IPluggableEnvControl[envObjects.size()];
            for (int i = 0; i < envObjects.size(); i++) {
                this.envControls[i] = (IPluggableEnvControl)envObjects.get(i);
            }

        } catch (RuntimeException e) {
            // A runtime failure anywhere in plugin setup is logged here. envControls then keeps
            // whatever it held before, which is null if the copy above was never reached.
            final String prodname = decrypt("");
            final String request = decrypt("");
            final String sourceFunction = decrypt("");
            final String addInfo = decrypt("");
            final String logtype = decrypt("");

            Monitor.getInstance().writeErrorLog(prodname, request, sourceFunction, addInfo, logtype);
            e.printStackTrace();

        }

        final NewClassLoaderInvoker loader = this.envManagement.getEnvironmentClassloader(title);
        // The panel receives the same envControls array whose positions getActiveEnvControl maps
        // from tab indexes.
        view = new EnvironmentPanel(productTree, adminData, this.envControls, loader);
        this.propertiesPanel = new ProductActionHandler(this, productManagement, this.productIntegrationManagement);

        // Every action fetched below is cast to a specific action type, so a different registered
        // type throws ClassCastException. A missing id other than the first one throws an uncaught
        // NullPointerException. Each action registered as listener ends up in actionPerformed.
        final ActionModel actionModel = ActionModel.getInstance();

        try {
            ((EnvironmentAction)actionModel.getAction(decrypt(""))).setEnvironmentUI(this);
        } catch (NullPointerException e) {
            // no action is registered under the hidden id of the drop action
            e.printStackTrace();
        }
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT)).setEnvironmentUI(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)).setEnvironmentUI(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)).setEnvironmentUI(this);
        ((StartStopEnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_START_ENVIRONMENT))
                    .setEnvironmentControl((IEnvironmentUIControl) this);
        ((StartStopEnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_STOP_ENVIRONMENT))
                    .setEnvironmentControl((IEnvironmentUIControl) this);

        ((AddApplicationAction)actionModel.getAction(CCResourceConstants.MENUITEM_ALL_PRODUCTS)).addActionListener(this);
        ((AddApplicationAction)actionModel.getAction(CCResourceConstants.MENUITEM_AT_ENVIRONMENT)).addActionListener(this);
        ((AddApplicationAction)actionModel.getAction(CCResourceConstants.MENUITEM_ADD_PRODUCT_INTEGRATION)).addActionListener(this);
        ((PassThroughAction)actionModel.getAction(CCResourceConstants.MENUITEM_VIEW_MONITOR_HIDE)).addActionListener(this);
        ((PassThroughAction)actionModel.getAction(CCResourceConstants.MENUITEM_VIEW_HIDE)).addActionListener(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_DELETE)).addActionListener(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE)).addActionListener(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP)).addActionListener(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_CUT)).addActionListener(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_COPY)).addActionListener(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PASTE)).addActionListener(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT)).addActionListener(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)).addActionListener(this);
        ((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)).addActionListener(this);
        ((EnvironmentFileAction)actionModel.getAction(CCResourceConstants.MENUITEM_NEW_ENVIRONMENT)).addActionListener(this);
        ((EnvironmentFileAction)actionModel.getAction(CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT)).addActionListener(this);
        ((EnvironmentFileAction)actionModel.getAction(CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT)).addActionListener(this);
        ((EnvironmentFileAction)actionModel.getAction(CCResourceConstants.MENUITEM_SAVE_AS_ENVIRONMENT)).addActionListener(this);
        ((EnvironmentFileAction)actionModel.getAction(CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT)).addActionListener(this);
        ((StartStopEnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES))
                    .addActionListener(this);

    }

    /**
     * Get displayable
     *
     * @return view
     */
    public Component getDisplayable() {
        return view;
    }

    /**
     * Get products
     *
     * @return products
     */
    public Product[] getEnvironmentProducts() {
        // Returns only the products of the selected tab's control, not those of every plugin.
        return getActiveEnvControl().getEnvironmentProducts();
    }

    /**
     * Notifies all environment plugins that NCF is shutting down.
     */
    public void ncfShuttingDown() {
        // Each plugin gets its own try block, so a plugin that throws Exception or Error does not
        // stop the remaining ones from being told.
        if (this.envControls != null) {
            for (int i = 0; i < this.envControls.length; i++) {
                try {
                    if (this.envControls[i] != null) {
                        this.envControls[i].ncfShuttingDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * find out which environment is active
     *
     * @return
     */
    private IPluggableEnvControl getActiveEnvControl() {
        // A tab index of -1, or one past the end, falls back to 0. For example, with three
        // controls an index of 5 returns envControls[0].
        int index = view.getSelectedTabIndex();
        if ((index < 0) || (index >= this.envControls.length)) {
            index = 0;
        }
        return this.envControls[index];
    }

    /**
     * Open
     *
     * @see com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#open(java.io.File)
     */
    public void open(File file) {
        // Passing this as the source means no plugin is skipped in newEnvironmentCreated, because
        // no plugin control is this object.
        newEnvironmentCreated(this);
        try {
            // Every plugin opens the same file. The first one to throw skips the rest, and the
            // file name shown in the view is not updated.
            for (int i = 0; i < envControls.length; i++) {
                if (envControls[i] != null) {
                    this.envControls[i].openEnvironment(file);
                }
            }
            environmentOpened = true; // mark if environment has been opened or
            // not
            if (environmentStarted) {
                final StartStopEnvironmentAction action = (StartStopEnvironmentAction)ActionModel.getInstance().getAction(
                            CCResourceConstants.MENUITEM_START_ENVIRONMENT);
                // actionPerformed-style handlers read ((AbstractButton) source).getAction(), so
                // the event source must be a button carrying the action.
                final JButton button = new JButton();
                button.setAction(action);
                action.actionPerformed(new ActionEvent(button, 0, ""));
            }
            view.updateCurrentFile(file.getAbsolutePath());
        } catch (Exception e) {
            String currentPath;
            try {
                // getCanonicalPath can throw an IOException; the log then shows an empty path
                // instead of failing again.
                currentPath = file.getCanonicalPath();
            } catch (Exception err) {
                currentPath = "";
            }
            String buffer = decrypt("") + currentPath + decrypt("");
            // Exceptions without a message fall back to toString, so the log always names the
            // exception type.
            if (e.getMessage() != null) {
                buffer += e.getMessage();
            } else {
                buffer += e.toString();
            }
            final String prodname = decrypt("");
            final String request = "";
            final String sourceFunction = decrypt("");
            final String addInfo = decrypt("");
            Monitor.getInstance().writeErrorLog(prodname, request, sourceFunction, addInfo, buffer);
            e.printStackTrace();
        }
    }

    /**
     * Saves the environment of every plugin to the given file.
     *
     * @see com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#save(java.io.File)
     */
    public void save(File file) {
        try {
            // Every plugin writes to the same file in array order. A throw from one skips the
            // later plugins and goes to the logging below.
            for (int i = 0; i < this.envControls.length; i++) {
                if (this.envControls[i] != null) {
                    this.envControls[i].saveEnvironment(file);
                    // Runs once per saved plugin; the shown path is the same each time.
                    view.updateCurrentFile(file.getAbsolutePath());

                }
            }

        } catch (Exception e) {
            String currentPath;
            try {
                currentPath = file.getCanonicalPath();
            } catch (Exception err) {
                currentPath = "";
            }
            String buffer = decrypt("") + currentPath + decrypt("");
            if (e.getMessage() != null) {
                buffer += e.getMessage();
            } else {
                buffer += e.toString();
            }
            final String prodname = decrypt("");
            final String request = "";
            final String sourceFunction = decrypt("");
            final String addInfo = decrypt("");
            Monitor.getInstance().writeErrorLog(prodname, request, sourceFunction, addInfo, buffer);

            e.printStackTrace();
        }

    }

    /**
     * Resets component to empty environment.
     *
     * @see com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#newEnvironment()
     */
    public void newEnvironment() {
        // Clears each plugin before the view shows the untitled name.
        for (int i = 0; i < this.envControls.length; i++) {
            this.envControls[i].newEnvironment();

        }
        view.updateCurrentFile(CCResources.getStringResource(CCResourceConstants.FILE_NAME_UNTITLED));

        // stopping (if started) previous environment
        if (environmentStarted) {
            final StartStopEnvironmentAction action = (StartStopEnvironmentAction)ActionModel.getInstance().getAction(
                        CCResourceConstants.MENUITEM_START_ENVIRONMENT);
            final JButton button = new JButton();
            button.setAction(action);
            action.actionPerformed(new ActionEvent(button, 0, ""));
        }

    }

    /**
     * New environment created; forwards the notification to the other plugins.
     */
    public void newEnvironmentCreated(Object source) {
        // Environment management is told first, then each plugin except the one passed as source.
        // The comparison is by identity, so the plugin that raised the event is not notified of
        // its own change.
        this.envManagement.newEnvironmentCreated(source);

        for (int i = 0; i < this.envControls.length; i++) {
            if (this.envControls[i] != source) {
                this.envControls[i].newEnvironmentCreated(source);
            }
        }
    }

    /**
     * Start environment
     *
     * @return boolean
     */
    public boolean startEnvironment() {
        // Works as a toggle. When stopped it runs the checks and starts the active control; when
        // started it stops the active control. It returns the resulting started flag.
        try {
            boolean canStart = true;
            Product[] products = getEnvironmentProducts();
            // Checks run only when starting, because the loop condition ends at once if the
            // environment is already started. The first product that fails returns false and
            // leaves the state unchanged.
            for (int i = 0; !environmentStarted && i < products.length; i++) {
                canStart = isBTDriverConfigured(products[i]);
                // Compound &= on booleans still evaluates checkVcomProduct when the driver check
                // has already failed, so the VCOM step and its dialog run for that product too.
                canStart &= checkVcomProduct(products[i]);
                if (!canStart) {
                    return false;
                }
            }
            if (!environmentStarted) {
                StatusBar.getInstance().setStatus(StatusBar.STARTING);
                // The active control's own result decides the flag; a false result keeps the
                // environment marked as stopped without changing the status bar.
                if (getActiveEnvControl().startEnvironment()) {
                    environmentStarted = true;
                    StatusBar.getInstance().setStatus(StatusBar.STARTED);
                } else {
                    environmentStarted = false;
                }
            } else {
                StatusBar.getInstance().setStatus(StatusBar.STOPPING);
                // Only the selected tab's control is shut down, with false as its argument.
                getActiveEnvControl().shutdownEnvironment(false);
                environmentStarted = false;
                StatusBar.getInstance().setStatus(StatusBar.STOPPED);
            }
        } catch (final Exception e) {
            // On any exception the flag keeps the value it had before the failing step, and the
            // status bar shows ERROR.
            e.printStackTrace();
            Monitor.getInstance().writeErrorLog(decrypt(""), "", decrypt(""), decrypt(""),
                        decrypt("") + e.getMessage());
            StatusBar.getInstance().setStatus(StatusBar.ERROR);
        }
        return environmentStarted;
    }

    /**
     * add a product
     *
     * @see com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#addProduct(int, int)
     */
    public void addProduct(int xCoordinate, int yCoordinate) {
        // The tree's selected node info is handed to the active control together with the drop
        // coordinates.
        getActiveEnvControl().addProduct(productTree.getSelectedNodeInfo(), xCoordinate, yCoordinate);
    }

    /**
     * Sets the preferred size of the environment view.
     *
     * @see com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#setEnvironmentViewPreferredSize(java.awt.Dimension)
     */
    public void setEnvironmentViewPreferredSize(Dimension preferredSize) {
        view.setPreferredSize(preferredSize);
    }

    /**
     * Menu action handling
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        // The event source must be an AbstractButton whose action is a BaseAction, otherwise the
        // casts throw. The action's value under a fixed key identifies which menu item fired.
        BaseAction action = (BaseAction)((AbstractButton)event.getSource()).getAction();
        // Each check is an independent if rather than else-if, so matching continues after a hit;
        // only the early returns in the stop and paste branches end the method.
        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_ALL_PRODUCTS)) {
            // The dialog's products and integration management are refreshed on every show, so it
            // never displays a stale list.
            allProductsDialog.setProducts(productIntegrationManagement.getIntegratedProducts(false));
            allProductsDialog.setIntegrationManagement(productIntegrationManagement);
            allProductsDialog.show();
        }

        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_AT_ENVIRONMENT)) {
            // Unlike the all-products dialog, this lists only the products of the selected tab's
            // environment.
            Product[] products = getActiveEnvControl().getEnvironmentProducts();
            environmentProductsDialog.setProducts(products);
            environmentProductsDialog.setIntegrationManagement(productIntegrationManagement);
            environmentProductsDialog.show();
        }

        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_VIEW_MONITOR_HIDE)) {
            view.toggleExpanded();
        }

        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_VIEW_HIDE)) {
            this.productTree.toggleTreeVisible();
        }

        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_DELETE)) {
            getActiveEnvControl().removeSelectedComponents();
        }

        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE)) {
            this.getActiveEnvControl().startProduct();
        }

        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP)) {
            // Returns when nothing is selected in the active view.
            Product product = this.getActiveEnvControl().getSelectedProduct();
            if (product == null) {
                return;
            }
            stopProduct(product);
        }

        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_CUT)) {
            // Cut stores the selected product, possibly null, on the paste action before removing
            // the selection, so a later paste can reinsert it.
            final Product product = getActiveEnvControl().getSelectedProduct();
            ((EnvironmentAction)ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_PASTE)).setProduct(product);
            this.getActiveEnvControl().removeSelectedComponents();
        }

        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_COPY)) {
            // Copy does the same as cut without removing anything from the view.
            final Product product = getActiveEnvControl().getSelectedProduct();
            ((EnvironmentAction)ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_PASTE)).setProduct(product);
        }

        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_PASTE)) {
            // The product comes from the action that fired, which is the paste action where cut or
            // copy stored it. Null means nothing was cut or copied.
            final Product product = ((EnvironmentAction)action).getProduct();
            if (product == null) {
                return;
            }
            this.getActiveEnvControl().insertProductCell(product);
        }
        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT)) {
            // The product, message and application menu items all add the tree's current selection
            // at coordinates 0, 0.
            this.addProduct(0, 0);
        }
        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)) {
            this.addProduct(0, 0);
        }
        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)) {
            this.addProduct(0, 0);
        }
        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_NEW_ENVIRONMENT)) {
            this.newEnvironment();
        }
        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT)) {
            // Closing behaves exactly like creating a new environment.
            this.newEnvironment();
        }

        // properties
        if (action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES)) {
            displayProductProperties();
        }

        // open, save and save as need no handling here; product to integration
        if (!action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT)
                    && !action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT)
                    && !action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_SAVE_AS_ENVIRONMENT)
                    && action.getValue(decrypt("")).equals(CCResourceConstants.MENUITEM_ADD_PRODUCT_INTEGRATION)) {
            // The condition is true only for the add product integration item, as long as that id
            // differs from the open, save and save-as ids; those three items match no branch here
            // and do nothing.
            this.productTree.addManualIntegrations();
        }
    }

    /**
     * Forwards a product life cycle change to all plugins.
     *
     * @see
     * com.nokia.phone.tool.ncf.core.product.instance.ProductLifeCycleListener#productLifeCycleStateChanged(com.nokia.phone.tool.ncf.core.product.data.Product)
     */
    public void productLifeCycleStateChanged(Product product) {
        // Unlike the routing events, every plugin is notified here, because no source plugin is
        // passed.
        for (int i = 0; i < this.envControls.length; i++) {
            this.envControls[i].productLifeCycleStateChanged(product);
        }
    }

    /**
     * @see
     * com.nokia.phone.tool.ncf.core.product.instance.ProductLifeCycleListener#productRegistered(java.lang.String,
     * com.nokia.phone.tool.ncf.core.product.data.Product)
     */
    public void productRegistered(String alias, Product product) {
    }

    /**
     * @see
     * com.nokia.phone.tool.ncf.core.product.instance.ProductLifeCycleListener#productUnregistered(java.lang.String)
     */
    public void productUnregistered(String id) {
    }

    /**
     * Forwards an added routing rule to the other plugins.
     *
     * @see
     * com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#routingRuleAdded(java.lang.Object, int, java.lang.String,
     * java.lang.String)
     */
    public void routingRuleAdded(Object source, int key, String source1, String destination) {
        // Environment management records the rule first, then every plugin except the one that
        // added it is told.
        this.envManagement.routingRuleAdded(source, key, source1, destination);
        for (int i = 0; i < this.envControls.length; i++) {
            if (this.envControls[i] != source) {
                this.envControls[i].routingRuleAdded(source, key, source1, destination);
            }
        }
    }

    /**
     * Forwards a removed routing rule to the other plugins.
     *
     * @see
     * com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#routingRuleRemoved(java.lang.Object, int, java.lang.String,
     * java.lang.String)
     */
    public void routingRuleRemoved(Object source, int key, String source1, String destination) {
        // Mirrors routingRuleAdded: management first, then every plugin except the source.
        this.envManagement.routingRuleRemoved(source, key, source1, destination);
        for (int i = 0; i < this.envControls.length; i++) {
            if (this.envControls[i] != source) {
                this.envControls[i].routingRuleRemoved(source, key, source1, destination);
            }
        }
    }

    /**
     * display properties
     */
    public void displayProductProperties() {
        // Nothing happens when the active control has no selected product.
        Product product = this.getActiveEnvControl().getSelectedProduct();

        if (product != null) {
            // The three data arguments come from the shared lazily created loader under lock.
            final ProductConfigDialog dialog = new ProductConfigDialog(ApplicationAdminFrame.getInstance(),
                        3, getProductData(), getCommunicationHandlerData(),
                        getProductIntegrations());
            // The modal dialog makes showProduct block until it closes, so isAccepted is read only
            // after the user has finished.
            dialog.setModal(true);
            dialog.showProduct(product, null);
            if (dialog.isAccepted()) {
                // On acceptance every plugin is told, including the active one, so each view can
                // refresh the edited product.
                for (int i = 0; i < this.envControls.length; i++) {
                    this.envControls[i].productPropertiesChanged(product);
                }
            }
        }

    }

    /**
     * aliasIdChanged
     *
     * @see
     * com.nokia.phone.tool.ncf.core.environment.plugin.registry.AliasIdChangeListener#aliasIdChanged(java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String)
     */
    public void aliasIdChanged(String oldAlias, String newAlias, String oldId, String newId) {
        // Forwarded unchanged to every plugin, with no source filtering.
        for (int i = 0; i < envControls.length; i++) {
            envControls[i].aliasIdChanged(oldAlias, newAlias, oldId, newId);
        }
    }

    /**
     * register a product
     *
     * @see
     * com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#registerProduct(java.lang.String, boolean)
     */

    public Product registerProduct(String id, boolean activated) throws ServiceCreationException {
        // Delegates directly to environment management; a ServiceCreationException reaches the
        // caller.
        return envManagement.registerProduct(id, activated);
    }

    /**
     * register a product
     *
     * @see
     * com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#registerProduct(java.lang.String, java.lang.String, boolean)
     */

    public Product registerProduct(String alias, final String id, boolean activated) throws ServiceCreationException {
        // Same as the two-argument form, with an explicit alias also passed to environment
        // management.
        return envManagement.registerProduct(alias, id, activated);
    }

    /**
     * startProduct
     *
     * @see
     * com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#startProduct(com.nokia.phone.tool.ncf.core.product.data.Product)
     */
    public void startProduct(final Product product) {
        // The driver check comes before the VCOM check, and each may open a dialog; if either
        // declines, the method returns without starting anything.
        boolean canStart = isBTDriverConfigured(product);
        if (!canStart) {
            return;
        }

        canStart = checkVcomProduct(product);
        if (!canStart) {
            return;
        }

        envManagement.startProduct(product);
    }

    /**
     * isBTDriverConfigured
     *
     * @param product
     * @return boolean
     */
    public boolean isBTDriverConfigured(final Product product) {
        // Loops until getBTDriverState reports -1, meaning no bad handler remains, or the user
        // picks option 1. The state is read again after each install attempt.
        int driver = -1;
        while ((driver = getBTDriverState(product)) != -1) {
            if (btDriverDialog == null) {
                btDriverDialog = new BTDriverDialog(ApplicationAdminFrame.getInstance());
            }
            btDriverDialog.setDriverState(driver);
            // Automatic install happens only if the configuration allows it and no earlier check
            // in this process has tried. For example, the first call installs without asking, and
            // if the state is still invalid the next pass shows the dialog.
            if (ConfigModel.getAutoConfiguration().getConfiguration().isAutoInstallNCFBTUSBDriver()
                        && (installAttempts <= 0)) {
                installAttempts++;
                installBTUSBDriver();
            } else {
                btDriverDialog.show();
                // Option 0 in the dialog asks for an install, after which the loop checks the
                // state again.
                if (btDriverDialog.getSelectedOption() == 0) {
                    installBTUSBDriver();
                }
            }
            if (btDriverDialog.getSelectedOption() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get BT Driver State
     *
     * @param product
     * @return int
     */
    private int getBTDriverState(final Product product) {
        // Returns -1 when every matching handler passes checkSettings. It returns 0 on error code
        // 2 and 1 on error code 3, from the first matching handler that fails in either way.
        int btStateInvalid = -1;
        final PipelineHandler[] iHandlers = product.getPipelineHandlers();
        if (iHandlers != null) {
            for (int j = 0; j < iHandlers.length; j++) {
                // Matches the handler by the exact runtime class name, so subclasses of that class
                // are not checked.
                if (iHandlers[j].getComHandler().getClass().getName().equals(decrypt(""))) {
                    try {
                        iHandlers[j].getComHandler().checkSettings();
                    } catch (CommunicationHandlerException e) {
                        // Error codes other than 2 and 3 are ignored and the search moves on to
                        // the next handler.
                        if (e.getErrorCode() == 2) {
                            btStateInvalid = 0;
                            break;
                        }
                        if (e.getErrorCode() == 3) {
                            btStateInvalid = 1;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return btStateInvalid;
    }

    /**
     * installBTUSBDriver
     */
    private void installBTUSBDriver() {
        // The installer command comes from the core resources, and waitFor blocks the calling
        // thread until the installer process exits.
        String command = NCFCoreResources.getBTUSBDriverInstaller();
        try {
            Runtime r = Runtime.getRuntime();
            Process p = r.exec(command);
            p.waitFor();
        } catch (final Exception t) {
            // installer failures are ignored
        }
    }

    /**
     * checkVcomProduct
     *
     * @param product
     * @return boolean
     */
    private boolean checkVcomProduct(final Product product) {
        // Only the first enabled VCOM handler matters: its conflict check decides the result.
        // Disabled VCOM handlers are skipped, and a product with none or with no handlers returns
        // true.
        final PipelineHandler[] iHandlers = product.getPipelineHandlers();
        if (iHandlers != null) {
            for (int j = 0; j < iHandlers.length; j++) {
                if (iHandlers[j].getComHandler() instanceof VCOMHandler) {
                    if (iHandlers[j].isEnabled()) {
                        // confirming returns true is ok, else false
                        if (!confirmVcomStart()) {
                            return false;
                        }
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * confirmVcomStart
     *
     * @return boolean
     */
    private boolean confirmVcomStart() {
        // Conflicts are checked across all products of the selected environment, not just the
        // product being started.
        final Product[] products = getActiveEnvControl().getEnvironmentProducts();
        environmentProductsDialog.setProducts(products);
        environmentProductsDialog.setIntegrationManagement(productIntegrationManagement);

        // With auto-resolve on, conflicts are resolved and applied before deciding whether the
        // dialog is needed.
        if (ConfigModel.getAutoConfiguration().getConfiguration().isAutoResolve()) {
            environmentProductsDialog.autoResolveConflicts();
            environmentProductsDialog.applyChanges();
        }

        // The dialog is shown again after each close while conflicts remain, until the user
        // cancels. If the ignore flag is set, it returns true at once even with conflicts.
        while (!ConfigModel.getAutoConfiguration().getConfiguration().isIgnoreDialogInStart()
                    && environmentProductsDialog.hasConflicts()) {
            environmentProductsDialog.show();
            if (environmentProductsDialog.isCancelled()) {
                return false;
            }
        }
        return true;

    }

    /**
     * stopProduct
     *
     * @see
     * com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#stopProduct(com.nokia.phone.tool.ncf.core.product.data.Product)
     */
    public void stopProduct(final Product product) {
        // Differs from stopAndUnregisterProduct only in passing false as the second argument.
        envManagement.stopProduct(product, false);
    }

    /**
     * stopAndUnregisterProduct
     *
     * @see
     * com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#stopAndUnregisterProduct(com.nokia.phone.tool.ncf.core.product.data.Product)
     */
    public void stopAndUnregisterProduct(final Product product) {
        // Same call as stopProduct, but with true as the second argument.
        envManagement.stopProduct(product, true);
    }

    // ---------------- PRIVATE ---------------

    private CommunicationHandlerData[] getCommunicationHandlerData() {
        // All three getters use the same lock and instance, so only one loader is ever created and
        // later calls reuse it.
        synchronized (lock) {

            if (productDataCache == null) {
                productDataCache = new ProductLoader();
            }
            return productDataCache.getCommunicationHandlers();
        }
    }

    /**
     * Shares the lazily created loader and lock with getCommunicationHandlerData.
     */
    private ProductIntegration[] getProductIntegrations() {

        synchronized (lock) {
            if (productDataCache == null) {
                productDataCache = new ProductLoader();
            }
            return productDataCache.getIntegrations();
        }
    }

    /**
     * Returns the loader's handler cache, which is passed as product data to the dialogs and the
     * wizard.
     */
    private Hashtable getProductData() {
        synchronized (lock) {
            if (productDataCache == null) {
                productDataCache = new ProductLoader();
            }
            return productDataCache.getHandlerCache();
        }
    }

    /**
     * Opens the product integration wizard.
     *
     * @see com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#showProductIntegrationWizard()
     */
    public void showProductIntegrationWizard() {
        // The product tree is registered as wizard listener before the data loads, so it already
        // receives the wizard's events.
        final PageController wizard = new ProductEditor();
        wizard.addWizardListener(productTree);
        wizard.loadData(getProductData(), getCommunicationHandlerData(), getProductIntegrations());
    }

    /**
     * showProductPropertiesDialog
     *
     * @see
     * com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#showProductPropertiesDialog(int)
     */
    public void showProductPropertiesDialog(int key) {

        // Key 0 opens the integration editor through the properties handler; every other value
        // edits the integration through the product tree.
        if (key == 0) {
            propertiesPanel.showIntegrationEditor(getProductData(), getCommunicationHandlerData(), getProductIntegrations());
        } else {
            productTree.editIntegration(getProductData(), getCommunicationHandlerData(), getProductIntegrations());
        }
    }

    /**
     * Refreshes the product tree.
     *
     * @see com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl#updateProductTree()
     */
    public void updateProductTree() {
        // Delegates to the tree's own refresh.
        this.productTree.refreshTree();
    }

    /**
     * Wraps a ClassNotFoundException in a NoClassDefFoundError and keeps the original exception as
     * its cause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decrypt(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5. Applying
        // the method twice therefore returns the input.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        // This test must stay before the do-while loop, which always runs once and would read
        // chars[0] of an empty array.
        if (encoded.length() == 0) return encoded;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 17;
                    break;
            }
            // XOR on the 16-bit char value changes only the bits set in the key, and the cast back
            // to char keeps the result within the char range.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
