/*
 * Renders table cells so that a cell holding an AbsComHandler shows that handler's content type as
 * its text. Any other value keeps the default label text, colours and focus border.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ContentTypeCellRenderer extends DefaultTableCellRenderer {

	/**
	 * getTableCellRendererComponent
	 */
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row,
			final int column) {
		// The superclass returns this same renderer, so the cast holds, and setText below replaces
		// the default text it has already set.
		final ContentTypeCellRenderer renderer = (ContentTypeCellRenderer) super
				.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
		if (value instanceof AbsComHandler) {
			final AbsComHandler handler = (AbsComHandler) value;
			renderer.setText(handler
					.getContentType());
		}
		return renderer;
	}
}
