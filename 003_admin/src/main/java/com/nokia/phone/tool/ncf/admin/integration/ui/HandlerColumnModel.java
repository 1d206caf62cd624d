/*
 * Keeps the default table column behaviour and only records the ProductSummaryPanel it was created
 * for.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import javax.swing.table.DefaultTableColumnModel;

public class HandlerColumnModel extends DefaultTableColumnModel {
	/**
	 * HandlerColumnModel
	 */
	public HandlerColumnModel(final ProductSummaryPanel panel) {
		super();
		owner = panel;
	}

	private final ProductSummaryPanel owner;

}
