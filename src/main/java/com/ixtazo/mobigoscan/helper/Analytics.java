/*
 * Sends Google Analytics screen views and events through the application's shared Tracker. Each
 * method fetches the tracker anew and sends nothing when it is null, so hits are dropped silently
 * instead of failing. Each also sets the screen name on the tracker before sending, and values set
 * on a Tracker stay on it, so later hits from anywhere carry that name too.
 */
package com.ixtazo.mobigoscan.helper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixtazo.mobigoscan.MobigoScanApplication;

/**
 * This class is used to help us send
 * screen and event data to Google Analytics
 */
public class Analytics {

    /**
     * Method to track a screen, or activity, in Google Analytics
     */
    public static void trackScreen(String screenName) {
        Tracker tracker = MobigoScanApplication.getTracker();

        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Method to track an event in Google Analytics
     */
    public static void trackEvent(String screenName, String category, String action) {
        Tracker tracker = MobigoScanApplication.getTracker();

        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        }
    }

    public static void trackEventWithLabel(String screenName, String category, String action, String label) {
        Tracker tracker = MobigoScanApplication.getTracker();

        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    public static void trackEventWithDimension(String screenName, String category, String action, String label, String dimension) {
        Tracker tracker = MobigoScanApplication.getTracker();

        if (tracker != null) {
            tracker.setScreenName(screenName);
            // The dimension value goes into custom dimension index 1, so the matching dimension in
            // the Analytics property must sit at that index.
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setCustomDimension(1, dimension).build());
        }
    }
}
