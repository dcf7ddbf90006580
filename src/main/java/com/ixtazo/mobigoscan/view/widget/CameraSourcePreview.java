package com.ixtazo.mobigoscan.view.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.gms.vision.a;

import java.io.IOException;

/**
 * Shows the camera preview and keeps the overlay's scale and facing in step with the camera.
 */
public class CameraSourcePreview extends FrameLayout {

    private final SurfaceView surfaceView;
    private a cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    /**
     * Starts the camera at once, on the preview's surface.
     */
    public void start(a cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        cameraSource.a(surfaceView.getHolder());
        updateOverlay();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.b();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.a();
            cameraSource = null;
        }
    }

    /**
     * Turns the torch of the running camera on or off.
     */
    public void setFlashlight(boolean on) {
        if (cameraSource != null) {
            cameraSource.a(on);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateOverlay();
    }

    private void updateOverlay() {
        Camera.Size size = cameraSource == null ? null : cameraSource.c();
        if (overlay != null && size != null) {
            overlay.widthScaleFactor = (float) overlay.getWidth() / size.width;
            overlay.heightScaleFactor = (float) overlay.getHeight() / size.height;
            overlay.facing = cameraSource.d();
            overlay.postInvalidate();
        }
    }
}
