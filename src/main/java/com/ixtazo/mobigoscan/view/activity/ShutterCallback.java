/*
 * Gives takePicture a shutter callback that does nothing and only keeps the task that started the
 * picture.
 */
package com.ixtazo.mobigoscan.view.activity;

import com.google.android.gms.vision.CameraSource;

class ShutterCallback implements CameraSource.ShutterCallback {

    final BarcodeResultTask task;

    ShutterCallback(BarcodeResultTask task) {
        this.task = task;
    }

    @Override
    public void onShutter() { }
}
