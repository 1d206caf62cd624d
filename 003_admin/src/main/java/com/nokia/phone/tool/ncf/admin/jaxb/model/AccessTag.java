/*
 * Package-private marker whose type limits ModelGrammarInfo's package-level constructor to this
 * package.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model;

class AccessTag {

    AccessTag() {
    }
}
