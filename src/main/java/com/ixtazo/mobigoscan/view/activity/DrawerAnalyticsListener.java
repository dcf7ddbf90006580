/*
 * Sends an analytics event under the main screen and UX categories each time the history drawer
 * finishes opening or closing, while slide and state changes are ignored.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.ixtazo.mobigoscan.helper.Analytics;

class DrawerAnalyticsListener implements DrawerLayout.DrawerListener {

    final MainActivity activity;

    DrawerAnalyticsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View view, float v) {
        // No-op
    }

    @Override
    public void onDrawerOpened(View view) {
        Analytics.trackEvent(
                "Main Screen",
                "UX",
                "Open History"
        );
    }

    @Override
    public void onDrawerClosed(View view) {
        Analytics.trackEvent(
                "Main Screen",
                "UX",
                "Close History"
        );
    }

    @Override
    public void onDrawerStateChanged(int i) {
        // No-op
    }
}
