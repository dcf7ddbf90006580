/*
 * Handles the vibration switch in the settings dialog: it saves the new state through AppSettings
 * and logs a matching ON or OFF event.
 */
package com.ixtazo.mobigoscan.view.fragment;

import android.widget.CompoundButton;

import com.ixtazo.mobigoscan.helper.Analytics;
import com.ixtazo.mobigoscan.helper.AppSettings;

class VibrationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsDialog dialog;

    VibrationSwitchListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // HistoryFragment.addItem reads this setting to decide whether to vibrate after a scan.
        AppSettings.setVibrationOn(dialog.getActivity(), isChecked);

        if (isChecked) {
            Analytics.trackEvent("Settings Screen", "UX", "Switch Vibration ON");
        } else {
            Analytics.trackEvent("Settings Screen", "UX", "Switch Vibration OFF");
        }
    }
}
