package com.nokia.phone.tool.ncf.base.util.crc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CRCModelTest {

    @Test
    public void aPolynomialOfThirtyTwoBitsKeepsItsTerms() {
        // CRC-32: x^32 + x^26 + x^23 + ... + x + 1, the top term implied
        int[] terms = {26, 23, 22, 16, 12, 11, 10, 8, 7, 5, 4, 2, 1, 0};
        assertEquals(0x04C11DB7, CRCModel.createPolynomial(terms, 32));
    }
}
