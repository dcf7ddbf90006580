/*
 * Handles the flashlight switch: it stores the new state, announces it through an in-process local
 * broadcast so other components can react, and logs an analytics event.
 */
package com.ixtazo.mobigoscan.view.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CompoundButton;

import com.ixtazo.mobigoscan.helper.Analytics;
import com.ixtazo.mobigoscan.helper.AppSettings;

class FlashlightSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsDialog dialog;

    FlashlightSwitchListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSettings.setFlashlightOn(dialog.getActivity(), isChecked);

        // Receivers must register for this exact action and read the boolean "flashlight_status"
        // extra; LocalBroadcastManager delivers only within this app's process.
        Intent intent = new Intent("com.ixtazo.mobigoscan.flashlight");
        intent.putExtra("flashlight_status", isChecked);
        LocalBroadcastManager.getInstance(dialog.getActivity()).sendBroadcast(intent);

        if (isChecked) {
            Analytics.trackEvent("Settings Screen", "UX", "Switch Flashlight ON");
        } else {
            Analytics.trackEvent("Settings Screen", "UX", "Switch Flashlight OFF");
        }
    }
}
