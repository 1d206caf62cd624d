/*
 * A titled group that exposes untyped lists of child nodes and extra entries.
 * ModelContext.createItemGroup returns a FolderNode for it.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model;

import java.util.List;

public interface ItemGroup {

    public List getChildren();

    public String getTitle();

    public void setTitle(String value);

    public List getExtras();
}
