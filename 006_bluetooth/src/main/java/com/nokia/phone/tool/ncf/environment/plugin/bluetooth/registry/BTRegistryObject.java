/*
 * Holds what the registry keeps for one Bluetooth product: identifiers, name, category, Bluetooth
 * address, the H4 command handler and the content handler. Each field stays null or zero until its
 * setter runs, and the getters return the stored references as they are.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.uart.H4CommandHandler;

/**
 * What the registry knows of one Bluetooth product: its Bluetooth address,
 * its emulated host controller and the content handler of its pipeline.
 */
public class BTRegistryObject {

    private String instanceId;
    /**
     * Kept by reference as the setter receives it, so later changes to the caller's array show
     * here and in every getter result.
     */
    private byte[] btMACAddress;
    /**
     * Null until setCommandHandler runs, so a reader of a product registered without one gets
     * null.
     */
    private H4CommandHandler commandHandler;
    private IBTContentHandler contentHandler;
    private String productId;
    private String friendlyName;
    /**
     * Zero until set, so compare with the hardware category constant rather than assuming zero
     * means anything.
     */
    private int productCategory;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public byte[] getBTMACAddress() {
        return btMACAddress;
    }

    public void setBTMACAddress(byte[] btMACAddress) {
        this.btMACAddress = btMACAddress;
    }

    public H4CommandHandler getCommandHandler() {
        return commandHandler;
    }

    public void setCommandHandler(H4CommandHandler commandHandler) {
        this.commandHandler = commandHandler;
    }

    public IBTContentHandler getContentHandler() {
        return contentHandler;
    }

    public void setContentHandler(IBTContentHandler contentHandler) {
        this.contentHandler = contentHandler;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    /**
     * @return the product category; BaseServiceInformation.CONST_PRODUCT_CATEGORY_HARDWARE
     *         marks a hardware host controller
     */
    public int getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(int productCategory) {
        this.productCategory = productCategory;
    }
}
