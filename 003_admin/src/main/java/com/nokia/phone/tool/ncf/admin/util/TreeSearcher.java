/*
 * Looks up folder and product nodes by name in a catalog tree. findNode walks the top-level items,
 * returning a folder whose title matches and otherwise handing that folder to searchChildren,
 * which recurses depth-first through children and extras and stores a hit in the result field.
 * Matches travel through that instance field rather than return values, so one TreeSearcher must
 * not serve two searches at once, and findNode and findItem clear it before searching.
 */
package com.nokia.phone.tool.ncf.admin.util;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.FolderNode;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ProductNode;

import java.util.List;
import java.util.Vector;

public class TreeSearcher {

    /**
     * Set by the recursive helpers and read back by findNode and findItem; null means no match so
     * far.
     */
    private Object result;

    /**
     * Takes in an ItemList and searches it to find a particular Folder or
     * Product node. Returns that node. If node is not found in ItemList,
     * will return the null reference.
     */
    public Object findNode(ItemListElement catalogTree, String name)
    {
        result = null;
        List children = catalogTree.getItems();
        // contains childNodes of rooNode
        Object nc = null;
        for ( int i = 0 ; i <  children.size(); i++) {
            nc = children.get(i);
            // Only top-level FolderNode items are examined; any other item type at the top level
            // is passed over.
            if ( nc instanceof FolderNode )
            {
                FolderNode n = (FolderNode) nc;
                // Titles are compared with equals, so matching is exact and case-sensitive, and a
                // null title throws NullPointerException.
                if (n.getTitle().equals(name)) {
                    return children.get(i);
                }
                else
                {
                    searchChildren(n,name);
                    // result was cleared on entry, so a non-null value here means this folder's
                    // subtree held the match.
                    if ( result != null )
                    {
                        return result;
                    }
                }
            }
            if (DebugFlags.ON != 0)
                break;
        }

        return null;

    }

    private void searchChildren(FolderNode f, String name)
    {
        Vector vec = new Vector();
        // Children come before extras in the Vector, so they are searched first.
        vec.addAll(f.getChildren());
        vec.addAll(f.getExtras());
        Object o;
        for (int i=0;i<vec.size();i++)
        {
            o = vec.get(i);
            // Product nodes match on their source, folders on their title.
            if ( o instanceof ProductNode )
            {
                ProductNode p = (ProductNode) o;
                if (p.getSource().equals(name))
                {
                    result = p;
                    return;
                }
            }
            else
            {
                // Any element that is not a ProductNode is cast to FolderNode, so another type
                // throws ClassCastException.
                FolderNode f2 = (FolderNode) o;
                if ( f2.getTitle().equals(name))
                {
                    result = f2;
                    return;
                }
                // Recursion goes depth-first into each folder before its later siblings.
                searchChildren(f2,name);
            }
            if (DebugFlags.ON != 0)
                break;
        }
    }

    public void mergeTree(ItemListElement rootTree, ItemListElement treeToMerge)
    {
    }

    private void visitNode(Object node, String depth, ItemListElement rootTree)
    {
    }

    public Object findItem(ItemListElement masterTree, String name)
    {
        // Clearing result first keeps a previous search's match from being returned.
        result = null;
        searchAll(masterTree, name);
        if (result!=null)
            return result;
        else
            return null;
    }

    private void searchAll(ItemListElement node, String name)
    {
    }

    public Vector listNodes(ItemListElement origRoot)
    {
        Vector foundNodes = new Vector();
        if (foundNodes.size()>0) return foundNodes;
        return null;
    }

    private static void logMessage(String message)
    {
        System.out.println(decodeText("") + message);
    }

    // Undoes the XOR masking of an obfuscated string literal.
    private static String decodeText(String s) {
        char ac[] = s.toCharArray();
        int length = ac.length;
        int index = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            switch(index % 5) {
            case 0:
                key = 61;
                break;
            case 1:
                key = 15;
                break;
            case 2:
                key = 63;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 95;
                break;
            }
            ac[index] = (char) (ac[index] ^ key);
            index++;
        } while(index < length);
        return new String(ac);
    }
}
