/*
 * Writes the picture taken for one scanned item to storage and then adds the item to the history
 * list, raising the activity's savingPicture flag while it writes.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.util.Log;

import com.google.android.gms.vision.CameraSource;
import com.storage.core.StorageException;

class PictureSaveCallback implements CameraSource.PictureCallback {

    final BarcodeResultTask task;

    PictureSaveCallback(BarcodeResultTask task) {
        this.task = task;
    }

    @Override
    public void onPictureTaken(byte[] bytes) {
        task.activity.savingPicture = true;

        // Names the file from creation time and id, so createdAt 1500 and id 7 give 1500-7.png.
        String imageFileName = task.barcodeItem.getCreatedAt() + "-" + task.barcodeItem.getId() + ".png";

        // Save image to disk
        try {
            task.activity.pictureStorage.saveFile(imageFileName, bytes, false);
        } catch (StorageException e) {
            Log.e(MainActivity.TAG, "Could not save picture to disk.", e);
        } finally {
            // Runs in finally so the item reaches the history list and the flag is cleared even
            // when the write fails.
            task.activity.drawerFragment.addItem(task.barcodeItem);
            task.activity.savingPicture = false;
        }
    }
}
