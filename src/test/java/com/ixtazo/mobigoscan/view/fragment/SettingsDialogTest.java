/*
 * Robolectric test of the settings dialog. It reads each switch's shown state, clicks the switch
 * once, and expects AppSettings to then hold the opposite value for all six settings. It also
 * checks the version text and that the back image closes the dialog. SWITCHES and stored list the
 * same settings in the same order, so shown and stored can be compared index by index.
 */
package com.ixtazo.mobigoscan.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.widget.Switch;
import android.widget.TextView;

import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.helper.AppSettings;
import com.ixtazo.mobigoscan.view.activity.MainActivity;
import com.ixtazo.mobigoscan.view.activity.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    private static final int[] SWITCHES = {R.id.fragment_settings_dialog_switch_flashlight,
            R.id.fragment_settings_dialog_switch_location, R.id.fragment_settings_dialog_switch_picture,
            R.id.fragment_settings_dialog_switch_scan_drawer, R.id.fragment_settings_dialog_switch_vibration,
            R.id.fragment_settings_dialog_switch_analytics};

    private static boolean[] stored(Context context) {
        return new boolean[]{AppSettings.getFlashlightOn(context), AppSettings.getLocationOn(context),
                AppSettings.getPictureOn(context), AppSettings.getScanDrawer(context),
                AppSettings.getVibrationOn(context), AppSettings.getAnalytics(context)};
    }

    @Test
    public void theDialogShowsAndStoresEachSwitchAndCloses() {
        // Vibration is turned off before launch, so both a stored off value (vibration) and the
        // default off value (flashlight) are checked; vibration shows false and is then stored as
        // true.
        AppSettings.setVibrationOn(RuntimeEnvironment.getApplication(), false);
        MainActivity activity = Phone.start();
        Dialog dialog = Phone.settings(activity);
        boolean[] shown = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            Switch toggle = (Switch) dialog.findViewById(SWITCHES[i]);
            shown[i] = toggle.isChecked();
            toggle.performClick();
        }
        assertArrayEquals(new boolean[]{false, true, true, true, false, true}, shown);
        // Each click flips one setting, so stored must be the element-by-element negation of
        // shown.
        assertArrayEquals(new boolean[]{true, false, false, false, true, false}, stored(activity));
        assertEquals("1.2.6", ((TextView) dialog.findViewById(R.id.fragment_settings_dialog_textview_version)).getText().toString());

        dialog.findViewById(R.id.fragment_settings_dialog_imageview_back).performClick();
        // The dismiss is checked only after the main looper idles.
        Phone.idle(activity, 0);
        assertFalse(dialog.isShowing());
    }
}
