/*
 * Checks that ErrorCode.toString gives a known code its own message and any unmapped code, here
 * 42, the fallback message.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorCodeTest {

    @Test
    public void knownCodeMapsAndUnknownIsBusy() {
        assertEquals("验证码已失效", ErrorCode.toString(ErrorCode.CODE_FAILURE, null));
        assertEquals("网络繁忙，请稍后再试！", ErrorCode.toString(42, null));
    }
}
