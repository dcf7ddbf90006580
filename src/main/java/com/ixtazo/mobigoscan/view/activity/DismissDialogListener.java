/*
 * Closes the dialog whose button was pressed; MainActivity uses it for the dialog shown when
 * storage is too low for the barcode libraries.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
