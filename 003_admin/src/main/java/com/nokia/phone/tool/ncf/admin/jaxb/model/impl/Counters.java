package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

/**
 * Counter that the serializers of the item list read; it stays 0.
 */
class Counters {

    static int counter;
}
