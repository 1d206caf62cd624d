package com.nokia.phone.tool.ncf.admin.dialogs.config;

import javax.swing.JPanel;

/**
 * Base of the pages of the product configuration dialog that edit the
 * product data of the full mode.
 */
public abstract class ConfigPanel extends JPanel {
}
