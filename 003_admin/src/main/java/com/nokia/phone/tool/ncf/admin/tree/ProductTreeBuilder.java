/*
 * Builds a catalog tree model from an array of products, all within the constructor. Each product
 * is placed in nested folders taken from its category string. Each of its integration types also
 * gets a folder under a shared root folder, which holds a second node for the product. After the
 * products are added, the examples directory is scanned, and its supported message and application
 * files become nodes in two more top-level folders. The node finder searches the whole model, so
 * folder titles and product ids act as lookup keys across the tree.
 */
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
	public ProductTreeBuilder(final Product[] products) {
		super();
		separator = NCFCoreResources.getDirSeparator();
		buildTree(products);
	}

	/**
	 * buildTree
	 */
	private void buildTree(final Product[] productArray) {
		createTreeModel();
		treeModel.getItems().removeAll(treeModel.getItems());
		// Top-level items are added in a fixed order. First comes this folder, then the root
		// folder for the integration types, then the category folders created by addProduct, and
		// last the two example folders.
		final ItemGroupElement folder = createFolder(decode(""));
		treeModel.getItems().add(folder);
		try {
			rootNode = createFolder(decode(""));
			treeModel.getItems().add(rootNode);
			for (int i = 0; i < productArray.length; i++) {
				final ProductData productData = productArray[i]
						.getProductData();
				// A product is skipped when it has no product data, when its id is already found
				// anywhere in the tree, or when its category equals the literal compared here.
				// Because of the id check, only the first product with a given id is added. A null
				// category throws and ends in the catch below.
				if (productData != null
						&& nodeFinder.findNode(treeModel, productData
								.getProductId()) == null
						&& !productData.getCategory().equals(
								decode(""))) {
					addProduct(productArray[i]);
				}
				if (ProductTreePanel.flag != 0) {
					break;
				}
			}
			scanExamples();
		} catch (final Exception exception) {
			Monitor
					.getInstance()
					.writeErrorLog(
							decode(""),
							"",
							decode(""),
							decode(""),
							exception.getMessage() + " "
									+ exception.toString());
		}
	}

	/**
	 * addProduct
	 */
	private void addProduct(final Product product) {
		final String category = product.getProductData().getCategory();
		ItemGroupElement parentFolder = null;
		ItemGroupElement folder = null;
		final Vector folderNames = split(category);
		// The first name is looked up anywhere in the tree and becomes a top-level folder if it is
		// absent. Each later name becomes a child of the previous folder when it is not found. For
		// example, names A and B give top-level A holding B, and the product node lands in B. A
		// later name already found elsewhere is reused where it is, even under another parent.
		for (int i = 0; i < folderNames.size(); i++) {
			final String folderName = (String) folderNames.elementAt(i);
			folder = (ItemGroupElement) nodeFinder.findNode(
					treeModel, folderName);
			if (i == 0) {
				if (folder == null) {
					folder = createFolder(folderName);
					treeModel.getItems().add(folder);
				}
			} else if (folder == null) {
				folder = createFolder(folderName);
				parentFolder.getChildren().add(folder);
			}
			parentFolder = folder;
			if (ProductTreePanel.flag != 0) {
				break;
			}
		}
		// The lookup searches the whole tree, but removal is only from the last folder, so a node
		// found anywhere else stays where it is.
		final Object existingNode = nodeFinder.findNode(treeModel, product
				.getProductId());
		if (existingNode != null) {
			folder.getChildren().remove(existingNode);
		}
		final PageSettingsElement productNode = createProductNode(product
				.getProductData());
		folder.getChildren().add(productNode);
		addIntegrations(product.getProductData());
	}

	/**
	 * Add product nodes to integration nodes when there are no folders under
	 * rootNode then create product integration type folders and add product
	 * nodes to the folders when there are folders then find if product's
	 * integration type folder exists or not. If exists add otherwise create
	 * folder
	 * 
	 */
	private void addIntegrations(final ProductData productData) {
		final List integrations = productData.getProductIntegrationList()
				.getProductIntegrationType();
		// The existing-folder branch adds a product node only when no node in that folder carries
		// this product id. The other branch creates the missing type folder under rootNode with
		// the node inside.
		for (int i = 0; i < integrations.size(); i++) {
			final ProductIntegration integration = (ProductIntegration) integrations
					.get(i);
			final ItemGroupElement typeFolder = findNode(integration
					.getType());
			if (typeFolder != null) {
				final List children = typeFolder.getChildren();
				if (!containsProduct(children, productData
						.getProductId())) {
					final PageSettingsElement productNode = createProductNode(productData);
					children.add(productNode);
					if (ProductTreePanel.flag != 0) {
						final ItemGroupElement newFolder = createFolder(integration
								.getType());
						rootNode.getChildren().add(newFolder);
						final PageSettingsElement newProductNode = createProductNode(productData);
						newFolder.getChildren().add(newProductNode);
					}
				}
			} else {
				final ItemGroupElement newFolder = createFolder(integration
						.getType());
				rootNode.getChildren().add(newFolder);
				final PageSettingsElement newProductNode = createProductNode(productData);
				newFolder.getChildren().add(newProductNode);
			}
			if (ProductTreePanel.flag != 0) {
				break;
			}
		}
	}

	/**
	 * findNode
	 */
	private ItemGroupElement findNode(final String title) {
		ItemGroupElement found = null;
		// Only the direct children of rootNode are searched, comparing titles with equals. The
		// outer for runs its body once and then breaks, so null is returned when no title matches.
		for (final List folders = rootNode.getChildren(); found == null;) {
			for (int i = 0; i < folders.size(); i++) {
				final ItemGroupElement folder = (ItemGroupElement) folders
						.get(i);
				if (title.equals(folder.getTitle())) {
					found = folder;
					break;
				}
			}
			break;
		}
		return found;
	}

	/**
	 * Splits a category name into its folder names.
	 */
	private Vector split(final String category) {
		int i = 0;
		int j = 0;
		String str = new String(category);
		final Vector folderNames = new Vector();
		while (str.indexOf("") != -1) {
			final int k = category.indexOf("");
			str = category.substring(j, k);
			int m = 0;
			for (i = k; i > 0 && i > m; i = category.indexOf("", m)) {
				folderNames.addElement(category
						.substring(m, i));
				m = i + 1;
				if (ProductTreePanel.flag != 0) {
					break;
				}
			}
			if (m < category.length() - 1) {
				folderNames.addElement(category.substring(m));
				if (ProductTreePanel.flag != 0) {
					break;
				}
			}
			j = j + 1 + category.lastIndexOf("");
			if (ProductTreePanel.flag != 0) {
				return folderNames;
			}
		}
		// When the loop ends normally, the text from index j to the end is added as the last
		// folder name.
		folderNames
				.addElement(category.substring(j));
		return folderNames;
	}

	/**
	 * createProductNode
	 */
	private PageSettingsElement createProductNode(
			final ProductData productData) {
		final PageSettingsElement node = new ItemNode();
		// A null productData gives a disabled node filled from the literals below. scanExamples
		// uses this and then overwrites the name with a file path.
		if (productData == null) {
			node
					.setPath(decode(""));
			node.setUrl(decode(""));
			node
					.setSource(decode(""));
			node
					.setName(decode(""));
			node.setDescription(decode(""));
			node.setEnabled(false);
			if (ProductTreePanel.flag == 0) {
				return node;
			}
		}
		node.setPath(productData.getCategory());
		node.setUrl(productData.getProductIcon());
		// The product id becomes the node's source, which containsProduct compares to find
		// duplicates within a folder.
		node.setSource(productData.getProductId());
		node.setName(productData.getProductName());
		node.setDescription(productData.getProductType());
		return node;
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
		// After construction the model already exists; the null check only creates an empty
		// catalog if none exists yet.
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
		// This method is public and adds two new top-level folders on every run, so calling it
		// again after construction adds a second pair.
		final String examplesDirName = NCFCoreResources.getNCFExamplesDirName();
		final File examplesDir = new File(examplesDirName);
		final File[] files = examplesDir.listFiles();
		final ItemGroupElement applicationFolder = createFolder(decode(""));
		final ItemGroupElement messageFolder = createFolder(decode(""));
		treeModel.getItems().add(applicationFolder);
		treeModel.getItems().add(messageFolder);
		// listFiles returns null when the directory does not exist or cannot be read; the two
		// folders then stay empty.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					final File file = files[i];
					final String path = file.getAbsolutePath();
					if (NCFEnvUtils.isSupportedMessageFileName(path)) {
						/*
						 * add file name to message folder
						 */
						final PageSettingsElement messageNode = createProductNode((ProductData) null);
						messageNode.setName(file.getAbsolutePath());
						messageFolder.getChildren()
								.add(messageNode);
						// A file accepted as a message file goes only into the message folder;
						// continue skips the application check for it.
						if (ProductTreePanel.flag == 0) {
							continue;
						}
					}
					if (NCFEnvUtils.isSupportedApplicationFileName(path)) {
						/*
						 * add file name to application folder
						 */
						boolean flag = false;
						// The path is cut at the position indexOf finds. When the rest matches a
						// fixed suffix, ignoring case, a file built from the base path plus a
						// second suffix is checked for existence. If that file exists, the
						// application file is left out.
						final int j = path.indexOf("");
						if (j > 0 && path.length() > j) {
							final String basePath = path.substring(0, j);
							if (path.substring(j + 1).equalsIgnoreCase(
									decode(""))) {
								final String descriptorPath = basePath
										+ decode("");
								final File descriptorFile = new File(descriptorPath);
								if (descriptorFile.exists()) {
									flag = true;
								}
							}
							/*
							 * do not add files which have a descriptor file
							 */
							if (!flag) {
								final PageSettingsElement applicationNode = createProductNode((ProductData) null);
								applicationNode.setName(file
										.getAbsolutePath());
								applicationFolder.getChildren().add(
										applicationNode);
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
	private boolean containsProduct(final List nodes,
			final String productId) {
		boolean b = false;
		for (int i = 0, j = nodes.size(); i < j; i++) {
			final Object node = nodes.get(i);
			// Only PageSettingsElement children are checked, so folders in the list are passed
			// over. A node with a null source throws from equals.
			if (node instanceof PageSettingsElement) {
				if (((PageSettingsElement) node).getSource().equals(
						productId)) {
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
			chars[i] = (char) (chars[i] ^ k);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}

	/**
	 * Searches the whole tree model and is used for both folder titles and product ids.
	 */
	private TreeSearcher nodeFinder = new TreeSearcher();

	/**
	 * Replaced by a new catalog on each buildTree call.
	 */
	private ItemListElement treeModel;

	private String separator;

	/**
	 * Parent of the integration-type folders. buildTree sets it before any product is added, and
	 * addIntegrations and findNode both depend on it.
	 */
	private ItemGroupElement rootNode;
}
