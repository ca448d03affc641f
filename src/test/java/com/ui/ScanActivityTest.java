/*
 * Drives the whole scan round trip without a real camera. The bridge's scan either starts
 * ScanActivity for result code 10 or first asks for the camera with request 101. Fake NV21 frames
 * are pushed through the shadow camera's preview callback, and the finished scanner's result is
 * fed back to WapActivity, which calls the page function with the decoded text.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ralvero.app.hmtapk.R;

/** The bridge's scan(function): the camera permission, ScanActivity reading a QR code, the page called back. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * A fresh main screen that has been created, started and resumed.
     */
    private WapActivity wap() {
        return Robolectric.buildActivity(WapActivity.class).setup().get();
    }

    /**
     * The page-facing object registered in the WebView under the name app.
     */
    private static WapActivity.AndroidLoad bridge(WapActivity wap) {
        return (WapActivity.AndroidLoad) shadowOf(wap.webView).getJavascriptInterface("app");
    }

    /** An NV21 preview frame of the camera's preview size: a QR code of text, or blank for null. */
    private static byte[] frame(Camera.Size size, String text) throws Exception {
        // NV21 holds a full-size Y plane plus a half-size interleaved VU plane, so a 4x2 frame
        // takes 8 + 4 = 12 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Filling with 255 makes the frame uniformly white, which leaves nothing to decode.
        java.util.Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            // The code is drawn across the whole preview size, but only the Y bytes are written,
            // since the scanner reads luminance alone.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    nv21[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
                }
            }
        }
        return nv21;
    }

    @Test
    public void scanReadsQrCodeAndCallsThePage() throws Exception {
        // With the permission already granted, scan starts the scanner directly rather than asking
        // first.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        WapActivity wap = wap();
        bridge(wap).scan("onScan");
        ShadowActivity.IntentForResult started = shadowOf(wap).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());

        // The scanner is built from the very intent the bridge sent, so the function extra travels
        // with it.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) scan.findViewById(R.id.scan_preview)).getFakeSurfaceHolder();
        // The fake holder never creates its surface by itself; calling the callbacks is what opens
        // the camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A blank frame fails to decode, so the scanner stays open.
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        assertFalse(scan.isFinishing());

        // A readable frame releases the camera and finishes the scanner with the result.
        shadowOf(camera).invokePreviewCallback(frame(size, "pay:m1001"));
        assertTrue(scan.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        // Hands the scanner's result code and intent to the main screen, as if the scanner had
        // returned.
        shadowOf(wap).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("javascript: onScan(\"pay:m1001\")", shadowOf(wap.webView).getLastLoadedUrl());
    }

    @Test
    public void scanAsksForCameraThenOpensOrToasts() {
        WapActivity wap = wap();
        // No permission was granted here, so scan must request the camera instead of starting
        // anything.
        bridge(wap).scan("onScan");
        assertEquals(101, shadowOf(wap).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};

        wap.onRequestPermissionsResult(101, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(ScanActivity.class.getName(),
                shadowOf(wap).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Takes the head of the started queue so the denial can be shown to start nothing new.
        ShadowActivity.IntentForResult before = shadowOf(wap).peekNextStartedActivityForResult();
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        wap.onRequestPermissionsResult(101, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("无法获取摄像头权限", ShadowToast.getTextOfLatestToast());
        assertSame(before, shadowOf(wap).peekNextStartedActivityForResult());
    }
}
