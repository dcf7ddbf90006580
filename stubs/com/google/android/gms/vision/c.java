/*
 * Plain stand-in for Google Play services vision's camera source builder (the camera is a
 * device).
 */
package com.google.android.gms.vision;

import android.content.Context;

public class c {

    private final com.google.android.gms.vision.barcode.a detector;
    private int facing;
    private int width = 1024;
    private int height = 768;
    private float frameRate = 30.0f;

    /**
     * The camera needs nothing from the context.
     */
    public c(Context context, com.google.android.gms.vision.barcode.a detector) {
        this.detector = detector;
    }

    /**
     * Sets the facing, Camera.CameraInfo.CAMERA_FACING_BACK or _FRONT.
     */
    public c a(int facing) {
        this.facing = facing;
        return this;
    }

    /**
     * Sets the preview size wanted; the closest size the camera has is taken.
     */
    public c a(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Sets the frame rate wanted, taken where the camera has it.
     */
    public c a(float frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    /**
     * Builds the camera source.
     */
    public a a() {
        return new a(detector, facing, width, height, frameRate);
    }
}
