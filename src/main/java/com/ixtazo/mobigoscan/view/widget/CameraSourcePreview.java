/*
 * Hosts a SurfaceView that the CameraSource draws its preview into. After the camera starts, and
 * again after every layout, it copies the preview size and camera facing into the GraphicOverlay,
 * so outlines drawn in frame coordinates land on the screen. stop pauses the camera but keeps it,
 * while release drops it, after which the torch and overlay updates do nothing.
 */
package com.ixtazo.mobigoscan.view.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows the camera preview and keeps the overlay's scale and facing in step with the camera.
 */
public class CameraSourcePreview extends FrameLayout {

    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    /**
     * Starts the camera at once, on the preview's surface.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        // updateOverlay reads the preview size from the running source, so it comes after start.
        // If no size is available yet, the overlay is left as is until the next layout.
        cameraSource.start(surfaceView.getHolder());
        updateOverlay();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            // Cleared so setFlashlight, stop and updateOverlay skip the released source.
            cameraSource = null;
        }
    }

    /**
     * Turns the torch of the running camera on or off.
     */
    public void setFlashlight(boolean on) {
        if (cameraSource != null) {
            cameraSource.setTorch(on);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The overlay's size can change with each layout, so the scale factors are worked out
        // again here.
        updateOverlay();
    }

    private void updateOverlay() {
        Camera.Size size = cameraSource == null ? null : cameraSource.getPreviewSize();
        if (overlay != null && size != null) {
            // Overlay pixels per frame pixel on each axis. A 960-pixel-wide overlay over a
            // 1920-wide preview gives 0.5.
            overlay.widthScaleFactor = (float) overlay.getWidth() / size.width;
            overlay.heightScaleFactor = (float) overlay.getHeight() / size.height;
            overlay.facing = cameraSource.getCameraFacing();
            // postInvalidate rather than invalidate, so this also works when called off the UI
            // thread.
            overlay.postInvalidate();
        }
    }
}
