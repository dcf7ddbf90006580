package com.ixtazo.mobigoscan.helper;

import com.google.android.gms.analytics.o;
import com.google.android.gms.analytics.r;
import com.google.android.gms.analytics.u;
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
        // getTracker may return null. Every method here then returns without sending anything, so
        // callers need no null check of their own.
        u tracker = MobigoScanApplication.getTracker();

        if (tracker != null) {
            tracker.a(screenName);
            tracker.a(new r().a());
        }
    }

    /**
     * Method to track an event in Google Analytics
     */
    public static void trackEvent(String screenName, String category, String action) {
        u tracker = MobigoScanApplication.getTracker();

        if (tracker != null) {
            tracker.a(screenName);
            tracker.a(new o().a(category).b(action).a());
        }
    }

    /**
     * Like trackEvent, with label also passed to the builder. A null label is handed on unchanged.
     */
    public static void trackEventWithLabel(String screenName, String category, String action, String label) {
        u tracker = MobigoScanApplication.getTracker();

        if (tracker != null) {
            tracker.a(screenName);
            tracker.a(new o().a(category).b(action).c(label).a());
        }
    }

    public static void trackEventWithDimension(String screenName, String category, String action, String label, String dimension) {
        u tracker = MobigoScanApplication.getTracker();

        if (tracker != null) {
            tracker.a(screenName);
            // Same as trackEventWithLabel plus dimension, which is always paired with the fixed
            // index 1.
            tracker.a(new o().a(category).b(action).c(label).a(1, dimension).a());
        }
    }
}
