/*
 * Tests CommonUtil's screen helpers, its broadcast helper, file reading and bitmap scaling under
 * Robolectric. ViewpagerActivity and WapActivity serve only as real BaseActivity hosts, so the App
 * list that exit walks holds them.
 */
package com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.ui.ViewpagerActivity;
import com.ui.WapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    /**
     * Builds the activity through create, start and resume, so it is registered in the App list.
     */
    private static Activity screen(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void startActivityPutsExtrasAndFinishesWhenAsked() {
        Activity from = screen(ViewpagerActivity.class);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("n", 3);
        extras.put("s", "text");
        // One extra each of int, String and Parcelable checks that every value keeps its type in
        // the intent.
        extras.put("u", Uri.parse("file:///a"));
        // The final true asks for the source screen to finish after starting the target.
        CommonUtil.startActivity(from, WapActivity.class, extras, true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("n", 0));
        assertEquals("text", intent.getStringExtra("s"));
        assertEquals(Uri.parse("file:///a"), intent.getParcelableExtra("u"));
        assertTrue(from.isFinishing());
    }

    @Test
    public void setResultHandsBackCanceledWithExtrasAndFinishes() {
        Activity from = screen(ViewpagerActivity.class);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("scan_result", "r");
        // The scanner relies on this: the result is returned as RESULT_CANCELED with the map's
        // extras, and the screen finishes.
        CommonUtil.setResult(from, extras);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(from).getResultCode());
        assertEquals("r", shadowOf(from).getResultIntent().getStringExtra("scan_result"));
        assertTrue(from.isFinishing());
    }

    @Test
    public void sendBroastReachesReceiverWithExtras() {
        Context context = RuntimeEnvironment.getApplication();
        String[] got = new String[1];
        // A receiver registered at runtime for the test action catches what sendBroast sends.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got[0] = intent.getStringExtra("content");
            }
        }, new IntentFilter("test_action"));
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("content", "收款到账");
        CommonUtil.sendBroast(context, extras, "test_action");
        // Broadcasts are delivered through the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收款到账", got[0]);
    }

    @Test
    public void exitFinishesEveryOpenScreen() {
        Activity guide = screen(ViewpagerActivity.class);
        Activity main = screen(WapActivity.class);
        // exit is called from one screen but must finish every screen in the App list, the guide
        // included.
        CommonUtil.exit(main);
        assertTrue(guide.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void getByteByPathReadsFileOrGivesNull() throws Exception {
        File file = File.createTempFile("bytes", ".bin");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, CommonUtil.getByteByPath(file.getPath()));
        // A missing file yields null instead of an exception.
        assertNull(CommonUtil.getByteByPath(file.getPath() + ".missing"));
    }

    @Test
    public void compressAndZoomGiveTheAskedSizes() {
        // compressBitmap produces exactly the asked 50x40, even though that changes the source's
        // 2:1 aspect.
        Bitmap compressed = CommonUtil.compressBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50, 40);
        assertEquals(50, compressed.getWidth());
        assertEquals(40, compressed.getHeight());
        // A landscape source and a portrait source must both come out at exactly 60x40.
        for (Bitmap source : new Bitmap[] {Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)}) {
            Bitmap zoomed = CommonUtil.zoomBitmap(source, 60, 40);
            assertEquals(60, zoomed.getWidth());
            assertEquals(40, zoomed.getHeight());
        }
        // a wide image to a still wider frame is clipped top and bottom
        Bitmap wider = CommonUtil.zoomBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 400, 100);
        assertEquals(400, wider.getWidth());
        assertEquals(100, wider.getHeight());
    }

    @Test
    public void getOptionsDecodesAtHalfSize() throws Exception {
        // A real PNG on disk is needed, since getOptions works from a path.
        File file = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The options decode the 200x100 image at half size, 100x50.
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), CommonUtil.getOptions(file.getPath()));
        assertEquals(100, decoded.getWidth());
        assertEquals(50, decoded.getHeight());
    }
}
