/*
 * Plain stand-in for Google Analytics' tracker (an analytics service; no network here): each hit
 * it would send is written to the log, unless the app is opted out.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    static final String TAG = "Analytics";

    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /**
     * Sets the screen name sent with the following hits.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Sends one hit: it is logged as "Hit: {...}" with the tracking id and screen name.
     */
    public void send(Map<String, String> hit) {
        if (analytics.isOptedOut()) {
            return;
        }
        Map<String, String> sent = new LinkedHashMap<>();
        sent.put("&tid", trackingId);
        sent.put("&cd", screenName);
        sent.putAll(hit);
        Log.i(TAG, "Hit: " + sent);
    }

    /**
     * Exception reporting switch; uncaught exceptions reach the tracker through ExceptionReporter.
     */
    public void enableExceptionReporting(boolean enabled) {
    }

    /**
     * Advertising id switch; the stand-in collects no id.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /**
     * Automatic activity tracking switch; the stand-in tracks only the screens the app sends.
     */
    public void enableAutoActivityTracking(boolean enabled) {
    }
}
