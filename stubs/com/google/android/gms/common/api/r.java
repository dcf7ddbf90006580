/*
 * Plain stand-in for Google Play services' connection-failure listener (a host service).
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface r {
    /**
     * Called when the client cannot connect.
     */
    void a(ConnectionResult result);
}
