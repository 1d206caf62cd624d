package com.nokia.phone.tool.ncf.admin.integration.ui;

import javax.swing.table.DefaultTableColumnModel;

public class HandlerColumnModel extends DefaultTableColumnModel {
	/**
	 * HandlerColumnModel
	 */
	public HandlerColumnModel(final ProductSummaryPanel paramProductSummaryPanel) {
		super();
		owner = paramProductSummaryPanel;
	}

	private final ProductSummaryPanel owner;

}
