/*
 * Plain stand-in for Google Analytics (an analytics service; no network here): one instance per
 * process that keeps the app's opt-out and makes trackers that log their hits.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private volatile boolean optOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Dispatch period in seconds; the stand-in queues nothing, so there is nothing to dispatch.
     */
    public void setLocalDispatchPeriod(int seconds) {
    }

    /**
     * Opts the app out: while true, no tracker sends a hit.
     */
    public void setAppOptOut(boolean optOut) {
        this.optOut = optOut;
    }

    /**
     * Dry run; the stand-in never sends to a server anyway.
     */
    public void setDryRun(boolean dryRun) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    boolean isOptedOut() {
        return optOut;
    }
}
