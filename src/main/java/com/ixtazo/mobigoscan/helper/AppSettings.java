/*
 * Reads and writes the app's on/off settings, each a boolean under a fixed key in one
 * SharedPreferences file named after the package plus "_preferences". Every setter and getter
 * reopens that file through getPreferencesName and is static synchronized, so calls from different
 * threads run one at a time on the class lock. Setters use apply, which updates the in-memory
 * values at once and writes to disk in the background, so a getter called right after a setter
 * sees the new value. An unset key returns its getter's default, which is true for every key
 * except flashlight_on.
 */
package com.ixtazo.mobigoscan.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

    /**
     * apply gives no result back, so a failed disk write is not reported to the caller.
     */
    public static synchronized void setFirstRun(Context context, boolean flag) {
        // With MODE_MULTI_PROCESS, reopening the file on each call lets Android reload it when
        // another process has changed it, on platform versions that honour this flag.
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("first_run", flag);
        editor.apply();
    }

    /**
     * Defaults to true, so a fresh install, or one whose data was cleared, counts as a first run
     * until setFirstRun(context, false) has been stored.
     */
    public static synchronized boolean getFirstRun(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);

        return preferences.getBoolean("first_run", true);
    }


    public static synchronized void setFlashlightOn(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("flashlight_on", flag);
        editor.apply();
    }

    /**
     * The only setting here that defaults to false: the flashlight counts as off until a true
     * value is stored.
     */
    public static synchronized boolean getFlashlightOn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);

        return preferences.getBoolean("flashlight_on", false);
    }


    public static synchronized void setLocationOn(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("location_on", flag);
        editor.apply();
    }

    public static synchronized boolean getLocationOn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);

        return preferences.getBoolean("location_on", true);
    }


    public static synchronized void setPictureOn(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("picture_on", flag);
        editor.apply();
    }

    public static synchronized boolean getPictureOn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);

        return preferences.getBoolean("picture_on", true);
    }


    public static synchronized void setScanDrawer(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("scan_drawer", flag);
        editor.apply();
    }

    public static synchronized boolean getScanDrawer(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);

        return preferences.getBoolean("scan_drawer", true);
    }

    public static synchronized void setVibrationOn(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("vibration_on", flag);
        editor.apply();
    }

    public static synchronized boolean getVibrationOn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);

        return preferences.getBoolean("vibration_on", true);
    }


    public static synchronized void setAnalytics(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("analytics", flag);
        editor.apply();
    }

    public static synchronized boolean getAnalytics(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferencesName(context), Context.MODE_MULTI_PROCESS);

        return preferences.getBoolean("analytics", true);
    }


    /**
     * Package name plus "_preferences" is also the file name Android gives to the default shared
     * preferences, so values here and in that default file share one store; for package a.b the
     * file is a.b_preferences.
     */
    private static String getPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

}
