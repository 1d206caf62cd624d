/*
 * Root-element form of ItemListHolder, marked with javax.xml.bind.Element. ModelContext creates it
 * as a Catalog.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model;

import javax.xml.bind.Element;

public interface ItemListElement extends Element, ItemListHolder {
}
