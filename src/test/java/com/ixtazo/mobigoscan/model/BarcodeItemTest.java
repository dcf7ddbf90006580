/*
 * Saves scans in a mixed date order and checks that the list and getLatest follow the createdAt
 * text, newest first. Saving an item again updates its row instead of adding one, rows survive an
 * activity recreation, and deleting by id or all together empties the store.
 */
package com.ixtazo.mobigoscan.model;

import android.content.Intent;

import com.ixtazo.mobigoscan.view.activity.MainActivity;
import com.ixtazo.mobigoscan.view.activity.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BarcodeItemTest {

    /**
     * Fills only the fields checked below, then saves.
     */
    private static BarcodeItem saved(String createdAt, String text, int formatType, double latitude) {
        BarcodeItem item = new BarcodeItem();
        item.setCreatedAt(createdAt);
        item.setText(text);
        item.setFormatType(formatType);
        item.setLatitude(latitude);
        item.save();
        return item;
    }

    private static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Object item : BarcodeItem.getAll()) {
            texts.add(((BarcodeItem) item).getText());
        }
        return texts;
    }

    @Test
    public void savedScansComeBackNewestFirstAndOutliveARestart() {
        assertNull(BarcodeItem.getLatest());
        // Inserted as old, newest, middle. Neither insertion order nor id order gives the expected
        // newest, mid, old, so the order must come from createdAt.
        BarcodeItem old = saved("2026-01-01 10:00:00", "old", 7, 1.5);
        BarcodeItem newest = saved("2026-03-01 10:00:00", "new", 9, 48.25);
        BarcodeItem middle = saved("2026-02-01 10:00:00", "mid", 8, 0);
        newest.setText("newest");
        // A second save of the same item must update its row, so the count stays at three items.
        newest.save();

        assertEquals(Arrays.asList("newest", "mid", "old"), texts());
        BarcodeItem latest = BarcodeItem.getLatest();
        assertEquals(newest.getId(), latest.getId());
        assertEquals(9, latest.getFormatType());
        assertEquals(48.25, latest.getLatitude(), 0);
        assertEquals("2026-03-01 10:00:00", latest.getCreatedAt());

        ActivityController<MainActivity> controller = Phone.launch(new Intent(Intent.ACTION_MAIN));
        // Recreating the activity reloads the list from storage.
        controller.recreate();
        // Four adapter items: the header plus the three saved scans.
        assertEquals(4, Phone.rows(controller.get()).getAdapter().getItemCount());

        BarcodeItem.deleteById(middle.getId());
        assertEquals(Arrays.asList("newest", "old"), texts());
        BarcodeItem.deleteAll();
        assertNull(BarcodeItem.getLatest());
    }
}
