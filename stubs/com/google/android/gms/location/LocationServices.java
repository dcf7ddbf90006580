/*
 * Plain stand-in for Google Play services' location services (a host service).
 */
package com.google.android.gms.location;

public class LocationServices {

    /**
     * The location API handed to the client builder.
     */
    public static final Object API = new Object();

    /**
     * The fused location API.
     */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
