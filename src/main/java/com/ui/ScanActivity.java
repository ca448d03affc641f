/*
 * Scanner screen whose camera follows both the activity and the preview surface. openCamera runs
 * from surfaceCreated, or from onResume when the surface survived a pause, and closeCamera runs
 * from onPause or surfaceDestroyed. Each preview frame is decoded as a QR code. The first success
 * closes the camera and returns the text together with the caller's function extra, while a failed
 * frame just waits for the next one.
 */
package com.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import ralvero.app.hmtapk.R;

/**
 * 扫码：从相机预览中识别二维码，结果与 function 一并返回
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * One reader serves every frame and is reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder holder;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        holder = ((SurfaceView) findViewById(R.id.scan_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the surface is already valid, surfaceCreated will not fire again, so the camera is
        // opened here instead.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        closeCamera();
    }

    private void openCamera() {
        // Guards against a second open when onResume and surfaceCreated both run.
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void closeCamera() {
        if (camera != null) {
            // Clearing the callback first stops frames from arriving for a camera that is about to
            // be released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field turns later close calls into no-ops and lets openCamera reopen the
            // camera.
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Only the first width*height bytes, the Y plane of the NV21 preview, are read, so the
        // whole frame is searched with no crop.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            HashMap<String, Object> map = new HashMap<>();
            map.put("scan_result", text);
            map.put("function", getIntent().getStringExtra("function"));
            // The camera is closed before returning, so no later frame can decode and deliver a
            // second result.
            closeCamera();
            CommonUtil.setResult(this, map);
        } catch (ReaderException e) {
            // 这一帧没有可识别的二维码，等下一帧
        } finally {
            reader.reset();
        }
    }
}
