/*
 * Finishes a history clear when its snackbar closes for any reason other than its undo action. It
 * erases the stored barcode records and then the image folder. The header holder is kept only to
 * reach the adapter's context for the storage lookup.
 */
package com.ixtazo.mobigoscan.view.history;

import android.support.design.widget.Snackbar;

import com.ixtazo.mobigoscan.MobigoScanApplication;
import com.ixtazo.mobigoscan.model.BarcodeItem;
import com.storage.core.StorageException;

import java.io.File;

class ClearHistoryCallback extends Snackbar.Callback {
    final HeaderViewHolder holder;

    ClearHistoryCallback(HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        // wipe the stored items and images once the snackbar goes without undo
        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
            BarcodeItem.deleteAll();
            try {
                File path = MobigoScanApplication.createStorageHelper(holder.adapter.context).getImageDirectory();
                // listFiles gives null when the path is not a readable directory, and in that case
                // the loop is skipped.
                File[] files = path.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                // A directory can only be deleted once it is empty, so its files are removed
                // first.
                path.delete();
            } catch (StorageException e) {
                e.printStackTrace();
            }
        }
    }
}
