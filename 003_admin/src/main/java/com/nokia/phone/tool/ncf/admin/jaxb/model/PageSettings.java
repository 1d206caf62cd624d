/*
 * Six page properties: five strings plus an enabled flag. ModelContext builds this as a
 * ProductNode, whose fields ItemListElementUnmarshaller fills while reading XML.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model;

public interface PageSettings {

    public String getName();

    public void setName(String value);

    public String getDescription();

    public void setDescription(String value);

    public String getSource();

    public void setSource(String value);

    public String getPath();

    public void setPath(String value);

    public String getUrl();

    public void setUrl(String value);

    public boolean isEnabled();

    public void setEnabled(boolean value);
}
