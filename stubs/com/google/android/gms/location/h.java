/*
 * Plain stand-in for Google Play services' location services (a host service): the fused last
 * location is the host's own LocationManager's last known location.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.n;

public class h {

    /**
     * The location API handed to the client builder.
     */
    public static final Object a = new Object();

    /**
     * The fused location API.
     */
    public static final h b = new h();

    /**
     * The last known location, GPS first, else network; null when there is none. Needs the
     * location permission.
     */
    @SuppressWarnings("MissingPermission")
    public Location a(n client) {
        LocationManager manager = (LocationManager) client.c().getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
