package com.nokia.phone.tool.ncf.util.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * A content object that carries the schema fragment it is validated against.
 */
public interface ValidatableObject extends XMLSerializable {

    DocumentDeclaration createRawValidator();

    Class getPrimaryInterface();
}
