/*
 * Handles the analytics switch in the settings dialog: it saves the choice, sets the analytics
 * library's app-wide opt-out to the inverse of the choice, and logs an ON or OFF event.
 */
package com.ixtazo.mobigoscan.view.fragment;

import android.widget.CompoundButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.ixtazo.mobigoscan.helper.Analytics;
import com.ixtazo.mobigoscan.helper.AppSettings;

class AnalyticsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsDialog dialog;

    AnalyticsSwitchListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSettings.setAnalytics(dialog.getActivity(), isChecked);
        // The opt-out is the negation of the switch, so a checked switch means opt-out is false
        // and tracking stays enabled.
        GoogleAnalytics.getInstance(dialog.getActivity()).setAppOptOut(!isChecked);

        if (isChecked) {
            Analytics.trackEvent("Settings Screen", "UX", "Switch Analytics ON");
        } else {
            Analytics.trackEvent("Settings Screen", "UX", "Switch Analytics OFF");
        }
    }
}
