/*
 * Sets up process-wide services when the app starts: the ActiveAndroid database with BarcodeItem
 * as its model, a Google Analytics tracker whose opt-out follows the saved analytics setting, and
 * a crash reporter that sits in front of the earlier default uncaught-exception handler. It also
 * offers static helpers for the rest of the app: the shared tracker, a storage helper factory, a
 * system feature lookup, and UTC timestamp formatting and parsing. Both getCurrentUtcTimestamp and
 * parseUtcDate work in UTC. A string made by the first can be read back by the second with the
 * pattern yyyy-MM-dd HH:mm:ss.
 */
package com.ixtazo.mobigoscan;

import android.app.Application;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ixtazo.mobigoscan.helper.AppSettings;
import com.ixtazo.mobigoscan.helper.CrashExceptionParser;
import com.ixtazo.mobigoscan.model.BarcodeItem;
import com.startup.init.AppInitializer;
import com.storage.core.StorageHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MobigoScanApplication extends Application {

    private static final String TAG = MobigoScanApplication.class.getSimpleName();

    /**
     * Set once in onCreate and null before that. getTracker and the crash reporter both read it.
     */
    public static Tracker tracker;
    public static GoogleAnalytics googleAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.init(this);

        // Initialize ActiveAndroid
        Configuration.Builder configBuilder = new Configuration.Builder(this);
        configBuilder.addModelClass(BarcodeItem.class);
        // The database must be ready before any BarcodeItem query runs, such as
        // BarcodeItem.getLatest in BarcodeTracker.
        ActiveAndroid.initialize(configBuilder.create());

        // Check for analytics enabled
        boolean enableAnalytics = AppSettings.getAnalytics(this.getApplicationContext());

        googleAnalytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so queued hits are sent every 30 minutes.
        googleAnalytics.setLocalDispatchPeriod(1800);
        // Opt-out is the inverse of the setting. A disabled setting still creates the tracker, but
        // it sends no hits.
        googleAnalytics.setAppOptOut(! enableAnalytics);
        googleAnalytics.setDryRun(false);
        tracker = googleAnalytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);
        tracker.enableAdvertisingIdCollection(false);

        // Add your package details:
        List<String> yourPackage = new ArrayList<>();
        // This list goes to CrashExceptionParser. The reporter built next wraps the handler that
        // was the default before it. A crash is reported first and then still reaches that earlier
        // handler.
        yourPackage.add("com.ixtazo.mobigoscan");

        // initialize the exception handler class and assign the important variables
        ExceptionReporter exceptionReporter = new ExceptionReporter(tracker,
                Thread.getDefaultUncaughtExceptionHandler(), this);

        // enqueue the exception parser with my custom Exception parsing class:
        exceptionReporter.setExceptionParser(new CrashExceptionParser(this, yourPackage));

        // register the reporter as the default uncaught exception handler:
        Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);

    }

    public static Tracker getTracker() {
        return tracker;
    }

    public static StorageHelper createStorageHelper(Context context) {
        return new StorageHelper(context);
    }

    /**
     * A linear scan over every feature the system lists. Entries with a null name are skipped. A
     * null or unmatched name returns false, because equals(null) is false.
     */
    public static boolean hasSystemFeature(Context context, String name) {
        boolean hasSystemFeature = false;

        FeatureInfo[] featureInfo = context.getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo f : featureInfo) {
            if (f.name != null && f.name.equals(name)) {
                hasSystemFeature = true;
                break;
            }
        }

        return hasSystemFeature;
    }

    /**
     * Gives the current time as yyyy-MM-dd HH:mm:ss in UTC. The default locale only affects how
     * the digits are written, not the time zone.
     */
    public static String getCurrentUtcTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return sdf.format(new Date());
    }

    /**
     * Parses date with the given pattern as UTC and returns epoch milliseconds. It returns 0 for a
     * null date, for text that doesn't match, and for a null or invalid pattern, since any
     * exception is caught. A caller therefore can't tell these cases from the epoch itself.
     */
    public static long parseUtcDate(String date, String format) {
        long utcValue = 0;

        try {
            if(date != null) {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

                Date d = sdf.parse(date);
                utcValue = d.getTime();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Invalid date format.");
            ex.printStackTrace();
        }

        return utcValue;
    }

}
