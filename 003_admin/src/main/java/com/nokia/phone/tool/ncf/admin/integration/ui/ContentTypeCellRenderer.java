package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ContentTypeCellRenderer extends DefaultTableCellRenderer {

	/**
	 * getTableCellRendererComponent
	 */
	public Component getTableCellRendererComponent(final JTable paramJTable,
			final Object paramObject, final boolean paramBoolean1,
			final boolean paramBoolean2, final int paramInt1,
			final int paramInt2) {
		final ContentTypeCellRenderer localContentTypeCellRenderer = (ContentTypeCellRenderer) super
				.getTableCellRendererComponent(paramJTable, paramObject,
						paramBoolean1, paramBoolean2, paramInt1, paramInt2);
		if (paramObject instanceof AbsComHandler) {
			final AbsComHandler localAbsComHandler = (AbsComHandler) paramObject;
			localContentTypeCellRenderer.setText(localAbsComHandler
					.getContentType());
		}
		return localContentTypeCellRenderer;
	}
}
