/*
 * Robolectric tests of the scan picture. With pictures on, one scan should leave a non-empty PNG
 * in the storage image directory, which its history row shows and opens as image/png. With
 * pictures off, the directory stays empty and the row appears without any idling. Each test starts
 * MainActivity through Phone, feeds one decoded code through Phone.show, and then checks the
 * database, the adapter and the file system.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.helper.AppSettings;
import com.ixtazo.mobigoscan.model.BarcodeItem;
import com.storage.core.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @Test
    public void aScanKeepsItsPictureWhichTheRowShowsAndOpens() throws Exception {
        MainActivity activity = Phone.start();
        Phone.show(activity, "picture me", BarcodeFormat.QR_CODE);
        BarcodeItem item = BarcodeItem.getLatest();
        // The file name must match what the app writes: createdAt, a hyphen, the row id, then
        // .png; an item with id 5 and createdAt T is looked for as T-5.png.
        File picture = new File(new StorageHelper(activity).getImageDirectory(), item.getCreatedAt() + "-" + item.getId() + ".png");
        assertTrue(picture.length() > 0);
        // The adapter counts a header besides the items, so one scan gives 2.
        assertEquals(2, Phone.rows(activity).getAdapter().getItemCount());

        ImageView view = (ImageView) Phone.row(activity, 0).findViewById(R.id.listview_row_barcode_imageview_picture);
        // The drawable can arrive after the row binds, so this polls up to 40 rounds, each
        // sleeping 20 ms of real time and advancing the main looper 250 ms, which is about 0.8 s
        // of wall time at most before the assertion below fails.
        for (int i = 0; i < 40 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNotNull(view.getDrawable());

        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(picture), "image/png");
        // A handler is registered first because, as HistoryTest shows, a row whose intent nothing
        // handles starts no activity.
        Phone.handles(open);
        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(picture), started.getData());
        assertEquals("image/png", started.getType());
    }

    @Test
    public void withPicturesOffNoPictureIsTakenAndTheRowIsAddedAtOnce() throws Exception {
        // Stored before the activity starts, so pictures are already off for the first scan.
        AppSettings.setPictureOn(RuntimeEnvironment.getApplication(), false);
        MainActivity activity = Phone.start();
        Phone.show(activity, "no picture", BarcodeFormat.QR_CODE);
        assertEquals(1, BarcodeItem.getAll().size());
        // No idling follows the scan, so these counts show that the item and its row are added at
        // once.
        assertEquals(2, Phone.rows(activity).getAdapter().getItemCount());
        assertEquals(0, new StorageHelper(activity).getImageDirectory().list().length);
    }
}
