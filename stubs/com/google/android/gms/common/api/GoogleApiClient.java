/*
 * Plain stand-in for Google Play services' API client, its builder and its connection-failure
 * listener (a host service).
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    private final Context context;
    private final boolean connected;

    GoogleApiClient(Context context, boolean connected) {
        this.context = context;
        this.connected = connected;
    }

    /**
     * Tells whether the client is connected.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * The context the client was built with.
     */
    public Context getContext() {
        return context;
    }

    public static class Builder {

        private final Context context;
        private FragmentActivity activity;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Lets the activity manage the client; the listener hears of failures, which the stand-in
         * never has.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.activity = activity;
            return this;
        }

        /**
         * Adds an API; the stand-in's client serves the location API alone.
         */
        public Builder addApi(Object api) {
            return this;
        }

        /**
         * Builds the client, connected when an activity manages it.
         */
        public GoogleApiClient build() {
            // The client counts as connected at once here, with no connection attempt, whereas the
            // Play services client connects asynchronously, in auto-manage mode when the activity
            // starts.
            return new GoogleApiClient(context, activity != null);
        }
    }

    public interface OnConnectionFailedListener {
        /**
         * Called when the client cannot connect.
         */
        void onConnectionFailed(ConnectionResult result);
    }
}
