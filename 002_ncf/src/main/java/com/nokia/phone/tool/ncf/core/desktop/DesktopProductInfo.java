/*
 * Holds the session name and alias of a product for the tray indicator; the constructor keeps only
 * these two of its arguments, and the getters return them unchanged.
 */
package com.nokia.phone.tool.ncf.core.desktop;

/**
 * A product shown in the tray indicator.
 */
public class DesktopProductInfo {

    private String mbrSessionName;

    private String mbrProductAlias;

    public DesktopProductInfo(DesktopManager pOwner, String pProductName, String pProductAlias, String pProductTooltip) {
        mbrSessionName = pProductName;
        mbrProductAlias = pProductAlias;
    }

    public String getSessionName() {
        return mbrSessionName;
    }

    public String getProductAlias() {
        return mbrProductAlias;
    }
}
