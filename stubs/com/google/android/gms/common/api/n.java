/*
 * Plain stand-in for Google Play services' API client (a host service).
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class n {

    private final Context context;
    private final boolean connected;

    n(Context context, boolean connected) {
        this.context = context;
        this.connected = connected;
    }

    /**
     * Tells whether the client is connected.
     */
    public boolean d() {
        return connected;
    }

    /**
     * The context the client was built with.
     */
    public Context c() {
        return context;
    }
}
