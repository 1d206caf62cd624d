package com.nokia.phone.tool.ncf.admin.view;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;

/**
* Manages persistent data for an arbitrary tree model.
*/

public interface TreeModel2
{

	/** Invalid index value. */
	int INDEX_NONE = -1;

	/** Index. */
	int INDEX_ZERO = 0;
	/** Index. */
	int INDEX_ONE = 1;
	/** Index. */
	int INDEX_TWO = 2;
	
    /**  
    * Updates the Tree with modifications.
    * 
    * @param product The modified entity object.
    */
    public void addListener(ItemListElement product);

    /**
    * Returns the root object of this tree model.
    *
    * @return the root object of this tree model.
    */
    public Object getRoot();

    /**
    * Adds a new object to the tree.
    *
    * @param parent specifies the parent of the newly created object.
    * @param node   the new object for this tree model.
    */
    public void insertChild(Object parent, Object node);

    /**
    * Returns the index of the object within the tree model.
    *
    * @param node locates the object for which the index is returned.
    *
    * @return the index of the object within the tree model.
    */
    public int getIndex(Object node);
    
    /**
	 * Returns the depth of a tree node within the tree hierarchy.
	 * 
	 * @param node locates the object for which the depth is returned.
	 * 
	 * @return the depth of the object within the tree hierarchy.
	 */
    public int getDepth(Object node);

}
