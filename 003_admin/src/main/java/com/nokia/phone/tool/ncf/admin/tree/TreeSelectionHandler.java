/*
 * Keeps four menu actions in step with the product tree selection. A product node whose source
 * equals a fixed literal is treated as an example file: the message or the application action is
 * enabled according to its path, and the product and properties actions are disabled. Any other
 * product node enables the product and properties actions and disables the other two. Any other
 * node, or an empty selection, disables all four. With ProductTreePanel.flag at 0, each case
 * returns after its settings, so later blocks do not override them.
 */
package com.nokia.phone.tool.ncf.admin.tree;

import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ProductNode;
import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

class TreeSelectionHandler implements TreeSelectionListener {

	/**
	 * TreeSelectionHandler
	 */
	TreeSelectionHandler(final ProductTreePanel panel) {
		super();
		owner = panel;
	}

	public void valueChanged(final TreeSelectionEvent event) {
		// The flag is read once so that every check in this event sees the same value.
		final int flag = ProductTreePanel.flag;
		// The event source is cast to TreeSelectionModel, so this listener must be registered on
		// the selection model. A listener added to a JTree receives the tree as the source.
		final TreeSelectionModel selectionModel = (TreeSelectionModel) event
				.getSource();
		if (!selectionModel.isSelectionEmpty()) {
			final Object node = selectionModel
					.getSelectionPath().getLastPathComponent();
			if ((node instanceof ProductNode)) {
				// The source is compared with equals, so a product node with a null source throws
				// here.
				if (((ProductNode) node).getSource().equals(decode(""))) {
					final String path = ((ProductNode) node).getPath();
					final boolean message = NCFEnvUtils.isSupportedMessageFileName(path);
					// A supported message path enables only the message action. The application
					// test runs only when the path is not a message file. A path that is neither
					// leaves both actions as they were.
					if (message) {
						ActionModel
								.getInstance()
								.getAction(
										CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)
								.setEnabled(false);
						ActionModel
								.getInstance()
								.getAction(
										CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)
								.setEnabled(true);
					}
					if ((!message || flag != 0)
							&& NCFEnvUtils.isSupportedApplicationFileName(path)) {
						ActionModel
								.getInstance()
								.getAction(
										CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)
								.setEnabled(true);
						ActionModel
								.getInstance()
								.getAction(
										CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)
								.setEnabled(false);
					}
					// Example-file nodes never enable the product and properties actions, whatever
					// their file type.
					ActionModel
							.getInstance()
							.getAction(
									CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT)
							.setEnabled(false);
					ActionModel
							.getInstance()
							.getAction(
									CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES)
							.setEnabled(false);
					if (flag == 0) {
						return;
					}
				}
				ActionModel
						.getInstance()
						.getAction(
								CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)
						.setEnabled(false);
				ActionModel
						.getInstance()
						.getAction(
								CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)
						.setEnabled(false);
				ActionModel
						.getInstance()
						.getAction(
								CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT)
						.setEnabled(true);
				ActionModel
						.getInstance()
						.getAction(
								CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES)
						.setEnabled(true);
				if (flag == 0) {
					return;
				}
			}
			// Reached when the selected node is not a ProductNode, for example a folder.
			ActionModel
					.getInstance()
					.getAction(
							CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES)
					.setEnabled(false);
			ActionModel
					.getInstance()
					.getAction(
							CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT)
					.setEnabled(false);
			ActionModel
					.getInstance()
					.getAction(
							CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)
					.setEnabled(false);
			ActionModel
					.getInstance()
					.getAction(
							CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)
					.setEnabled(false);
			if (flag == 0) {
				return;
			}
		}
		// Reached when nothing is selected; all four actions are disabled.
		ActionModel
				.getInstance()
				.getAction(
						CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)
				.setEnabled(false);
		ActionModel
				.getInstance()
				.getAction(
						CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)
				.setEnabled(false);
		ActionModel
				.getInstance()
				.getAction(
						CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT)
				.setEnabled(false);
		ActionModel
				.getInstance()
				.getAction(
						CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES)
				.setEnabled(false);
	}

	/**
	 * Decodes a string constant; each character is XOR-ed with a value
	 * from a five-value cycle.
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		int i = 0;
		// The empty check comes before the do-while, whose body would otherwise index the first
		// element of an empty array.
		if (text.length() == 0) return text;
		do {
			int k;
			switch (i % 5) {
			case 0:
				k = 95;
				break;
			case 1:
				k = 108;
				break;
			case 2:
				k = 57;
				break;
			case 3:
				k = 87;
				break;
			default:
				k = 56;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}

	private final ProductTreePanel owner;

}
