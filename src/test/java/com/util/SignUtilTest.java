/*
 * Checks that SignUtil signs a map over its sorted pairs plus the key, that check rejects a
 * changed sign or key, and that Md5 keeps leading zeros.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class SignUtilTest {

    @Test
    public void signSortsPairsLeavesOldSignOutAndChecks() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("sign", "old");
        // The old sign value is left out of the signed string and is overwritten in the map.
        SignUtil.sign(params, "k");
        // md5("a=1&b=2&k")
        assertEquals("c45fc3946a90e0fc4882321347aee757", params.get("sign"));
        assertTrue(SignUtil.check("a=1&b=2", params.get("sign"), "k"));
        // Only the last hex digit differs from the valid sign.
        assertFalse(SignUtil.check("a=1&b=2", "c45fc3946a90e0fc4882321347aee758", "k"));
        assertFalse(SignUtil.check("a=1&b=2", params.get("sign"), "other"));
    }

    @Test
    public void md5KeepsLeadingZeros() {
        // The digest's first byte is zero, so the hex must keep both leading zero digits to stay
        // 32 characters long.
        assertEquals("006f52e9102a8d3be2fe5614f42ba989", Md5.md5("168"));
    }
}
