/*
 * Runs scans on a phone whose last known GPS location is set and whose geocoder always answers
 * with one prepared Address. It checks that a scan keeps its coordinates and an address text, that
 * the history row shows it and opens a map intent on click, and that turning location off in
 * settings leaves later scans without either. Without a street name, the address lines are joined.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.helper.AppSettings;
import com.ixtazo.mobigoscan.model.BarcodeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.ixtazo.mobigoscan.view.activity.ScanTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.KnownAddress.class)
public class LocationTest {

    /**
     * The host's geocoder, knowing one address.
     */
    @Implements(Geocoder.class)
    public static class KnownAddress {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The same address for any coordinates and any maxResults.
            return Collections.singletonList(address);
        }
    }

    private MainActivity activity;

    @Before
    public void start() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.5);
        here.setLongitude(2.25);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Set before the activity starts, so the app can find this location for its first scan.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        KnownAddress.address = new Address(Locale.US);
        // Called last so the location and geocoder are ready when MainActivity starts.
        activity = Phone.start();
    }

    @Test
    public void aScanKeepsWhereItWasMadeUnlessLocationIsOff() throws Exception {
        KnownAddress.address.setThoroughfare("Rue de Rivoli");
        Phone.show(activity, "here", BarcodeFormat.QR_CODE);
        BarcodeItem item = saved("here");
        assertEquals(48.5, item.getLatitude(), 0);
        assertEquals(2.25, item.getLongitude(), 0);
        assertEquals("Rue de Rivoli", item.getAddress());
        // Row 0 is the newest scan, the one just made.
        TextView location = (TextView) Phone.row(activity, 0).findViewById(R.id.listview_row_barcode_textview_location);
        assertEquals("Rue de Rivoli", location.getText().toString());
        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:48.5,2.25"));
        // Registers a handler for the map intent, so the click below can start an activity that
        // the test then reads.
        Phone.handles(map);
        location.performClick();
        // The started intent carries the saved coordinates in its data.
        assertEquals(map.getData(), shadowOf(activity).getNextStartedActivity().getData());

        AppSettings.setLocationOn(activity, false);
        Phone.show(activity, "nowhere", BarcodeFormat.QR_CODE);
        BarcodeItem elsewhere = saved("nowhere");
        // A latitude of 0 means no location was stored.
        assertEquals(0, elsewhere.getLatitude(), 0);
        assertNull(elsewhere.getAddress());
        // The row hides its location text when the scan has no address.
        assertEquals(View.GONE, Phone.row(activity, 0).findViewById(R.id.listview_row_barcode_textview_location).getVisibility());
    }

    @Test
    public void withoutAStreetTheAddressLinesAreJoined() throws Exception {
        KnownAddress.address.setAddressLine(0, "1 Place du Louvre");
        KnownAddress.address.setAddressLine(1, "75001 Paris");
        Phone.show(activity, "lines", BarcodeFormat.QR_CODE);
        // Each address line is followed by one space, so the joined text ends with a trailing
        // space.
        assertEquals("1 Place du Louvre 75001 Paris ", saved("lines").getAddress());
    }
}
