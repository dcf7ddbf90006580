/*
 * Closes the owning settings dialog whenever the view it is attached to is clicked.
 */
package com.ixtazo.mobigoscan.view.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final SettingsDialog dialog;

    DismissClickListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
