/*
 * Presents an ItemListElement root as a Swing tree, where a FolderNode's extras come before its
 * children and each ProductNode is a leaf. getIndex sorts a ProductNode into one of four codes: 0
 * for nodes with a source or URL or with no usable name, 1 for application file names, 2 for
 * message file names and -1 otherwise. It also removes ItemNodes of the same name from the root's
 * folders. getDepth builds on getIndex and also removes nested ItemNodes that share the node's
 * source. Listeners are kept in a Vector and told of node changes through valueForPathChanged.
 */
package com.nokia.phone.tool.ncf.admin.tree;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.Folder;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.FolderNode;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ItemNode;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ProductNode;
import com.nokia.phone.tool.ncf.admin.util.TreeSearcher;
import com.nokia.phone.tool.ncf.admin.view.TreeModel2;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class IntegrationTreeModel implements TreeModel, TreeModel2 {

    /**
     * Only stores the root. The listener list starts empty.
     */
    public IntegrationTreeModel(ItemListElement root) {
        addListener(root);
    }

    /**
     * Replaces the root without sending any event, so a tree already showing this model is not
     * told that the root changed.
     */
    public void addListener(ItemListElement _root) {
        this.root = _root;
    }

    /**
     * Classes should implement this method to return something
     * that can represent the root node
     */

    public Object getRoot() {
        return root;
    }

    /**
     * Classes should implement this method to return the child at
     * index <code>index</code> of <code>parent</code>
     */
    public Object getChild(final Object parent, final int index) {
        // Parents that are neither FolderNode nor ItemListElement have no children here, and null
        // is returned.
        Object returnObj = null;
        if (parent instanceof FolderNode) {
            FolderNode folderNode = (FolderNode) parent;
            // data entries come first, then the folders
            int dataCount = folderNode.getExtras().size();
            // Extras take the first indices. With 3 extras and 2 children, indices 0–2 return
            // extras and index 4 returns getChildren().get(1).
            if (index >= dataCount) {
                returnObj = folderNode.getChildren().get(index - dataCount);
            } else {
                returnObj = folderNode.getExtras().get(index);
            }
        } else if (parent instanceof ItemListElement) {
            // An index outside the items list makes List.get throw.
            returnObj = ((ItemListElement) parent).getItems().get(index);
        }

        return returnObj;
    }

    /**
     * The number of children of <code>parent</code>
     */

    public int getChildCount(Object parent) {
        // A null or unrecognised parent counts as 0 children. A FolderNode's count adds children
        // and extras, matching the index split in getChild.
        int leng = 0;
        if (parent != null) {
            if (parent instanceof FolderNode) {
                leng = ((FolderNode) parent).getChildren().size()
                        + ((FolderNode) parent).getExtras().size();
            }
            if (parent instanceof ItemListElement) {
                leng = ((ItemListElement) parent).getItems().size();
            }
        }
        return leng;
    }

    /**
     * Returns true if the node at <code>n</code> is a leaf.
     */

    public boolean isLeaf(Object n) {
        // Only ProductNode is treated as a leaf, so an empty folder is still shown as expandable.
        boolean isLeaf = false;
        if (n instanceof ProductNode) {
            isLeaf = true;
        }

        return isLeaf;
    }

    /**
     * The path to <code>node</code> has changed.
     */

    public void valueForPathChanged(TreePath p, Object node) {
        // Each registered listener receives a new event whose source is the node and whose path is
        // p. The new value itself is not stored.
        for (int i = 0; i < listeners.size(); i++) {
            TreeModelListener l = (TreeModelListener) listeners.elementAt(i);
            l.treeNodesChanged(new TreeModelEvent(node, p));
        }
    }

    /**
     * Always reports index 1 for any child.
     */
    public int getIndexOfChild(Object parent, Object child) {
        return 1;
    }

    /**
     * The <code>TreeModel</code> inteface expects to be
     * able to notify interested parties if the data in the
     * tree changes.  It does this using this method.
     */
    public void addTreeModelListener(TreeModelListener l) {
        // Null and already-registered listeners are ignored, so each listener gets one call per
        // change.
        if (l != null && !listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public void removeTreeModelListener(TreeModelListener l) {
    }

    public String getLabel() {
        return null;
    }

    public void insertChild(Object parent, Object child) {
        // nothing done here
    }

    /**
     * Anything other than a ProductNode gets -1 without touching the tree.
     */
    public int getIndex(Object pNode) {

        if (!(pNode instanceof ProductNode)) {
            return -1;
        }
        ProductNode pn = (ProductNode) pNode;

        // && binds tighter than ||, so the four tests are: source set, URL set, name null, or name
        // equal to a fixed value. The null test comes before the equals call on the name, so
        // equals is never called on null.
        if (pn.getSource() != null && !pn.getSource().equals(unscrambleText(""))
                || pn.getUrl() != null && !pn.getUrl().equals(unscrambleText(""))
                || pn.getName() == null
                || pn.getName().equals(unscrambleText(""))) {
            return 0;
        }
        String name = pn.getName();
        name = name.toLowerCase();

        // Pruning runs before classification, so it happens even when -1 is returned. It matches
        // the lowercased name exactly, so items whose names have other casing are kept.
        removeEntriesNamed(name);

        if (NCFEnvUtils.isSupportedApplicationFileName(name)) {
            return 1;
        } else if (NCFEnvUtils.isSupportedMessageFileName(name)) {
            return 2;
        }

        return -1;
    }

    public int getDepth(Object pNode) {
        if (pNode == null || !(pNode instanceof ProductNode)) {
            return 0;
        }
        ProductNode pn = (ProductNode) pNode;
        int returnVal = getIndex(pNode);
        // For codes 1 and 2, items are removed again by the name's original casing. This covers
        // entries the lowercase pass in getIndex did not match.
        if (returnVal == 1 || returnVal == 2) {
            String appId = pn.getName();
            removeEntriesNamed(appId);
            return returnVal;
        } else if (returnVal == -1) {
            return returnVal;
        }

        // Every top-level item is cast to FolderNode, so any other type there throws
        // ClassCastException.
        List folders = root.getItems();
        int count = folders.size();
        for (int i = 0; i < count; i++) {
            FolderNode fn = (FolderNode) folders.get(i);
            removeEntry(fn, pn);
            removeEntry(fn, pn);

        }

        return 0;
    }

    private void removeEntriesNamed(String appId) {

        // Only the direct children of each top-level folder are checked. Items nested deeper are
        // handled by removeEntry.
        List folders = root.getItems();

        int folderCount = folders.size();

        // cycle through folders
        for (int i = 0; i < folderCount; i++) {

            FolderNode fn = (FolderNode) folders.get(i);
            List data = fn.getChildren();
            int dataCount = data.size();

            // cycle through each part of the folder
            for (int j = dataCount - 1; j >= 0; j--) {
                Object dataObj = data.get(j);
                if (dataObj instanceof ItemNode && ((ItemNode) dataObj).getName().equals(appId)) {
                    data.remove(j);
                }
            }
        }
    }

    /**
     * Goes one level deeper than removeEntriesNamed: inside each Folder child of fn, it drops
     * ItemNodes whose source equals the product node's source.
     */
    private void removeEntry(FolderNode fn, ProductNode pn) {
        List folders = fn.getChildren();
        int dataSize = folders.size();
        for (int i = 0; i < dataSize; i++) {
            Object obj = folders.get(i);
            if (obj instanceof Folder) {
                Folder folder = (Folder) obj;
                List data = folder.getChildren();

                // cycle through each part of the folder
                for (int j = data.size() - 1; j >= 0; j--) {
                    Object dataObj = data.get(j);

                    if (dataObj instanceof ItemNode) {
                        ItemNode in = (ItemNode) dataObj;

                        // equals is called on the item's source, so each ItemNode reached here
                        // needs a non-null source.
                        if (in.getSource().equals(pn.getSource())) {

                            data.remove(in);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same position-keyed XOR as in the service class, but with its own keys. For example,
     * position 3 gives key 51.
     */
    private static String unscrambleText(String p_text) {
        char[] t_text = p_text.toCharArray();
        for (int i = 0, n = t_text.length; i < n; i++) {
            char c = t_text[i];
            int key = i;
            switch (key % 5) {
            case 0:
                key = 90;
                break;
            case 1:
                key = 79;
                break;
            case 2:
                key = 92;
                break;
            case 3:
                key = 51;
                break;
            default:
                key = 40;
                break;
            }
            c = (char) (c ^ key);
            t_text[i] = c;
        }

        return new String(t_text);
    }

    /**
     * Set by the constructor or addListener. Read by getRoot and by every pruning pass.
     */
    private ItemListElement root;

    private Vector listeners = new Vector();

    private TreeSearcher notifier = new TreeSearcher();

}
