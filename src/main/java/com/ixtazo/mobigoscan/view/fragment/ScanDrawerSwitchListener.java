/*
 * Handles the scan-with-drawer-open switch in the settings dialog: it saves the new state through
 * AppSettings and logs a matching ON or OFF event.
 */
package com.ixtazo.mobigoscan.view.fragment;

import android.widget.CompoundButton;

import com.ixtazo.mobigoscan.helper.Analytics;
import com.ixtazo.mobigoscan.helper.AppSettings;

class ScanDrawerSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsDialog dialog;

    ScanDrawerSwitchListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The context comes from dialog.getActivity(), so this relies on the dialog still being
        // attached.
        AppSettings.setScanDrawer(dialog.getActivity(), isChecked);

        if (isChecked) {
            Analytics.trackEvent("Settings Screen", "UX", "Scan with Drawer Open ON");
        } else {
            Analytics.trackEvent("Settings Screen", "UX", "Scan with Drawer Open OFF");
        }
    }
}
