/*
 * Chooses the label and icon for each tree node by its kind. Leaves are treated as ProductNode and
 * get an icon from the prefix of their description. ItemListElement nodes get a fixed label. Every
 * other node is treated as a FolderNode and gets an icon from an exact match on its title. Each
 * label and icon is set on the one renderer that DefaultTreeCellRenderer returns for every node.
 * When nothing matches, the icon that the superclass already picked for the leaf or folder state
 * stays in place.
 */
package com.nokia.phone.tool.ncf.admin.tree;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.FolderNode;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ProductNode;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class NodeTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // The superclass returns this renderer, so c and the plain setIcon calls below act on the same
    // object.
    NodeTreeCellRenderer c = 
        (NodeTreeCellRenderer)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    if(leaf) {
      // Every leaf must be a ProductNode; any other leaf type throws ClassCastException.
      ProductNode node = (ProductNode)value;
      String profName = node.getName();
      String mediaType = node.getDescription();
      if(mediaType != null) {
    	  // The first matching prefix wins, so the order of these tests decides the icon when
    	  // prefixes overlap.
    	  if(mediaType.startsWith(xorChars(""))) {
    		  setIcon(CCResources.getIconResource(CCResourceConstants.ICON_TREE_HARDWARE));
         } else if(mediaType.startsWith(xorChars(""))) {
           setIcon(CCResources.getIconResource(CCResourceConstants.ICON_TREE_SERVER));
         } else if(mediaType.startsWith(xorChars(""))) {
           setIcon(CCResources.getIconResource(CCResourceConstants.ICON_TREE_TERMINAL));
         }
      }
      // For this name only the last path element is shown. For example, "dir/sub/file.xml" is
      // displayed as "file.xml".
      if(profName.equals(xorChars(""))) {
        c.setText(new File(node.getName()).getName());
      } else {
        c.setText(node.getName());
      }
    } else if(value instanceof ItemListElement) {
    	c.setText(xorChars(""));
    } else {
      // Non-leaf nodes that are not ItemListElement must be FolderNode. A null title would throw
      // at the equals calls below.
      String name = ((FolderNode)value).getTitle();
      c.setText(name);
      if(name.equals(xorChars(""))) {
        setIcon(CCResources.getIconResource(CCResourceConstants.ICON_TREE_BT));
      } else if(name.equals(xorChars(""))) {
        setIcon(CCResources.getIconResource(CCResourceConstants.ICON_TREE_HARDWARE));
      } else if(name.equals(xorChars(""))) {
        setIcon(CCResources.getIconResource(CCResourceConstants.ICON_TREE_IR));
      } else if(name.equals(xorChars(""))) {
        setIcon(CCResources.getIconResource(CCResourceConstants.ICON_TREE_MMS));
      } else if(name.equals(xorChars(""))) {
        setIcon(CCResources.getIconResource(CCResourceConstants.ICON_TREE_SERVER));
      } else if(name.equals(xorChars(""))) {
        setIcon(CCResources.getIconResource(CCResourceConstants.ICON_TREE_SMS));
      } else if(name.equals(xorChars(""))) {
        setIcon(CCResources.getIconResource(CCResourceConstants.ICON_TREE_TERMINAL));
      }
    }
    return c;
  }
  

  // Decodes an obfuscated string literal.
  private static String xorChars(String text)
  {
    char[] chars = text.toCharArray();
    int range = chars.length - 1;
    
    int keyMax = 5;
    

    char[] keys = { '\'', ';', 'p', ']', 'G' };
    

    int y = 0;
    for (int x = 0; x <= range; x++)
    {
      // z cycles from 0 to 4, so the five keys repeat. The sixth character is combined with
      // keys[0] again.
      int z = y % keyMax;
      chars[x] = ((char)(chars[x] ^ keys[z]));
      y++;
    }
    String result = new String(chars);
    
    return result;
  }
}
