/*
 * Opens the default camera on resume and releases it on pause. The preview is attached to the
 * SurfaceView at once if its surface is already valid, or in surfaceCreated when the surface
 * appears. Each preview frame is decoded with zxing over the full frame's luminance. The first
 * non-empty text sets a flag so later frames are ignored, takes the single waiting callback from
 * QrScan, finishes the screen and passes the text on. The title comes from the QrScan
 * configuration when one was set.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.IScanModuleCallBack;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.QrScan;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.QrScanConfiguration;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scan screen: shows the camera preview and decodes each preview frame with zxing until a QR
 * code is read, then hands its text to the waiting QrScan callback and closes.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";
    private Camera camera;
    /**
     * Preview frames can still arrive between the first success and finish taking effect. This
     * flag stops them from decoding again or calling back twice.
     */
    private boolean decoded = false;

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("type", type);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_capture);
        QrScanConfiguration config = QrScan.getInstance().getConfiguration();
        // If QrScan.init was never called, the layout's own title stays.
        if (config != null) {
            ((TextView) findViewById(R.id.tv_title_name)).setText(config.titleText);
        }
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() with no argument opens the first back-facing camera. If it fails or
            // returns null, the RuntimeException caught below leaves camera null, and every other
            // method then skips the camera.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
            // If the surface already exists, surfaceCreated will not fire for it, so the display
            // is attached here. Otherwise surfaceCreated attaches it later.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                try {
                    camera.setPreviewDisplay(holder);
                } catch (Exception e) {
                    LogUtil.e(TAG, "preview failed: " + e);
                }
            }
            camera.startPreview();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "camera not available: " + e);
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The frame callback is cleared before stopping and releasing, so no frame reaches
            // onPreviewFrame for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field makes surfaceCreated and a repeated onPause skip the released
            // camera.
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                // Frames appear on screen only after a display is set. The preview is restarted
                // with the new surface.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                LogUtil.e(TAG, "preview failed: " + e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * A preview frame in the camera's default NV21 format: its first width*height bytes are the
     * luminance plane that zxing reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoded || data == null || cam == null) {
            return;
        }
        // The frame has no size of its own, so the camera's current preview size gives its width
        // and height.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        // No code found in this frame, so scanning simply continues with the next one.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        decoded = true;
        // takeCallBack empties QrScan's slot, so the callback is used once. A later scan needs a
        // new launchScan.
        IScanModuleCallBack callBack = QrScan.getInstance().takeCallBack();
        // finish() runs before the callback, which still receives this Activity as its context.
        finish();
        if (callBack != null) {
            callBack.OnReceiveDecodeResult(this, text);
        }
    }

    static String decode(byte[] yuv, int width, int height) {
        try {
            // The crop starts at 0,0 and spans the full width and height, without horizontal
            // reversal. It reads only the first width*height bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }
}
