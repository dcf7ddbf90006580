/*
 * Finishes handling one scanned barcode on the UI thread. It shows the history drawer and, when
 * allowed, tags the item with the last known location and a street or address text. It then saves
 * the item and either takes a picture or adds the item to the history list, and finally answers a
 * pending scan request from another app. MainActivity creates one task per item and shares its
 * drawer, camera, settings and scan-request state with it, and PictureSaveCallback reads the
 * task's activity and item later.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.ixtazo.mobigoscan.MobigoScanApplication;
import com.ixtazo.mobigoscan.helper.AppSettings;
import com.ixtazo.mobigoscan.model.BarcodeItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class BarcodeResultTask implements Runnable {

    final MainActivity activity;
    final BarcodeItem barcodeItem;

    BarcodeResultTask(MainActivity activity, BarcodeItem barcodeItem) {
        this.activity = activity;
        this.barcodeItem = barcodeItem;
    }

    @Override
    public void run() {
        // A closed drawer is opened and handling goes on; when the drawer is already open and the
        // scan-drawer setting is off, the task stops here, so the item is neither saved, shown nor
        // returned to a calling app.
        if (!activity.drawerLayout.isDrawerOpen(activity.drawerFrame)) {
            activity.drawerLayout.openDrawer(activity.drawerFrame);
        } else if (!AppSettings.getScanDrawer(activity.getApplicationContext())) {
            return;
        }

        boolean locationEnabled = AppSettings.getLocationOn(activity.getApplicationContext());

        // Location is added only when the device has the feature, the setting is on, the Google
        // API client is connected and fine location is granted; any failed check just skips ahead
        // to saving.
        if (MobigoScanApplication.hasSystemFeature(activity.getApplicationContext(), PackageManager.FEATURE_LOCATION)
                && locationEnabled
                && activity.googleApiClient.isConnected()
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Location lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(activity.googleApiClient);

            // The last location is null when no fix is cached, and then the item keeps no location
            // or address.
            if (null != lastKnownLocation) {
                double latitude = lastKnownLocation.getLatitude();
                double longitude = lastKnownLocation.getLongitude();
                Geocoder geocoder = new Geocoder(activity.getApplicationContext(), Locale.getDefault());

                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                    if (addresses != null && addresses.size() != 0) {
                        Address address = addresses.get(0);
                        String thoroughfare = address.getThoroughfare();

                        if (thoroughfare == null) {
                            thoroughfare = "";

                            for (int i=0; i<=address.getMaxAddressLineIndex(); i++) {
                                thoroughfare += address.getAddressLine(i) + " ";
                            }
                        }

                        barcodeItem.setAddress(thoroughfare);
                        barcodeItem.setLatitude(latitude);
                        barcodeItem.setLongitude(longitude);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        barcodeItem.save();

        boolean savePictureEnabled = AppSettings.getPictureOn(activity.getApplicationContext());

        synchronized (this) {
            // With pictures on and none being written, the item reaches the history list from
            // PictureSaveCallback once the picture is stored; otherwise it is added right away.
            if (savePictureEnabled && !activity.savingPicture) {
                activity.cameraSource.takePicture(new ShutterCallback(this), new PictureSaveCallback(this));
            } else {
                activity.drawerFragment.addItem(barcodeItem);
            }
        }

        // For a scan request from another app, the result goes back under the extra names of the
        // matching action and the activity closes; scanIntent is cleared first so the result is
        // not sent again.
        if (activity.scanIntent) {
            if (activity.intentAction.equals("android.intent.action.SCAN_BARCODE")) {
                Intent intent = new Intent(activity.intentAction);
                intent.putExtra("CODE_TYPE", barcodeItem.getCodeType());
                intent.putExtra("FORMAT_TYPE", barcodeItem.getFormatType());
                intent.putExtra("RAW_DATA", barcodeItem.getText());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.scanIntent = false;
                activity.finish();
            } else if (activity.intentAction.equals("com.google.zxing.client.android.SCAN")) {
                Intent intent = new Intent(activity.intentAction);
                intent.putExtra("SCAN_RESULT_FORMAT", barcodeItem.getCodeType());
                intent.putExtra("SCAN_RESULT", barcodeItem.getText());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.scanIntent = false;
                activity.finish();
            }
        }
    }
}
