/*
 * Turns the camera preview's flashlight on or off from a local broadcast that MainActivity listens
 * for while resumed.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FlashlightReceiver extends BroadcastReceiver {

    final MainActivity activity;

    FlashlightReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the flag counts as false and turns the light off.
        boolean flashlightEnabled = intent.getBooleanExtra("flashlight_status", false);
        activity.cameraPreview.setFlashlight(flashlightEnabled);
    }
}
