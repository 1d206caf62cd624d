/*
 * Root-element form of ItemGroup, marked with javax.xml.bind.Element. ModelContext creates it as a
 * Folder.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model;

import javax.xml.bind.Element;

public interface ItemGroupElement extends Element, ItemGroup {
}
