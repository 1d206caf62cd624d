/*
 * Holds an untyped item list. ModelContext.createItemListHolder returns an ItemListImpl for it.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model;

import java.util.List;

public interface ItemListHolder {

    public List getItems();
}
