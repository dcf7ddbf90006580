/*
 * Runs the scanner screen. It builds a back-camera source that feeds a barcode detector, whose
 * tracker factory hands found items back through saveItem. It also hosts the history drawer with a
 * floating button that toggles it, and asks for the camera, storage and location permissions in
 * one request. The camera preview runs between onResume and onPause, the same span in which a
 * local flashlight broadcast is received. When launched by a scan action from another app it
 * records that in scanIntent and intentAction, which BarcodeResultTask reads to send the result
 * back and finish.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.helper.Analytics;
import com.ixtazo.mobigoscan.model.BarcodeItem;
import com.ixtazo.mobigoscan.tracking.BarcodeTrackerFactory;
import com.ixtazo.mobigoscan.tracking.ItemSaver;
import com.ixtazo.mobigoscan.view.fragment.HistoryFragment;
import com.ixtazo.mobigoscan.view.widget.CameraSourcePreview;
import com.ixtazo.mobigoscan.view.widget.GraphicOverlay;
import com.storage.core.StorageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, ItemSaver {

    static final String TAG = MainActivity.class.getSimpleName();

    // The camera, preview and barcode processor
    CameraSourcePreview cameraPreview;
    /**
     * Set to null if starting the preview throws, and only rebuilt when onCreate runs again.
     */
    CameraSource cameraSource;
    private GraphicOverlay cameraOverlay;
    private BarcodeTrackerFactory barcodeProcessor;
    /**
     * Writes the pictures taken for scanned items; PictureSaveCallback uses it.
     */
    StorageHelper pictureStorage;

    // The drawer layout, frame and history fragment
    DrawerLayout drawerLayout;
    FrameLayout drawerFrame;
    /**
     * Either a new fragment or the one already restored into the drawer frame; BarcodeResultTask
     * and PictureSaveCallback add scanned items to it.
     */
    HistoryFragment drawerFragment;
    private DrawerLayout.DrawerListener drawerListener;
    /**
     * Managed together with this activity; BarcodeResultTask reads the last location only while it
     * is connected.
     */
    GoogleApiClient googleApiClient;

    private View.OnClickListener fabClickListener;
    private BroadcastReceiver flashlightReceiver;

    /**
     * True while the launching intent is one of the two scan actions; BarcodeResultTask clears it
     * once the result is sent.
     */
    boolean scanIntent;
    String intentAction;
    /**
     * Raised by PictureSaveCallback while a picture is written, so BarcodeResultTask then adds
     * items directly instead of taking another picture.
     */
    boolean savingPicture;


    /**
     * The listeners are made once here, so the same receiver instance that onResume registers is
     * the one onPause unregisters.
     */
    public MainActivity() {
        super();
        this.fabClickListener = new DrawerToggleClickListener(this);
        this.flashlightReceiver = new FlashlightReceiver(this);
        this.drawerListener = new DrawerAnalyticsListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.activity_main_fab);
        fab.setOnClickListener(fabClickListener);

        // Initialize the drawer
        drawerFrame = (FrameLayout) findViewById(R.id.activity_main_framelayout_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        drawerLayout.setDrawerListener(drawerListener);

        // Initialize the camera preview
        cameraPreview = (CameraSourcePreview) findViewById(R.id.activity_main_camera_preview);
        cameraOverlay = (GraphicOverlay) findViewById(R.id.activity_main_camera_overlay);

        // Create the storage helper for scanned images
        pictureStorage = new StorageHelper(getApplicationContext());

        // Initialize the drawer with the history fragment
        if (getSupportFragmentManager().findFragmentById(R.id.activity_main_framelayout_drawer) == null) {
            drawerFragment = new HistoryFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_main_framelayout_drawer, drawerFragment)
                    .commit();
        } else {
            drawerFragment = (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.activity_main_framelayout_drawer);
        }

        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(LocationServices.API)
                .build();

        // Create a barcode detector with processor
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getApplicationContext()).build();
        barcodeProcessor = new BarcodeTrackerFactory(getApplicationContext(), this, cameraOverlay);
        // MultiProcessor gives each detected barcode its own tracker from the factory, which
        // received this activity as its item saver.
        barcodeDetector.setProcessor(new MultiProcessor.Builder(barcodeProcessor).build());

        // A detector that is not operational yet is still used below; the user is only told why
        // scanning may not work.
        if (!barcodeDetector.isOperational()) {
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver only returns the current sticky low-storage broadcast,
            // so a non-null result means storage is low right now.
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                Log.w(TAG, "Device is low on storage space and cannot download the barcode libraries.");
                new AlertDialog.Builder(this)
                        .setMessage(R.string.text_no_operational_low_storage)
                        .setPositiveButton(R.string.text_ok, new DismissDialogListener(this))
                        .show();
            } else {
                Log.w(TAG, "The barcode libraries are not yet available.");
                Snackbar.make(findViewById(R.id.activity_main_layout_content), R.string.text_no_operational, Snackbar.LENGTH_LONG).show();
            }
        }

        // The preview size and frame rate are requests; the camera source picks the closest values
        // the device supports.
        cameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1920, 1080)
                .setRequestedFps(30.0f)
                .build();

        // Request all dangerous permissions required
        List<String> permissionsRequest = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsRequest.add(Manifest.permission.CAMERA);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!permissionsRequest.isEmpty()) {
            // All missing permissions go in one request with code 104, which
            // onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(this, permissionsRequest.toArray(new String[permissionsRequest.size()]), 104);
        }

        // Handle intent
        handleIntent(getIntent());

        Analytics.trackScreen("Main Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without the camera permission the preview is started later from the permission result
        // instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCameraSource();
        }

        IntentFilter filter = new IntentFilter("com.ixtazo.mobigoscan.flashlight");
        // Registered only while resumed, matching the unregister in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.flashlightReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraPreview.stop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.flashlightReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        barcodeProcessor.clearItemSaver();
        cameraPreview.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // A cancelled request arrives with empty arrays, so nothing is read.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        // Branch on the type of permission being requested
        switch (requestCode) {
            // 104 is the combined request made in onCreate. The camera is in it only when it was
            // missing, and not always first.
            case 104:
                int cameraIndex = Arrays.asList(permissions).indexOf(Manifest.permission.CAMERA);
                if (cameraIndex == -1) {
                    break;
                }
                if (grantResults[cameraIndex] == PackageManager.PERMISSION_GRANTED) {
                    startCameraSource();
                } else {
                    Snackbar.make(findViewById(R.id.activity_main_layout_content), R.string.text_no_camera, Snackbar.LENGTH_LONG).show();
                }
                break;

            // These codes read only the first result, so each one expects a request holding a
            // single permission.
            case 101:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraSource();
                } else {
                    Snackbar.make(findViewById(R.id.activity_main_layout_content), R.string.text_no_camera, Snackbar.LENGTH_LONG).show();
                }
                break;

            case 102:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(findViewById(R.id.activity_main_layout_content), R.string.text_no_storage, Snackbar.LENGTH_LONG).show();
                }
                break;

            case 103:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(findViewById(R.id.activity_main_layout_content), R.string.text_no_location, Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        handleIntent(i);
    }

    /**
     * On an I/O failure the camera source is released and dropped, and the failure is only logged.
     */
    private void startCameraSource() {
        try {
            cameraPreview.start(cameraSource, cameraOverlay);
        } catch (IOException e) {
            Log.e(TAG, "Unable to start camera source.", e);
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void handleIntent(Intent i) {
        // Stored for every intent, including those delivered by onNewIntent; when there is no
        // action, scanIntent keeps its earlier value.
        intentAction = i.getAction();

        if (null == intentAction) {
            return;
        }

        scanIntent = intentAction.equals("com.google.zxing.client.android.SCAN")
                || intentAction.equals("android.intent.action.SCAN_BARCODE");

        if (scanIntent) {
            Analytics.trackEventWithLabel(
                    "Main Screen",
                    "UX",
                    "Scan Intent",
                    intentAction
            );
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(drawerFrame)) {
            drawerLayout.closeDrawer(drawerFrame);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void saveItem(BarcodeItem barcodeItem) {
        // Posts the item's handling to the UI thread, where the drawer, views and camera are
        // touched.
        runOnUiThread(new BarcodeResultTask(this, barcodeItem));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection is only logged; location is then skipped because the client is not
        // connected.
        Log.e(TAG, "Could not connect to Google Play Services for location information.");
    }
}
