/*
 * Scans QR codes from camera preview frames. The camera is opened from surfaceCreated, or from
 * onResume when the surface already exists, and it is released on pause or when the surface is
 * destroyed. onPreviewFrame passes at most one frame at a time to a background thread. A failed
 * decode clears the decoding flag so a later frame is tried. A successful decode posts
 * returnResult to the UI thread, which closes the camera and finishes with RESULT_OK and the text
 * in the "result" extra. The finished flag ensures at most one result is delivered.
 */
package com.ixtero.c_cyk.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixtero.c_cyk.R;

/**
 * 扫一扫：从相机预览帧中识别二维码，识别到后以 RESULT_OK 返回，文字在 "result" 里
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder surfaceHolder;
    /**
     * Set and cleared by the surface callbacks. It lets onResume reopen the camera after a pause,
     * because surfaceCreated does not fire again while the surface survives.
     */
    private boolean hasSurface;
    private Camera camera;
    /** 正在解码一帧时跳过后面的帧 */
    private volatile boolean decoding;
    /**
     * Set once by returnResult. It stops further frames from being decoded and blocks a second
     * result.
     */
    private boolean finished;
    /**
     * A single reader is shared by the worker threads. The decoding flag keeps them from
     * overlapping, and the reader is reset after every attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        // onResume and surfaceCreated can both run on the same start, so this guard prevents a
        // second Camera.open.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview for portrait. The byte array passed to
            // onPreviewFrame keeps the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
            closeCamera();
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames are dropped while a decode is running, after a result has been taken, or when no
        // data came.
        if (decoding || finished || data == null) {
            return;
        }
        decoding = true;
        // The preview size is read here, on the callback thread, so the worker never touches a
        // camera that may already be released.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // Clearing the flag on the worker thread is seen by the callback thread because
                // the field is volatile, so the next frame gets a try.
                if (text == null) {
                    decoding = false;
                    return;
                }
                // On success the decoding flag stays true, so no more frames are decoded. The
                // result is handled on the UI thread because it releases the camera and finishes
                // the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        returnResult(text);
                    }
                });
            }
        }).start();
    }

    /**
     * 用预览帧的亮度数据识别二维码，识别不到返回 null
     */
    private String decode(byte[] data, int width, int height) {
        // The luminance source reads the first width times height bytes as the Y plane. A 640 by
        // 480 preview needs at least 307200 bytes, and a shorter buffer is rejected.
        if (data.length < width * height) {
            return null;
        }
        // The crop rectangle covers the whole frame, and no horizontal flip is applied.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = reader.decode(bitmap);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on both success and failure, so no state from one frame carries into the next.
            reader.reset();
        }
    }

    private void returnResult(String text) {
        // Guards against a second posted result arriving after the first one already finished the
        // screen.
        if (finished) {
            return;
        }
        finished = true;
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
