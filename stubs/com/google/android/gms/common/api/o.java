/*
 * Plain stand-in for Google Play services' API client builder (a host service).
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class o {

    private final Context context;
    private FragmentActivity activity;

    public o(Context context) {
        this.context = context;
    }

    /**
     * Lets the activity manage the client; the listener hears of failures, which the stand-in
     * never has.
     */
    public o a(FragmentActivity activity, r listener) {
        this.activity = activity;
        return this;
    }

    /**
     * Adds an API; the stand-in's client serves the location API alone.
     */
    public o a(Object api) {
        return this;
    }

    /**
     * Builds the client, connected when an activity manages it.
     */
    public n b() {
        return new n(context, activity != null);
    }
}
