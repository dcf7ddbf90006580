/*
 * Toggles the history drawer from the floating button: an open drawer is closed and a closed one
 * opened, using the drawer views shared by the activity.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.view.View;

class DrawerToggleClickListener implements View.OnClickListener {

    final MainActivity activity;

    DrawerToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.drawerLayout.isDrawerOpen(activity.drawerFrame)) {
            activity.drawerLayout.closeDrawer(activity.drawerFrame);
        } else {
            activity.drawerLayout.openDrawer(activity.drawerFrame);
        }
    }
}
