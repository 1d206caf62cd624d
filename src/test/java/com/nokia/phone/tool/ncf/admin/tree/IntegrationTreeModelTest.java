/*
 * Builds a catalog with one folder and one node, then checks it through IntegrationTreeModel and
 * TreeSearcher. The model must show folders as inner nodes and item nodes as leaves, in catalog
 * order. The searcher must match a folder by its title and a node by its source, not by its name.
 */
package com.nokia.phone.tool.ncf.admin.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.Catalog;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.Folder;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ItemNode;
import com.nokia.phone.tool.ncf.admin.util.TreeSearcher;

import org.junit.Test;

/**
 * The product tree as the tree builder makes it: a folder per category holding
 * a node per integration (its id as source, its name as name).
 */
public class IntegrationTreeModelTest {

    private Catalog catalog = new Catalog();

    private Folder folder = new Folder();

    private ItemNode node = new ItemNode();

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh catalog built here.
     */
    public IntegrationTreeModelTest() {
        folder.setTitle("emulator");
        node.setSource("example");
        node.setName("Example product");
        folder.getChildren().add(node);
        catalog.getItems().add(folder);
    }

    @Test
    public void showsTheCategoryFoldersAndTheirIntegrationsAsLeaves() {
        IntegrationTreeModel model = new IntegrationTreeModel(catalog);
        assertEquals(1, model.getChildCount(catalog));
        assertSame(folder, model.getChild(catalog, 0));
        assertEquals(1, model.getChildCount(folder));
        assertSame(node, model.getChild(folder, 0));
        assertTrue(model.isLeaf(node));
        assertFalse(model.isLeaf(folder));
    }

    @Test
    public void searchFindsAFolderByItsNameAndAnIntegrationByItsId() {
        TreeSearcher searcher = new TreeSearcher();
        assertSame(folder, searcher.findNode(catalog, "emulator"));
        assertSame(node, searcher.findNode(catalog, "example"));
        // Searching by the node's name finds nothing, so nodes are matched on source only.
        assertNull(searcher.findNode(catalog, "Example product"));
    }
}
