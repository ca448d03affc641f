/*
 * Checks Code.getByCode: a known code string maps to its constant, and an unknown one falls back
 * to SERVER.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodeTest {

    @Test
    public void knownCodeMapsAndUnknownIsServer() {
        assertEquals(Code.SIGN_ERROR, Code.getByCode("9990"));
        assertEquals(Code.SERVER, Code.getByCode("4242"));
    }
}
