/*
 * Side panel that hosts a ProductTree of product integrations, binds shared menu actions to
 * itself, and turns user actions into calls on the integration service and the product management
 * interfaces. The main constructor builds an IntegrationServiceImpl, wraps its root in an
 * IntegrationTreeModel, and registers this panel as handler on actions taken from the ActionModel
 * singleton. Edits, wizard results, drops and deletions change data through treeBuilder or
 * NCFEnvUtils and then call refreshTree. refreshTree rebuilds the model and re-expands folders by
 * title. The static flowState is read at the start of several methods, and a nonzero value changes
 * their loop and return behavior.
 */
package com.nokia.phone.tool.ncf.admin.tree;

import com.nokia.phone.tool.ncf.admin.ApplicationAdminFrame;
import com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl;
import com.nokia.phone.tool.ncf.admin.view.TreeModel2;
import com.nokia.phone.tool.ncf.admin.dialogs.config.ProductConfigDialog;
import com.nokia.phone.tool.ncf.admin.dialogs.config.ProductEditor;
import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.Folder;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ItemNode;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ProductNode;
import com.nokia.phone.tool.ncf.admin.product.startup.FinishEvent;
import com.nokia.phone.tool.ncf.admin.product.startup.FinishListener;
import com.nokia.phone.tool.ncf.admin.product.startup.ProductSelectionWizard;
import com.nokia.phone.tool.ncf.admin.ui.wizard.WizardDialog;
import com.nokia.phone.tool.ncf.admin.ui.wizard.WizardEvent;
import com.nokia.phone.tool.ncf.admin.ui.wizard.WizardListener;
import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.actions.AddApplicationAction;
import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.admin.util.actions.ManagementAction;
import com.nokia.phone.tool.ncf.admin.util.actions.PassThroughAction;
import com.nokia.phone.tool.ncf.admin.util.event.Handler;
import com.nokia.phone.tool.ncf.admin.util.event.PopupMenuMouseListener;
import com.nokia.phone.tool.ncf.admin.util.gui.MenuBarControl;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;
import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.core.product.instance.IProductManagement;
import com.nokia.phone.tool.ncf.core.product.integration.IProductIntegrationManagement;
import com.nokia.phone.tool.ncf.core.product.utils.ProductManagementHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreeModel;

public class ProductTreePanel extends JPanel implements Handler, WizardListener, FinishListener {
    /**
     * Replaced by refreshTree, handle and deleteSelected; the tree shows a new model only where
     * setModel is called on it.
     */
    private TreeModel2 treeModel;
    
    /**
     * Loads, saves and rebuilds the integration item tree; its getTreeModel root feeds every
     * IntegrationTreeModel built here.
     */
    private IntegrationServiceImpl treeBuilder;
    private IProductManagement productManagement;
    private IProductIntegrationManagement integrationManagement;
    private JPopupMenu popupMenu;
    private ProductTree tree;
    private JPanel treePanel = new JPanel();
    private JLabel logoLabel;
    private GridBagLayout treeGridLayout = new GridBagLayout();
    private JPanel buttonPanel = new JPanel();
    private JButton hideButton = new JButton();
    private GridBagLayout buttonGridLayout = new GridBagLayout();
    /**
     * Whether the split pane currently shows this panel; toggleTreeVisible updates it and copies
     * it into the view-hide menu item.
     */
    private boolean treeVisible = true;
    private JLabel spacerLabel = new JLabel();
	/**
	 * Set later through setEnvironmentControl; while null, deleteSelected skips the check for
	 * environment products that use an application or message.
	 */
	private IEnvironmentUIControl environmentControl;
	/**
	 * Frame-level control used to open the product properties dialog and the integration wizard.
	 */
	private IEnvironmentUIControl mainControl;
    // Shared flow-control state checked by loops and branches
    public static int flowState;
    // Flow-control state under the name ProductTreeBuilder and TreeSelectionHandler read
    public static int flag;

    public ProductTreePanel(IEnvironmentUIControl frame, IProductManagement productMngnt, IProductIntegrationManagement integrationMngnt) {
    	mainControl = frame;
        productManagement = productMngnt;
        integrationManagement = integrationMngnt;
        // treeBuilder must exist before the model and tree, since both are built from its current
        // root.
        treeBuilder = new IntegrationServiceImpl(productMngnt,integrationMngnt);
        treeModel = new IntegrationTreeModel(treeBuilder.getTreeModel());
        tree = new ProductTree((TreeModel) treeModel,this);
        tree.setCellRenderer(new NodeTreeCellRenderer());
        tree.setRootVisible(false);
        tree.setDragEnabled(true);
        popupMenu = new JPopupMenu();
        // The popup shares action instances from the ActionModel singleton, so enabling or
        // disabling one also affects other menus using it.
        ActionModel.getInstance().applyActions(popupMenu, new String[]{CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT,
        														       CCResourceConstants.MENUITEM_ADD_PRODUCT_INTEGRATION,
        														       CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT,
        														       CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT,
                                                                       CCResourceConstants.MENUITEM_DELETE_PRODUCT,
                                                                       CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES});
        // PopupMenuMouseListener is given the popup built above and attached to the tree.
        PopupMenuMouseListener mouseListener = new PopupMenuMouseListener(popupMenu);
        tree.addMouseListener(mouseListener);

        ((ManagementAction) ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES)).setManagement(this);
        ((ManagementAction) ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_DELETE_PRODUCT)).setManagement(this);
        ((ManagementAction) ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_MANAGEMENT_INTEGRATE)).setManagement(this);
        PassThroughAction viewHideAction = (PassThroughAction) ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_VIEW_HIDE);
        ActionModel.getInstance().applyActions(hideButton,new String[]{CCResourceConstants.MENUITEM_VIEW_HIDE});
        ((AddApplicationAction) ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_ADD_APPLICATION)).setIntegrationHandler(this);
        ((AddApplicationAction) ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_ADD_MESSAGE)).setIntegrationHandler(this);
        // initComponents places tree in the layout, so it runs only after the tree is built; its
        // failures are printed and construction continues.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The product-to-environment action starts disabled; the selection listener is added right
        // after this.
        ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT).setEnabled(false);
        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionHandler(this));
    }

    /**
     * Returns {source, name} of the selected ProductNode, or null when nothing or a non-product
     * node is selected, since instanceof is false for null.
     */
    public Object[] getSelectedNodeInfo(){
        Object[] values = null;
        if(tree.getLastSelectedPathComponent() instanceof ProductNode){
        	ProductNode selectedNode = (ProductNode)tree.getLastSelectedPathComponent();
            values = new Object[]{selectedNode.getSource(),selectedNode.getName()};
        }
        return values;
    }
    
    /**
     * Passes 0 when no product node is selected and 1 when one is.
     */
    public void showProductProperties() {
        // without an integration selected in the tree, it is picked from a list
        mainControl.showProductPropertiesDialog(getSelectedNodeInfo() == null ? 0 : 1);
    }
    
    /**
     * Opens ProductConfigDialog in mode 2 for the selected product integration, saves the product
     * if the dialog is accepted, and prints any exception.
     */
    public void editIntegration(Hashtable customizedStrings,CommunicationHandlerData[] comms, ProductIntegration[] integrations) {
        try {
        	// A non-product selection makes this cast throw, which the catch prints; a null
        	// selection passes the cast and the instanceof check below skips the dialog.
        	ProductNode selectedNode = (ProductNode)tree.getLastSelectedPathComponent();
            ProductEditor editor = new ProductConfigDialog(ApplicationAdminFrame.getInstance(), 2,customizedStrings,comms,integrations);
           
            ((ProductConfigDialog) editor).setModal(true);
            if (selectedNode instanceof ProductNode) {
            	ProductNode productNode = selectedNode;
            	String productName = productNode.getName();
                ItemListElement root = treeBuilder.getTreeModel();
                // The product is reloaded from the node's source, so the dialog edits stored data
                // rather than the tree node.
                Product product = integrationManagement.loadProductIntegration(productNode.getSource());
                editor.showProduct(product, root);
                if (((ProductConfigDialog) editor).isAccepted()) {
                    treeBuilder.saveIntegration(product);
                    String newPrinterName = product.getProductData().getProductName();
                    // The tree is rebuilt only when the saved product name differs from the node
                    // label; for example renaming "A" to "B" refreshes, while a null old name
                    // never does.
                    if (productName != null && !productName.equals(newPrinterName))
                        refreshTree();
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public void showIntegrationWizard() {
    	mainControl.showProductIntegrationWizard();  
    }
    
    /**
     * Lists manual integrations found in the manual integrations directory that are not already
     * integrated, then opens a modal selection wizard; finished refreshes the tree when it closes.
     */
    public void addManualIntegrations() {
    	int state = flowState;
    	Product[] products = null;
    	Vector candidates = new Vector();
    	Product[] existingIntegrations = integrationManagement.getIntegratedProducts(false);
    	Product[] integrationCandidates = integrationManagement.getManualProductIntegrations(NCFCoreResources.getManualProductIntegrationsDir());

    	for(int i=0;i<integrationCandidates.length;i++) {
    		// The existing list comes from getIntegratedProducts(false), and each candidate is
    		// compared against it by its product data.
    		boolean isCandidate = !(ProductManagementHelper.isInIntegratedProductList(integrationCandidates[i].getProductData(),existingIntegrations));
    		if(isCandidate) {
    			candidates.addElement(integrationCandidates[i]);
    		}
    		// A nonzero flowState ends the scan after the first candidate.
    		if(state != 0) {
    			BaseAction.suppressed = !BaseAction.suppressed;
    			break;
    		}
    	}
    	products = new Product[candidates.size()];
        candidates.copyInto(products);

    	ProductSelectionWizard wizard = new ProductSelectionWizard(ApplicationAdminFrame.getInstance()); 
    	wizard.setModal(true);
    	wizard.addFinishListener(this);
    	wizard.open(products);
    }
    
    /**
     * Only event code 101 is acted on: the product taken from the wizard is created as an
     * integration and the tree is rebuilt.
     */
    public void onWizardEvent(WizardEvent event) {
    	int eventType = event.getCode();
    	Product product = null;
    	try {
        	if(eventType == 101) {
        		WizardDialog editor = (WizardDialog) event.getSource();
        		// The event source must also be the integration UI ProductEditor, or the cast
        		// throws an exception that the catch below does not handle.
        		product = (Product)((com.nokia.phone.tool.ncf.admin.integration.ui.ProductEditor)editor).getProduct();
        		treeBuilder.createIntegration(product);
        		refreshTree();
        	}
    	}
    	catch(ServiceCreationException sce) {
    		// Falls back to an empty id when product was never assigned.
    		String productId = (product != null) ? product.getProductId() : "";
    		if(flowState != 0) {
    			productId = "";
    		}
    		Monitor.getInstance().writeErrorLog(decode(""),productId,decode(""),decode(""),sce.getMessage() + " " + sce.toString());
    	}
    }
    
    /**
     * Called when the selection wizard from addManualIntegrations finishes.
     */
    public void finished(FinishEvent event) {
    	refreshTree();
    }
    
    public void refreshTree() {
	// Rebuilds the model from treeBuilder and swaps it into the tree, re-expanding previously
	// expanded folders by matching titles.
	int state = flowState;
        // We also must know which paths are expanded in order to reset the tree root
	Vector paths = new Vector();
    	treeModel = new IntegrationTreeModel(treeBuilder.getTreeModel());
	// Expanded folder titles are gathered before setModel, because JTree drops its expansion state
	// when the model changes.
	for (int i = 0; i < tree.getRowCount(); i++) {
            if(tree.isExpanded(i)) { 
	        if(tree.getPathForRow(i).getLastPathComponent() instanceof Folder) {
                    paths.add(((Folder)tree.getPathForRow(i).getLastPathComponent()).getTitle());
	        }
	    }
	    // A nonzero flowState stops the scan after row 0.
	    if (state != 0) {
	        break;
	    }
	}
	tree.setModel((TreeModel) treeModel);
	// Reset previous expanded paths
	int startRow = 0;
	// For each saved title, rows are scanned from startRow, and getRowCount is read again on each
	// step so rows revealed by expandRow are included. A match moves startRow past it: titles [X,
	// Y], with X now at row 0 and Y at row 3, expand row 0 and then search for Y from row 1.
	for (int i = 0; i < paths.size(); i++) {
            for (int j = startRow; j < tree.getRowCount(); j++) {
                Object treeNode = tree.getPathForRow(j).getLastPathComponent();
                if (treeNode != null && treeNode instanceof Folder && ((Folder)treeNode).getTitle().equals(paths.elementAt(i))) {
                    startRow = j + 1;
                    tree.expandRow(j);
                }
                if (state != 0) {
                    break;
                }
            }
            if (state != 0) {
                break;
            }
        }
        tree.validate();
        tree.repaint();
        // While BaseAction.suppressed is set, each refresh stores state + 1 back into the shared
        // flowState.
        if(BaseAction.suppressed){
            state++;
            flowState = state;
        }
    }
    
    public void deleteSelected() {
	int state = flowState;
	// The selection must be an ItemNode, otherwise this cast throws.
	ItemNode node = (ItemNode)tree.getLastSelectedPathComponent();	
	// The model index picks the wording of the confirmation text, with one case each for 1, 2 and
	// 0 and another for any other value.
	int type = treeModel.getIndex(node);
	//Show confirm dialog with a custom message. It depends which type of node has been selected.
        String msgType = "";
	if(type == 1) {
	    msgType = decode("");
	} else if(type == 2) {
	    msgType = decode("");
	} else if(type == 0){
	    msgType = decode("");
	} else {
	    msgType = decode("");
        }
	String name = node.getName();
	int result = JOptionPane.showConfirmDialog(NCFCoreResources.getApplicationFrame(),decode("") + msgType + decode("") + name + decode(""),decode("") + msgType,JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        if(result == JOptionPane.YES_OPTION) {
	    // Depth -1 means the node is not in the model and nothing is deleted; depths 1 and 2 take
	    // the application or message branch, and any other depth is treated as a product
	    // integration.
	    int applevel = treeModel.getDepth(node);
	    if (applevel == -1)
		return;
	    if(applevel == 2 || applevel == 1) {
		// Refuse to delete an application or message that an environment product still uses
		if(name != null) {
		    Product[] products = null;
		    if(this.environmentControl != null) {
			Product[] aproducts = this.environmentControl.getEnvironmentProducts();
			if(aproducts != null ) {
			    for(int i = 0;i < aproducts.length;i++) {
				products = aproducts;
				ProductData pd = products[i].getProductData();
				// Depth 1 compares the name with each environment product's application, and depth
				// 2 compares it with its message; the first match shows a notice and stops the
				// deletion.
				if( applevel == 1 ) {
				    String appname = pd.getApplication();
				    if(appname != null && appname.length() > 0) {
					if(appname.equals(name)) {
					    JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),decode("") + appname + decode("") + pd.getProductName() + decode(""),decode(""),JOptionPane.INFORMATION_MESSAGE);
					    return;
					}
				    }
				} else {
				    String msg = pd.getMessage();
				    if(msg != null && msg.length() > 0) {
					if(msg.equals(name)) {
					    JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),decode("") + msg + decode("") + pd.getProductName() + decode(""),decode(""),JOptionPane.INFORMATION_MESSAGE);
					    return;
					}
				    }
				}
				if (state != 0) {
				    break;
				}
			    }
			}
		    }
		    // Reached only when no environment product uses the name, or when environmentControl
		    // or its product list is null.
		    NCFEnvUtils.deleteApplicationOrMessage(name);
		}
		// The current root is re-wrapped and passed to treeBuilder.refreshTree before refreshTree
		// rebuilds the model again from treeBuilder.
		ItemListElement root = (ItemListElement)treeModel.getRoot();
		treeModel = new IntegrationTreeModel(root);
		treeBuilder.refreshTree(root);
		this.refreshTree();
	    } else {
		//Before deleting check if there are instances that uses this 
		//product integration
		Product[] products = productManagement.getRegisteredProductsByProductId(node.getSource());
		if(products.length > 0) {
		    JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                        decode("") + node.getName() + decode(""),decode(""), JOptionPane.INFORMATION_MESSAGE);
		    if (state == 0)
			return;
		}
		ItemListElement root = (ItemListElement)treeModel.getRoot();
		// The root's items are cleared before load repopulates them from the node's source; an
		// IOException is logged with that source and the refresh still runs.
		root.getItems().clear();
		try {
		    treeBuilder.load(node.getSource());
		} catch(IOException ioe){
		    Monitor.getInstance().writeErrorLog(decode(""),"",decode(""),decode(""),decode("") + node.getSource() + decode("") + ioe.getMessage());
		}
		treeModel = new IntegrationTreeModel(root);
		treeBuilder.refreshTree(root);
		this.refreshTree();
	    }
	}
    }

    /**
     * Builds only the layout: no tree model, services or actions are set by this constructor.
     */
    public ProductTreePanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays the tree and logo into a grid panel inside a scroll pane, and places the hide button
     * and a spacer in a separate button panel.
     */
    private void initComponents() throws Exception {
	this.logoLabel = new JLabel(CCResources.getIconResource(CCResourceConstants.ICON_SIDE_BAR_LOGO));
        setLayout(new BorderLayout());
	tree.setBackground(SystemColor.window);
	treePanel.setLayout(treeGridLayout);
	this.logoLabel.setBackground(Color.white);
	this.logoLabel.setBorder(null);
	this.logoLabel.setDebugGraphicsOptions(0);
	this.treePanel.setBackground(Color.white);
	this.setBackground(Color.white);
	buttonPanel.setLayout(buttonGridLayout);
	hideButton.setBorder(null);
	hideButton.setBorderPainted(false);
	hideButton.setContentAreaFilled(true);
	hideButton.setMargin(new Insets(0, 0, 0, 0));
        JScrollPane scrollPane = new JScrollPane(treePanel);
        treePanel.add(tree,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
	// A gridheight of 0 equals GridBagConstraints.REMAINDER, and weighty 0.0 leaves the extra
	// vertical space to the tree above.
	treePanel.add(logoLabel,  new GridBagConstraints(0, 2, 1, 0, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
        add(buttonPanel,  decode(""));
        add(scrollPane,  decode(""));
	hideButton.setIcon(CCResources.getIconResource(CCResourceConstants.ICON_HIDE));
	hideButton.setText("");
	// The hide button sits in column 1 and is anchored northeast, and the spacer label in column 0
	// keeps the row height.
	buttonPanel.add(hideButton,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	this.spacerLabel.setText(" ");
	buttonPanel.add(spacerLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * The argument must be a String naming the integration root to load, otherwise the cast
     * throws; unlike refreshTree, expanded folders are not restored.
     */
    public void handle(Object object) { 
	treeModel = new IntegrationTreeModel(treeBuilder.loadIntegrationRoot((String)object));

	tree.setModel((TreeModel) treeModel);
    	tree.validate();
    	tree.repaint();
    }

    /**
     * The parent must be a JSplitPane. setDividerLocation(double) is a proportion, so 0.3 gives
     * 300 pixels in a 1000-pixel pane, while getDividerLocation returns pixels.
     */
    public void toggleTreeVisible() {
    	int state = flowState;
    	if(treeVisible) {
    	    treeVisible = false;
    	    ((JSplitPane) this.getParent()).setDividerLocation(0.0);
    	    // With flowState zero, hiding a visible panel ends here after updating the menu item.
    	    if(state == 0) {
                MenuBarControl.getViewHideMenuItem().setSelected(treeVisible);
                return;
    	    }
    	}
    	JSplitPane pane = ((JSplitPane) this.getParent());
    	// A divider at 0 or 1 pixel counts as hidden, so the panel is restored to 30 percent.
    	if(pane.getDividerLocation() == 0 || pane.getDividerLocation() == 1) {
    	    treeVisible = true;
    	    pane.setDividerLocation(0.3);
    	} else {
    	    treeVisible = false;
    	    pane.setDividerLocation(0.0);
    	    // A nonzero flowState restores the panel instead of hiding it.
    	    if(state != 0) {
    		treeVisible = true;
    		pane.setDividerLocation(0.3);
    	    }
    	}
        MenuBarControl.getViewHideMenuItem().setSelected(treeVisible);
    }

	/**
	 * Supplies the control whose environment products deleteSelected checks before removing an
	 * application or message.
	 */
	public void setEnvironmentControl(IEnvironmentUIControl control) {
		this.environmentControl = control;
	}

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        // Empty input returns before the do-while, which would otherwise read chars[0] of an empty
        // array.
        if (s.length() == 0) return s;
        do {
            int key;
            // Same scheme as ProductTree.decode but with different key values, so output from one
            // cannot be read by the other.
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
