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
	TreeSelectionHandler(final ProductTreePanel paramProductTreePanel) {
		super();
		owner = paramProductTreePanel;
	}

	public void valueChanged(final TreeSelectionEvent paramTreeSelectionEvent) {
		final int flag = ProductTreePanel.flag;
		final TreeSelectionModel localTreeSelectionModel = (TreeSelectionModel) paramTreeSelectionEvent
				.getSource();
		if (!localTreeSelectionModel.isSelectionEmpty()) {
			final Object localObject = localTreeSelectionModel
					.getSelectionPath().getLastPathComponent();
			if ((localObject instanceof ProductNode)) {
				if (((ProductNode) localObject).getSource().equals(decode(""))) {
					final String str = ((ProductNode) localObject).getPath();
					final boolean message = NCFEnvUtils.isSupportedMessageFileName(str);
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
							&& NCFEnvUtils.isSupportedApplicationFileName(str)) {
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
	private static String decode(final String paramString) {
		final char[] arrayOfChar = paramString.toCharArray();
		int i = 0;
		if (paramString.length() == 0) return paramString;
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
			arrayOfChar[i] = (char) (arrayOfChar[i] ^ k);
			i++;
		} while (i < arrayOfChar.length);
		return new String(arrayOfChar);
	}

	private final ProductTreePanel owner;

}
