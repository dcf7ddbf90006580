/*
 * Plain stand-in for Google Play services' ConnectionResult (a host service): why a client could
 * not connect.
 */
package com.google.android.gms.common;

/**
 * Carries no error code or resolution here, unlike the Play services class.
 */
public class ConnectionResult {
}
