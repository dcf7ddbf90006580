package com.ixtazo.mobigoscan.view.history;

import android.support.design.widget.Snackbar;

import com.ixtazo.mobigoscan.MobigoScanApplication;
import com.ixtazo.mobigoscan.model.BarcodeItem;
import com.storage.core.StorageException;

import java.io.File;

/**
 * Finishes a row delete once the undo window has passed.
 */
class BarcodeRemoveCallback extends Snackbar.Callback {
    final BarcodeViewHolder holder;
    final BarcodeItem item;

    BarcodeRemoveCallback(BarcodeViewHolder holder, BarcodeItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        // delete the item and its image for good once the snackbar goes without undo
        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
            // Only the undo action leaves the record and its image in place.
            BarcodeItem.deleteById(item.getId());
            try {
                File path = MobigoScanApplication.createStorageHelper(holder.adapter.context).getImageDirectory();
                // Uses the same file name scheme as the adapter's image path. If the two differ,
                // the image is left behind.
                File image = new File(path + "/" + item.getCreatedAt() + "-" + item.getId() + ".png");
                image.delete();
            } catch (StorageException e) {
                e.printStackTrace();
            }
        }
    }
}
