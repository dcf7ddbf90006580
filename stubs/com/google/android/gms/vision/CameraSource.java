/*
 * Plain stand-in for Google Play services vision's camera source and its builder (the camera is a
 * device): it runs the host's android.hardware.Camera with the builder's facing, preview size and
 * frame rate, hands every preview frame to the barcode detector and takes pictures from the latest
 * frame.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraSource {

    private final BarcodeDetector detector;
    private final int facing;
    private final int requestedWidth;
    private final int requestedHeight;
    private final float frameRate;
    private Camera camera;
    private Camera.Size previewSize;
    private byte[] latestFrame;

    CameraSource(BarcodeDetector detector, int facing, int width, int height, float frameRate) {
        this.detector = detector;
        this.facing = facing;
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.frameRate = frameRate;
    }

    /**
     * Opens the camera of the facing, starts its preview on the holder and its frames to the
     * detector; IOException when no such camera can be opened.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    throw new IOException("Could not open camera " + id, e);
                }
            }
        }
        if (camera == null) {
            throw new IOException("No camera with facing " + facing);
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<Integer> rates = parameters.getSupportedPreviewFrameRates();
        // Only an exact whole-number rate is set here, so 29.97 is tried as 29, whereas the
        // library picks the nearest supported fps range.
        if (rates != null && rates.contains((int) frameRate)) {
            parameters.setPreviewFrameRate((int) frameRate);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera frameCamera) {
                latestFrame = data;
                // Detection runs here on the camera's callback thread for every frame, whereas the
                // library hands frames to its own processing thread and skips those that arrive
                // while one is still being detected.
                detector.receiveFrame(data, previewSize.width, previewSize.height);
            }
        });
        camera.startPreview();
    }

    /**
     * Stops the preview and releases the camera.
     */
    public synchronized void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Releases the camera source.
     */
    public void release() {
        // This only stops the camera, whereas the library's release also releases the detector,
        // and this BarcodeDetector has no release method.
        stop();
    }

    /**
     * The preview size, null before the camera starts.
     */
    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    /**
     * The camera facing.
     */
    public int getCameraFacing() {
        return facing;
    }

    /**
     * Turns the torch on or off on the running camera, where the camera has one.
     */
    public synchronized void setTorch(boolean on) {
        // The library's CameraSource has no torch method; this one acts only while the camera runs
        // and does nothing where torch mode is unsupported.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Takes a picture: the shutter callback first, then the picture callback with the latest
     * frame's brightness (the Y plane of NV21) as a grey JPEG.
     */
    public void takePicture(ShutterCallback shutter, PictureCallback picture) {
        // The picture here is the latest preview frame at preview size and in grey, whereas the
        // library takes a full colour still from the camera.
        shutter.onShutter();
        int[] pixels = new int[previewSize.width * previewSize.height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | (latestFrame[i] & 0xFF) * 0x010101;
        }
        Bitmap image = Bitmap.createBitmap(pixels, previewSize.width, previewSize.height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        image.recycle();
        picture.onPictureTaken(jpeg.toByteArray());
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size closest = null;
        for (Camera.Size size : sizes) {
            if (closest == null || distance(size) < distance(closest)) {
                closest = size;
            }
        }
        return closest;
    }

    private int distance(Camera.Size size) {
        return Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
    }

    /**
     * Told when a picture is taken.
     */
    public interface ShutterCallback {
        /**
         * Called at the moment the picture is taken.
         */
        void onShutter();
    }

    /**
     * Receives a taken picture.
     */
    public interface PictureCallback {
        /**
         * Receives the picture as JPEG bytes.
         */
        void onPictureTaken(byte[] bytes);
    }

    public static class Builder {

        private final BarcodeDetector detector;
        private int facing;
        private int width = 1024;
        private int height = 768;
        private float frameRate = 30.0f;

        /**
         * The camera needs nothing from the context.
         */
        public Builder(Context context, BarcodeDetector detector) {
            this.detector = detector;
        }

        /**
         * Sets the facing, Camera.CameraInfo.CAMERA_FACING_BACK or _FRONT.
         */
        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        /**
         * Sets the preview size wanted; the closest size the camera has is taken.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Sets the frame rate wanted, taken where the camera has it.
         */
        public Builder setRequestedFps(float frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        /**
         * Builds the camera source.
         */
        public CameraSource build() {
            return new CameraSource(detector, facing, width, height, frameRate);
        }
    }
}
