/*
 * Builds the settings dialog from its layout. Each switch is first set from its stored AppSettings
 * value, then given a listener from this package that saves changes and logs analytics, while the
 * back image dismisses the dialog. The listeners reach the activity through this fragment's
 * getActivity(), so they work only while the fragment is attached. The result is an AlertDialog
 * wrapped around the inflated view, and opening it records a settings screen view.
 */
package com.ixtazo.mobigoscan.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.helper.Analytics;
import com.ixtazo.mobigoscan.helper.AppSettings;

public class SettingsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        assert getActivity() != null;
        // Inflated with no parent because AlertDialog.setView attaches the view later.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_settings_dialog, null);

        assert view != null;
        ImageView backButton = (ImageView) view.findViewById(R.id.fragment_settings_dialog_imageview_back);
        Switch flashlightSwitch = (Switch) view.findViewById(R.id.fragment_settings_dialog_switch_flashlight);
        Switch locationSwitch = (Switch) view.findViewById(R.id.fragment_settings_dialog_switch_location);
        Switch pictureSwitch = (Switch) view.findViewById(R.id.fragment_settings_dialog_switch_picture);
        Switch scanDrawerSwitch = (Switch) view.findViewById(R.id.fragment_settings_dialog_switch_scan_drawer);
        Switch vibrationSwitch = (Switch) view.findViewById(R.id.fragment_settings_dialog_switch_vibration);
        Switch analyticsSwitch = (Switch) view.findViewById(R.id.fragment_settings_dialog_switch_analytics);
        TextView versionText = (TextView) view.findViewById(R.id.fragment_settings_dialog_textview_version);

        boolean isFlashlightOn = AppSettings.getFlashlightOn(getActivity());
        boolean isLocationOn = AppSettings.getLocationOn(getActivity());
        boolean isPictureOn = AppSettings.getPictureOn(getActivity());
        boolean isScanDrawer = AppSettings.getScanDrawer(getActivity());
        boolean vibrationOn = AppSettings.getVibrationOn(getActivity());
        boolean analytics = AppSettings.getAnalytics(getActivity());
        
        // Initial states are applied before any listener is attached, so these setChecked calls do
        // not save settings, broadcast the flashlight state or log events.
        flashlightSwitch.setChecked(isFlashlightOn);
        locationSwitch.setChecked(isLocationOn);
        pictureSwitch.setChecked(isPictureOn);
        scanDrawerSwitch.setChecked(isScanDrawer);
        vibrationSwitch.setChecked(vibrationOn);
        analyticsSwitch.setChecked(analytics);
        // The version label is a fixed string here rather than read from the package.
        versionText.setText("1.2.6");

        backButton.setOnClickListener(new DismissClickListener(this));
        flashlightSwitch.setOnCheckedChangeListener(new FlashlightSwitchListener(this));
        locationSwitch.setOnCheckedChangeListener(new LocationSwitchListener(this));
        pictureSwitch.setOnCheckedChangeListener(new PictureSwitchListener(this));
        scanDrawerSwitch.setOnCheckedChangeListener(new ScanDrawerSwitchListener(this));
        vibrationSwitch.setOnCheckedChangeListener(new VibrationSwitchListener(this));
        analyticsSwitch.setOnCheckedChangeListener(new AnalyticsSwitchListener(this));

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        Analytics.trackScreen("Settings Screen");

        // Touches outside do not close the dialog; it closes through the back image or the system
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return dialog;
    }

    /**
     * Takes no arguments, so it is equivalent to calling the public constructor.
     */
    public static SettingsDialog newInstance() {
        SettingsDialog settingsDialog = new SettingsDialog();
        return settingsDialog;
    }

}
