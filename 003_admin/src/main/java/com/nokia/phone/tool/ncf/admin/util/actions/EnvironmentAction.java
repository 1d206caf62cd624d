package com.nokia.phone.tool.ncf.admin.util.actions;

import com.nokia.phone.tool.ncf.admin.EnvironmentUIControl;
import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.MessagingEnvControl;
import com.nokia.phone.tool.ncf.admin.tree.ProductTreePanel;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.undo.UndoManager;

/**
 * Handles actions between Product and Message integration chooser and environment.
 */
public class EnvironmentAction extends BaseAction {

    /** Empty string. */
    public static final String EMPTY_STRING = "";
    /** Defines the connection mode as "one way" connection. */
    public static final int CONNECTION_MODE_ONE_WAY = 1;
    /** Defines the connection mode as "two way" connection. */
    public static final int CONNECTION_MODE_TWO_WAY = 2;

    /** Environment action.*/
    private EnvironmentAction environmentAction;
    /** Environment UI.*/
    private EnvironmentUIControl environmentUI;
    /** Messaging environment control.*/
    private MessagingEnvControl messagingControl;
    /** Enabled state of the action. True by default.*/
    private boolean enabled = true;
    /** Value held by the action.*/
    protected Object value;
    /** Integration control.*/
    private ProductTreePanel integrationControl;
    /** Product handled by the action.*/
    private Product product;
    /** Connection state which defaults to 1 ("one way" connection mode). */
    private int connectionState = 1;
    /** Undo manager. */
    private UndoManager undoManager;

    /** Product ID. It is the ID of the Product which is the action handling product.*/
    private int productId = 0;
    /** Environment ID. It is the ID of the Environment which the action handling product associates with.*/
    private int environmentId = 0;

    /**
     * Default constructor for EnvironmentAction.
     * @param name the name of the action which is used as a menu item header.
     */
    public EnvironmentAction(String name) {
        super(name);
    }

    /** Handles actions for Environment UI. */
    public void actionPerformed(final ActionEvent event) {
        int i = ActionModel.breakFlag;
        // Action of the source button
        environmentAction = (EnvironmentAction) ((AbstractButton) event.getSource()).getAction();
        Object obj = environmentAction.getValue(decodeString(""));

        if (obj.equals(decodeString(""))) {
            environmentUI.addProduct(productId, environmentId);
            if (i != 0) {

            } else {
                super.actionPerformed(event);
                return;
            }
        }
        if (obj.equals(CCResourceConstants.MENUITEM_ONE_WAY)) {
            messagingControl.setConnectionMode(EnvironmentAction.CONNECTION_MODE_ONE_WAY);
            if (i != 0) {

            } else {
                super.actionPerformed(event);
                return;
            }
        }
        if (obj.equals(CCResourceConstants.MENUITEM_TWO_WAY)) {
            messagingControl.setConnectionMode(EnvironmentAction.CONNECTION_MODE_TWO_WAY);
            if (i != 0) {

            } else {
                super.actionPerformed(event);
                return;
            }
        }
        if (obj.equals(CCResourceConstants.MENUITEM_PRODUCT_ACTIVE_IN_ENVIRONMENT)) {
            if (this.product == null) {
                return;
            }

            if (this.product.getProductData().isActiveInEnvironment()) {
                this.product.getProductData().setActiveInEnvironment(false);
                if (i != 0) {
                    this.product.getProductData().setActiveInEnvironment(true);
                }
            } else {
                this.product.getProductData().setActiveInEnvironment(true);
            }
        }
        super.actionPerformed(event);
    }

    /** Enables the start or end connection action depending on the connection state. */
    public void updateConnectionActions() {
        connectionState =
            ((EnvironmentAction) ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_START_CONNECTION))
                .getConnectionState();
        if (connectionState == EnvironmentAction.CONNECTION_MODE_ONE_WAY) {
            ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_START_CONNECTION)
                .setEnabled(true);
            ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_END_CONNECTION)
                .setEnabled(false);
            if (ActionModel.breakFlag == 0) {
                return;
            }
        }
        ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_START_CONNECTION).setEnabled(
            false);
        ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_END_CONNECTION).setEnabled(
            true);
    }

    /**
     * Setter for Product which is provided for EnvironmentAction.
     * @param product object.
     */
    public void setProduct(Product product) {
        this.product = product;
        if (this.product == null) {
            setEnabled(false);
            if (ActionModel.breakFlag == 0) {
                return;
            }
        }
        setEnabled(true);

    }

    /**
     * Getter for Product.
     * @return product. The product object.
     */
    public Product getProduct() {
        return product;
    }

    /**
     * Setter for connection state.
     * @param connectionState <br>1: one way<br>2: two way
     */
    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * Getter for connection state.
     * @return connectionState
     */
    public int getConnectionState() {
        return connectionState;
    }
    /**
     * Setter for Messaging Control.
     * @param messagingControl Messaging Control of the Environment.
     */
    public void setMessagingControl(MessagingEnvControl messagingControl) {
        this.messagingControl = messagingControl;
    }

    /**
     * Setter for Environment UI.
     */
    public void setEnvironmentUI(EnvironmentUIControl environmentUI) {
        this.environmentUI = environmentUI;
    }

    /**
     * Setter for Integration control.
     * @param integrationControl Integration control.
     */
    public void setIntegrationControl(ProductTreePanel integrationControl) {
        this.integrationControl = integrationControl;
    }

    /**
     * Setter for Product and Environment IDs.
     * @param prodId Product ID.
     * @param envId Environment ID.
     */
    public void setProductAndEnvironmentIds(int prodId, int envId) {
        productId = prodId;
        environmentId = envId;
    }

    /** Decodes a string stored with a rotating five character XOR key. */
    private static String decodeString(String s) {
        char[] ac = s.toCharArray();
        int j = ac.length;
        int l = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            switch (l % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 62;
                    break;
            }
            ac[l] = (char) (ac[l] ^ key);
            l++;
        } while (l < j);

        return new String(ac);
    }


}
