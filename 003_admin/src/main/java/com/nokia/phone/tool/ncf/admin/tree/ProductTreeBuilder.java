package com.nokia.phone.tool.ncf.admin.tree;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemGroupElement;
import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.admin.jaxb.model.PageSettingsElement;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.Catalog;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.Folder;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ItemNode;
import com.nokia.phone.tool.ncf.admin.util.TreeSearcher;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class ProductTreeBuilder {

	/**
	 * ProductTreeBuilder
	 */
	public ProductTreeBuilder(final Product[] paramArrayOfProduct) {
		super();
		separator = NCFCoreResources.getDirSeparator();
		buildTree(paramArrayOfProduct);
	}

	/**
	 * buildTree
	 */
	private void buildTree(final Product[] productArray) {
		createTreeModel();
		treeModel.getItems().removeAll(treeModel.getItems());
		final ItemGroupElement localItemGroupElement1 = createFolder(decode(""));
		treeModel.getItems().add(localItemGroupElement1);
		try {
			rootNode = createFolder(decode(""));
			treeModel.getItems().add(rootNode);
			for (int i = 0; i < productArray.length; i++) {
				final ProductData localProductData1 = productArray[i]
						.getProductData();
				if (localProductData1 != null
						&& nodeFinder.findNode(treeModel, localProductData1
								.getProductId()) == null
						&& !localProductData1.getCategory().equals(
								decode(""))) {
					addProduct(productArray[i]);
				}
				if (ProductTreePanel.flag != 0) {
					break;
				}
			}
			scanExamples();
		} catch (final Exception localException) {
			Monitor
					.getInstance()
					.writeErrorLog(
							decode(""),
							"",
							decode(""),
							decode(""),
							localException.getMessage() + " "
									+ localException.toString());
		}
	}

	/**
	 * addProduct
	 */
	private void addProduct(final Product paramProduct) {
		final String str1 = paramProduct.getProductData().getCategory();
		ItemGroupElement localItemGroupElement1 = null;
		ItemGroupElement localItemGroupElement2 = null;
		final Vector localVector = split(str1);
		for (int i = 0; i < localVector.size(); i++) {
			final String str2 = (String) localVector.elementAt(i);
			localItemGroupElement2 = (ItemGroupElement) nodeFinder.findNode(
					treeModel, str2);
			if (i == 0) {
				if (localItemGroupElement2 == null) {
					localItemGroupElement2 = createFolder(str2);
					treeModel.getItems().add(localItemGroupElement2);
				}
			} else if (localItemGroupElement2 == null) {
				localItemGroupElement2 = createFolder(str2);
				localItemGroupElement1.getChildren().add(localItemGroupElement2);
			}
			localItemGroupElement1 = localItemGroupElement2;
			if (ProductTreePanel.flag != 0) {
				break;
			}
		}
		final Object localObject = nodeFinder.findNode(treeModel, paramProduct
				.getProductId());
		if (localObject != null) {
			localItemGroupElement2.getChildren().remove(localObject);
		}
		final PageSettingsElement localItemNode1 = createProductNode(paramProduct
				.getProductData());
		localItemGroupElement2.getChildren().add(localItemNode1);
		addIntegrations(paramProduct.getProductData());
	}

	/**
	 * Add product nodes to integration nodes when there are no folders under
	 * rootNode then create product integration type folders and add product
	 * nodes to the folders when there are folders then find if product's
	 * integration type folder exists or not. If exists add otherwise create
	 * folder
	 * 
	 */
	private void addIntegrations(final ProductData paramProductData) {
		final List localList = paramProductData.getProductIntegrationList()
				.getProductIntegrationType();
		for (int i = 0; i < localList.size(); i++) {
			final ProductIntegration localProductIntegration = (ProductIntegration) localList
					.get(i);
			final ItemGroupElement localItemGroupElement1 = findNode(localProductIntegration
					.getType());
			if (localItemGroupElement1 != null) {
				final List localList1 = localItemGroupElement1.getChildren();
				if (!containsProduct(localList1, paramProductData
						.getProductId())) {
					final PageSettingsElement localItemNode1 = createProductNode(paramProductData);
					localList1.add(localItemNode1);
					if (ProductTreePanel.flag != 0) {
						final ItemGroupElement localItemGroupElement2 = createFolder(localProductIntegration
								.getType());
						rootNode.getChildren().add(localItemGroupElement2);
						final PageSettingsElement localItemNode2 = createProductNode(paramProductData);
						localItemGroupElement2.getChildren().add(localItemNode2);
					}
				}
			} else {
				final ItemGroupElement localItemGroupElement2 = createFolder(localProductIntegration
						.getType());
				rootNode.getChildren().add(localItemGroupElement2);
				final PageSettingsElement localItemNode2 = createProductNode(paramProductData);
				localItemGroupElement2.getChildren().add(localItemNode2);
			}
			if (ProductTreePanel.flag != 0) {
				break;
			}
		}
	}

	/**
	 * findNode
	 */
	private ItemGroupElement findNode(final String paramString) {
		ItemGroupElement localItemGroupElement = null;
		for (final List localList = rootNode.getChildren(); localItemGroupElement == null;) {
			for (int i = 0; i < localList.size(); i++) {
				final ItemGroupElement localItemGroupElement2 = (ItemGroupElement) localList
						.get(i);
				if (paramString.equals(localItemGroupElement2.getTitle())) {
					localItemGroupElement = localItemGroupElement2;
					break;
				}
			}
			break;
		}
		return localItemGroupElement;
	}

	/**
	 * Splits a category name into its folder names.
	 */
	private Vector split(final String paramString) {
		int i = 0;
		int j = 0;
		String str = new String(paramString);
		final Vector localVector = new Vector();
		while (str.indexOf("") != -1) {
			final int k = paramString.indexOf("");
			str = paramString.substring(j, k);
			int m = 0;
			for (i = k; i > 0 && i > m; i = paramString.indexOf("", m)) {
				localVector.addElement(paramString
						.substring(m, i));
				m = i + 1;
				if (ProductTreePanel.flag != 0) {
					break;
				}
			}
			if (m < paramString.length() - 1) {
				localVector.addElement(paramString.substring(m));
				if (ProductTreePanel.flag != 0) {
					break;
				}
			}
			j = j + 1 + paramString.lastIndexOf("");
			if (ProductTreePanel.flag != 0) {
				return localVector;
			}
		}
		localVector
				.addElement(paramString.substring(j));
		return localVector;
	}

	/**
	 * createProductNode
	 */
	private PageSettingsElement createProductNode(
			final ProductData paramProductData) {
		final PageSettingsElement localItemNode1 = new ItemNode();
		if (paramProductData == null) {
			localItemNode1
					.setPath(decode(""));
			localItemNode1.setUrl(decode(""));
			localItemNode1
					.setSource(decode(""));
			localItemNode1
					.setName(decode(""));
			localItemNode1.setDescription(decode(""));
			localItemNode1.setEnabled(false);
			if (ProductTreePanel.flag == 0) {
				return localItemNode1;
			}
		}
		localItemNode1.setPath(paramProductData.getCategory());
		localItemNode1.setUrl(paramProductData.getProductIcon());
		localItemNode1.setSource(paramProductData.getProductId());
		localItemNode1.setName(paramProductData.getProductName());
		localItemNode1.setDescription(paramProductData.getProductType());
		return localItemNode1;
	}

	/**
	 * createFolder
	 */
	private ItemGroupElement createFolder(final String title) {
		final ItemGroupElement group = new Folder();
		group.setTitle(title);
		return group;
	}

	/**
	 * createTreeModel
	 */
	private void createTreeModel() {
		treeModel = new Catalog();
	}

	/**
	 * getTreeModel
	 */
	public ItemListElement getTreeModel() {
		if (treeModel == null) {
			createTreeModel();
		}
		return treeModel;
	}

	/**
	 * scanExamples searches the examples directory and adds example nodes to
	 * the tree.
	 */
	public void scanExamples() {
		final String str1 = NCFCoreResources.getNCFExamplesDirName();
		final File localFile1 = new File(str1);
		final File[] arrayOfFile = localFile1.listFiles();
		final ItemGroupElement localItemGroupElement1 = createFolder(decode(""));
		final ItemGroupElement localItemGroupElement2 = createFolder(decode(""));
		treeModel.getItems().add(localItemGroupElement1);
		treeModel.getItems().add(localItemGroupElement2);
		if (arrayOfFile != null) {
			for (int i = 0; i < arrayOfFile.length; i++) {
				if (arrayOfFile[i].isFile()) {
					final File localFile2 = arrayOfFile[i];
					final String str2 = localFile2.getAbsolutePath();
					if (NCFEnvUtils.isSupportedMessageFileName(str2)) {
						/*
						 * add file name to message folder
						 */
						final PageSettingsElement localItemNode1 = createProductNode((ProductData) null);
						localItemNode1.setName(localFile2.getAbsolutePath());
						localItemGroupElement2.getChildren()
								.add(localItemNode1);
						if (ProductTreePanel.flag == 0) {
							continue;
						}
					}
					if (NCFEnvUtils.isSupportedApplicationFileName(str2)) {
						/*
						 * add file name to application folder
						 */
						boolean flag = false;
						final int j = str2.indexOf("");
						if (j > 0 && str2.length() > j) {
							final String str3 = str2.substring(0, j);
							if (str2.substring(j + 1).equalsIgnoreCase(
									decode(""))) {
								final String str4 = str3
										+ decode("");
								final File localFile3 = new File(str4);
								if (localFile3.exists()) {
									flag = true;
								}
							}
							/*
							 * do not add files which have a descriptor file
							 */
							if (!flag) {
								final PageSettingsElement localItemNode2 = createProductNode((ProductData) null);
								localItemNode2.setName(localFile2
										.getAbsolutePath());
								localItemGroupElement1.getChildren().add(
										localItemNode2);
							}
						}
					}
				}
				if (ProductTreePanel.flag != 0) {
					break;
				}
			}
		}
	}

	/**
	 * containsProduct
	 */
	private boolean containsProduct(final List paramList,
			final String paramString) {
		boolean b = false;
		for (int i = 0, j = paramList.size(); i < j; i++) {
			final Object localObject = paramList.get(i);
			if (localObject instanceof PageSettingsElement) {
				if (((PageSettingsElement) localObject).getSource().equals(
						paramString)) {
					b = true;
					if (ProductTreePanel.flag == 0) {
						return b;
					}
				}
			}
			if (ProductTreePanel.flag != 0) {
				break;
			}
		}
		return b;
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
				k = 91;
				break;
			case 1:
				k = 86;
				break;
			case 2:
				k = 60;
				break;
			case 3:
				k = 124;
				break;
			default:
				k = 22;
				break;
			}
			arrayOfChar[i] = (char) (arrayOfChar[i] ^ k);
			i++;
		} while (i < arrayOfChar.length);
		return new String(arrayOfChar);
	}

	private TreeSearcher nodeFinder = new TreeSearcher();

	private ItemListElement treeModel;

	private String separator;

	private ItemGroupElement rootNode;
}
