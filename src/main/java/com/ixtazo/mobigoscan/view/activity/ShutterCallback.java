package com.ixtazo.mobigoscan.view.activity;

/**
 * Passed alongside PictureSaveCallback when a picture is taken; its one method does nothing.
 */
class ShutterCallback implements com.google.android.gms.vision.e {

    final BarcodeResultTask task;

    ShutterCallback(BarcodeResultTask task) {
        this.task = task;
    }

    @Override
    public void a() { }
}
