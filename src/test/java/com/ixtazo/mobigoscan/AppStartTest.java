/*
 * A single test checks what the application sets up before any activity: an empty store, an
 * analytics tracker and an exception reporter as the default handler. It then launches
 * MainActivity on a phone without permissions and checks the scanner, the history list showing
 * only its header and empty view, and the permission request.
 */
package com.ixtazo.mobigoscan;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.ExceptionReporter;
import com.ixtazo.mobigoscan.model.BarcodeItem;
import com.ixtazo.mobigoscan.view.activity.MainActivity;
import com.ixtazo.mobigoscan.view.activity.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: MobigoScanApplication, then MainActivity on a phone with a back
 * camera that has granted no permission yet. `mvn -B test -Dtest=AppStartTest` is the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsTheScannerAndAnEmptyHistoryAndAsksForPermissions() {
        assertTrue(BarcodeItem.getAll().isEmpty());
        assertNotNull(MobigoScanApplication.getTracker());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);

        // A back camera and features, but no grants, so the launch has to ask.
        Phone.prepare(false);
        MainActivity activity = Phone.launch(new Intent(Intent.ACTION_MAIN)).get();
        assertTrue(activity.findViewById(R.id.activity_main_camera_preview).isShown());
        assertTrue(activity.findViewById(R.id.activity_main_fab).isShown());
        RecyclerView rows = Phone.rows(activity);
        // One item means the header alone, with no history rows.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The header sits at adapter position 0, which is why Phone.row adds one to a row index.
        View header = rows.getChildAt(0);
        assertEquals("History", ((TextView) header.findViewById(R.id.listview_header_textview)).getText().toString());
        assertNotNull(header.findViewById(R.id.listview_header_imageview_clear_all));
        assertNotNull(header.findViewById(R.id.listview_header_imageview_settings));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_history_layout_empty).getVisibility());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The code must match the 104 that MainActivityTest feeds back into
        // onRequestPermissionsResult. The three permissions are compared in order.
        assertEquals(104, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
    }
}
