/*
 * Runs under Robolectric so that Preferences writes to a real SharedPreferences file named by
 * Constant.SP_NAME, reads each stored type back, and checks the defaults for missing keys.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void typedValuesReadBackMissingGiveDefaultsOtherTypesAreNotStored() {
        Preferences sp = Preferences.factory(RuntimeEnvironment.getApplication(), Constant.SP_NAME);
        // Each put returns the same Preferences, so the writes chain; the double is the one value
        // expected not to be stored.
        sp.put("i", 7).put("f", 1.5f).put("l", 1L << 40).put("s", "v").put("b", true).put("d", 2.5d);
        assertEquals(7, sp.getInt("i"));
        assertEquals(1.5f, sp.getFloat("f"), 0f);
        // 1L << 40 lies past the int range, so a value narrowed on the way would fail here.
        assertEquals(1L << 40, sp.getLong("l"));
        assertEquals("v", sp.getString("s"));
        assertTrue(sp.getBool("b"));
        // Reads the backing file under the same name directly, to show the double never reached
        // it.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SP_NAME, 0).contains("d"));
        // A missing key reads as 0 for ints and as the empty string for strings, while the
        // two-argument getLong returns the caller's default.
        assertEquals(0, sp.getInt("missing"));
        assertEquals("", sp.getString("missing"));
        assertEquals(3L, sp.getLong("missing", 3L));
    }
}
