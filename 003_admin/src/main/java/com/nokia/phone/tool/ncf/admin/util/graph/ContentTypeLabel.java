package com.nokia.phone.tool.ncf.admin.util.graph;

import javax.swing.JLabel;

/**
 * Label of one content type of a product, in the product's cell of the
 * environment graph.
 */
public class ContentTypeLabel extends JLabel {

    private String contentType;

    /**
     * @param contentType the content type shown
     */
    public ContentTypeLabel(String contentType) {
        super(contentType);
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
