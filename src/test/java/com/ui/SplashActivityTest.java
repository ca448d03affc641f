/*
 * Tests the launch path with storage granted or denied and with the first-launch flag set or unset
 * in shared preferences. A first launch goes to the guide and records the flag. A later launch
 * waits two seconds and goes to the main screen, and a denial shows a toast and goes nowhere. The
 * guide's last-page button leads on to the main screen.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ralvero.app.hmtapk.R;

/** The app's start: the launcher SplashActivity, its storage permission and the first-launch guide. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the class name of the next started screen, or null when none was started.
     */
    private static String next(android.app.Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null); // a permission request
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensGuideWhoseButtonOpensMain() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ViewpagerActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        // The flag is stored once the first launch has chosen the guide, so a later launch skips
        // the guide.
        assertTrue(app.getSharedPreferences("zgysh_sp", Context.MODE_PRIVATE).getBoolean("into_first", false));

        ViewpagerActivity guide = Robolectric.buildActivity(ViewpagerActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // Passing false skips the scroll animation, so the jump happens at once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Idling lets the pager lay out and attach the pages around the new position.
        shadowOf(Looper.getMainLooper()).idle();
        // Neighbouring pages are attached too, so only the page whose button is visible, the last
        // one, gets clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.guide_start);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        assertEquals(WapActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchOpensMainAfterTwoSeconds() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, so the flag is in place before the splash reads it.
        app.getSharedPreferences("zgysh_sp", Context.MODE_PRIVATE).edit().putBoolean("into_first", true).commit();
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup itself moves the clock a little: count the 2000 ms from before the launch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1999 - SystemClock.uptimeMillis()));
        assertNull(next(splash));
        // Another 100 ms passes the 2000 ms mark, so the main screen must now have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(WapActivity.class.getName(), next(splash));
    }

    @Test
    public void deniedStorageToastsAndStays() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With storage denied, the splash must ask for it with request code 100.
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(100, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("无法获取存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(next(splash));
    }
}
