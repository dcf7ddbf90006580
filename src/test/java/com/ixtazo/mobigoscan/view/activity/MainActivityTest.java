/*
 * Drives MainActivity through the drawer opened by the floating button and the back key. It checks
 * how a scan behaves while the drawer is open and that a saved row sets off a vibration. Scan
 * requests from other apps must finish with the first code in the extras each caller expects, and
 * the camera must start only once its permission result is granted.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.helper.AppSettings;
import com.ixtazo.mobigoscan.model.BarcodeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: its drawer, scan requests from other apps and the camera permission.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theFabTogglesTheDrawerAndBackClosesItFirst() {
        MainActivity activity = Phone.start();
        View fab = activity.findViewById(R.id.activity_main_fab);
        fab.performClick();
        // A second of looper time lets the drawer animation finish before its state is read.
        Phone.idle(activity, 1000);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerFrame));
        fab.performClick();
        Phone.idle(activity, 1000);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerFrame));

        fab.performClick();
        Phone.idle(activity, 1000);
        // The first back press only closes the open drawer; the second finishes the activity.
        activity.onBackPressed();
        Phone.idle(activity, 1000);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerFrame));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScanWithTheDrawerOpenFollowsItsSettingAndANewRowVibrates() throws Exception {
        // Turned off before launch, so a scan made with the drawer open must be dropped.
        AppSettings.setScanDrawer(RuntimeEnvironment.getApplication(), false);
        MainActivity activity = Phone.start();
        activity.findViewById(R.id.activity_main_fab).performClick();
        Phone.idle(activity, 1000);
        Phone.show(activity, "dropped", BarcodeFormat.QR_CODE);
        assertNull(BarcodeItem.getLatest());

        AppSettings.setScanDrawer(activity, true);
        Phone.show(activity, "shown", BarcodeFormat.QR_CODE);
        assertEquals("shown", BarcodeItem.getLatest().getText());
        // Two items: the header plus the one saved scan.
        assertEquals(2, Phone.rows(activity).getAdapter().getItemCount());
        // A new row vibrates for 300 milliseconds.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    /**
     * Launches with the given action and all permissions granted, then shows one code. The
     * activity must finish with RESULT_OK, and the result intent is returned for the caller to
     * check.
     */
    private static Intent request(String action) throws Exception {
        Phone.prepare(true);
        MainActivity activity = Phone.launch(new Intent(action)).get();
        Phone.show(activity, "requested", BarcodeFormat.QR_CODE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void aZxingScanRequestGetsTheFirstCode() throws Exception {
        // The zxing SCAN action gets its text and format name in SCAN_RESULT and
        // SCAN_RESULT_FORMAT.
        Intent result = request("com.google.zxing.client.android.SCAN");
        assertEquals("requested", result.getStringExtra("SCAN_RESULT"));
        assertEquals("QR Code", result.getStringExtra("SCAN_RESULT_FORMAT"));
    }

    @Test
    public void aScanBarcodeRequestGetsTheFirstCode() throws Exception {
        // SCAN_BARCODE gets RAW_DATA and CODE_TYPE plus FORMAT_TYPE, where 7 is the plain-text
        // type also seen in DetectorTest.
        Intent result = request("android.intent.action.SCAN_BARCODE");
        assertEquals("requested", result.getStringExtra("RAW_DATA"));
        assertEquals("QR Code", result.getStringExtra("CODE_TYPE"));
        assertEquals(7, result.getIntExtra("FORMAT_TYPE", 0));
    }

    @Test
    public void theCameraStartsOnlyWhenItsPermissionIsGranted() throws Exception {
        Phone.prepare(false);
        MainActivity activity = Phone.launch(new Intent(Intent.ACTION_MAIN)).get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int denied = PackageManager.PERMISSION_DENIED;
        // All three denied, so a snackbar explains the need and no camera is opened.
        activity.onRequestPermissionsResult(104, asked, new int[]{denied, denied, denied});
        assertEquals("Scanning needs the camera permission.", Phone.snackbar(activity));
        assertNull(Phone.camera(activity));

        // Grants CAMERA on the host as well as in the result array below, then expects a running
        // preview.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(104, asked, new int[]{granted, denied, denied});
        assertTrue(shadowOf(Phone.camera(activity)).isPreviewing());
    }

    @Test
    public void aDeniedStoragePermissionIsNoCameraDenial() {
        // CAMERA is granted before launch, so the later result lists only storage and location.
        Phone.prepare(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Phone.launch(new Intent(Intent.ACTION_MAIN)).get();
        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(104, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{denied, denied});
        // Denials that leave out CAMERA must not bring up the camera snackbar.
        assertNull(Phone.snackbar(activity));
    }
}
