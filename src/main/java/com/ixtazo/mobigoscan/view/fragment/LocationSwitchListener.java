/*
 * Handles the location switch in the settings dialog: it saves the new state through AppSettings
 * and logs a matching ON or OFF analytics event.
 */
package com.ixtazo.mobigoscan.view.fragment;

import android.widget.CompoundButton;

import com.ixtazo.mobigoscan.helper.Analytics;
import com.ixtazo.mobigoscan.helper.AppSettings;

class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsDialog dialog;

    LocationSwitchListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The context comes from dialog.getActivity(), so this relies on the dialog still being
        // attached.
        AppSettings.setLocationOn(dialog.getActivity(), isChecked);

        if (isChecked) {
            Analytics.trackEvent("Settings Screen", "UX", "Switch Location ON");
        } else {
            Analytics.trackEvent("Settings Screen", "UX", "Switch Location OFF");
        }
    }
}
