/*
 * Robolectric tests of the history drawer, run on rows the tests save before MainActivity starts.
 * The first test saves one item per format type with that format's fields. It then clicks each row
 * and checks the intent started, the Wi-Fi network added, the snackbar shown when nothing handles
 * an intent, and sharing. The other tests check deleting a row with undo and removal of its
 * picture, and clearing the whole history with undo and the wipe when the activity is destroyed.
 * Row 0 is the newest item, and the adapter counts one header, reached as row -1, besides the
 * items.
 */
package com.ixtazo.mobigoscan.view.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.model.BarcodeItem;
import com.ixtazo.mobigoscan.view.activity.MainActivity;
import com.ixtazo.mobigoscan.view.activity.Phone;
import com.storage.core.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history drawer: its rows' actions, and deleting and clearing with undo.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Counts down with every saved item, so each item is one minute older than the one before and
     * the rows list the items in creation order. The field is static and is not reset between
     * tests; the 15 items saved in this class leave it no lower than 44.
     */
    private static int minute = 59;

    /**
     * An item of the format and text, each one older than the one before.
     */
    private static BarcodeItem item(int formatType, String text) {
        BarcodeItem item = new BarcodeItem();
        item.setCreatedAt("2026-12-01 10:" + minute-- + ":00");
        item.setCodeType("QR Code");
        item.setFormatType(formatType);
        item.setText(text);
        // Saved with only these fields; callers set their format's own fields and call save again,
        // which updates the same row.
        item.save();
        return item;
    }

    private static Intent open(MainActivity activity, int index, Intent handled) {
        // With no handler given, nothing is registered and nothing is asserted, so the result is
        // whatever started: null when the app started no activity.
        if (handled != null) {
            Phone.handles(handled);
        }
        // Clicks the row's content area, which opens the item by format; the share and delete
        // images are separate views.
        Phone.row(activity, index).findViewById(R.id.listview_row_barcode_layout_content).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (handled != null) {
            assertEquals(handled.getAction(), started.getAction());
            assertEquals(handled.getData(), started.getData());
        }
        return started;
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void aRowOpensItsContentByFormatAndSharesItsText() {
        BarcodeItem contact = item(1, "vcard");
        contact.setContactFirstName("Jo");
        contact.setContactMiddleName("Q");
        contact.setContactLastName("Doe");
        contact.setContactOrganization("Acme");
        contact.setContactTitle("Boss");
        contact.setContactEmails("jo@example.com<>jd@example.org<>");
        contact.setContactPhones("+1555<>+1666<>");
        contact.setContactAddresses("1 Main St<>2 Side St<>");
        contact.setContactUrls("");
        contact.save();
        BarcodeItem email = item(2, "mail");
        email.setEmailAddress("jo@example.com");
        email.save();
        item(3, "9780306406157");
        BarcodeItem phone = item(4, "tel");
        phone.setPhoneNumber("+1777");
        phone.save();
        item(5, "036000291452");
        BarcodeItem sms = item(6, "sms");
        sms.setSmsPhoneNumber("+1888");
        sms.setSmsMessage("Hi");
        sms.save();
        item(8, "https://example.com");
        BarcodeItem wifi = item(9, "wifi");
        wifi.setWifiSsid("home");
        wifi.setWifiPassword("secret");
        wifi.save();
        BarcodeItem geo = item(10, "geo");
        geo.setGeoLat(1.5);
        geo.setGeoLng(2.5);
        geo.save();
        BarcodeItem event = item(11, "event");
        event.setCalendarStartDate("20261215T100000");
        event.setCalendarEndDate("20261215T113000");
        event.save();
        item(8, "https://unhandled.example.com");
        MainActivity activity = Phone.start();

        // The contact opens on its first phone number. The insert extras carry one name joined
        // from its parts, the first two emails and phones, and only the first address.
        Intent contactIntent = open(activity, 0, new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:+1555")));
        assertEquals("Jo Q Doe|Acme|Boss|jo@example.com|jd@example.org|+1555|+1666|1 Main St",
                String.join("|", contactIntent.getStringExtra(ContactsContract.Intents.Insert.NAME),
                        contactIntent.getStringExtra(ContactsContract.Intents.Insert.COMPANY),
                        contactIntent.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE),
                        contactIntent.getStringExtra(ContactsContract.Intents.Insert.EMAIL),
                        contactIntent.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL),
                        contactIntent.getStringExtra(ContactsContract.Intents.Insert.PHONE),
                        contactIntent.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE),
                        contactIntent.getStringExtra(ContactsContract.Intents.Insert.POSTAL)));
        // Email rows start a chooser, so the mail intent is read from its EXTRA_INTENT.
        Intent mail = open(activity, 1, new Intent(Intent.ACTION_CHOOSER)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"jo@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Rows of format types 3 and 5 open a web search for their text.
        open(activity, 2, view("http://www.google.com/#q=9780306406157"));
        open(activity, 3, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+1777")));
        open(activity, 4, view("http://www.google.com/#q=036000291452"));
        // The SMS intent carries the number and the text as extras, not in the sms: URI.
        Intent message = open(activity, 5, view("sms:"));
        assertEquals("+1888|Hi", message.getStringExtra("address") + "|" + message.getStringExtra("sms_body"));
        open(activity, 6, view("https://example.com"));
        // The Wi-Fi row starts no activity; instead it adds the network with its SSID in quotes,
        // as WifiManager expects, enables that network and turns Wi-Fi on.
        assertNull(open(activity, 7, null));
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        assertEquals("\"home\"", wifiManager.getConfiguredNetworks().get(0).SSID);
        assertTrue(shadowOf(wifiManager).isNetworkEnabled(wifiManager.getConfiguredNetworks().get(0).networkId));
        assertTrue(wifiManager.isWifiEnabled());
        open(activity, 8, view("http://maps.google.com/maps?q=loc:1.5,2.5"));
        Intent insert = open(activity, 9, new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI));
        // Begin and end must be 5,400,000 ms apart, the 90 minutes from 10:00 to 11:30.
        assertEquals(1797328800000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1797334200000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // This row has the same format as row 6 but no registered handler, so nothing starts and
        // the snackbar explains why.
        assertNull(open(activity, 10, null));
        assertEquals("No app can open this.", Phone.snackbar(activity));

        // Registered so that the share intent resolves; the shared text is the row's whole text.
        Phone.handles(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        Phone.row(activity, 6).findViewById(R.id.listview_row_barcode_imageview_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        assertEquals("https://example.com", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aDeletedRowComesBackOnUndoAndGoesWithItsPictureAfterTheUndoWindow() throws Exception {
        BarcodeItem newer = item(7, "newer");
        item(7, "older");
        // The file is named the way the app names pictures, createdAt-id.png, so deleting newer
        // must also delete this file.
        File picture = new File(new StorageHelper(RuntimeEnvironment.getApplication()).getImageDirectory(),
                newer.getCreatedAt() + "-" + newer.getId() + ".png");
        assertTrue(picture.createNewFile());
        MainActivity activity = Phone.start();
        HistoryAdapter adapter = (HistoryAdapter) Phone.rows(activity).getAdapter();

        View delete = Phone.row(activity, 0).findViewById(R.id.listview_row_barcode_imageview_delete);
        // Clicked twice on the same view, but only one item may go, since older is still row 0
        // afterwards.
        delete.performClick();
        delete.performClick();
        assertEquals("older", adapter.getItem(0).getText());
        assertEquals("Code removed", Phone.snackbar(activity));
        // Within the undo window the row returns at the top, and the count is back to the header
        // plus two.
        Phone.undo(activity);
        assertEquals("newer", adapter.getItem(0).getText());
        assertEquals(3, adapter.getItemCount());

        // Two quick deletes of row 0 with no idling between them; after a second of idling the
        // table must hold only older, so again only one item went, and its picture with it.
        Phone.row(activity, 0).findViewById(R.id.listview_row_barcode_imageview_delete).performClick();
        Phone.row(activity, 0).findViewById(R.id.listview_row_barcode_imageview_delete).performClick();
        Phone.idle(activity, 1000);
        assertEquals(1, BarcodeItem.getAll().size());
        assertEquals("older", ((BarcodeItem) BarcodeItem.getAll().get(0)).getText());
        assertFalse(picture.exists());
        // An undo after the window restores nothing: the next delete of row 0 must empty the
        // table, so row 0 has to be older.
        Phone.undo(activity);
        Phone.row(activity, 0).findViewById(R.id.listview_row_barcode_imageview_delete).performClick();
        Phone.idle(activity, 10000);
        assertTrue(BarcodeItem.getAll().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_history_layout_empty).getVisibility());
    }

    @Test
    public void aClearedHistoryComesBackOnUndoAndIsWipedWhenTheAppClosesWithoutIt() throws Exception {
        item(7, "first");
        item(7, "second");
        File pictures = new StorageHelper(RuntimeEnvironment.getApplication()).getImageDirectory();
        assertTrue(new File(pictures, "picture.png").createNewFile());
        // Launched through a controller so that the test can pause, stop and destroy the activity
        // later.
        Phone.prepare(true);
        ActivityController<MainActivity> controller = Phone.launch(new Intent(Intent.ACTION_MAIN));
        MainActivity activity = controller.get();
        HistoryAdapter adapter = (HistoryAdapter) Phone.rows(activity).getAdapter();
        View empty = activity.findViewById(R.id.fragment_history_layout_empty);

        // Row -1 is the header that holds clear-all; after a clear only the header is counted, and
        // the empty layout shows.
        Phone.row(activity, -1).findViewById(R.id.listview_header_imageview_clear_all).performClick();
        assertEquals(1, adapter.getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("History cleared", Phone.snackbar(activity));
        Phone.undo(activity);
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        RecyclerView rows = Phone.rows(activity);
        // Idled so that the restored rows are laid out before drawing.
        Phone.idle(activity, 0);
        final int[] dividers = {0};
        // Only the float drawRect overload is counted, with one divider between each pair of
        // adjacent children, so three children must give two.
        rows.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                dividers[0]++;
            }
        });
        assertEquals(rows.getChildCount() - 1, dividers[0]);
        assertTrue(dividers[0] > 0);

        Phone.row(activity, -1).findViewById(R.id.listview_header_imageview_clear_all).performClick();
        assertEquals("History cleared", Phone.snackbar(activity));
        // The history is cleared again and the activity destroyed with no undo; within a second
        // the table must be empty and the whole image directory gone, not just its files.
        controller.pause().stop().destroy();
        Phone.idle(activity, 1000);
        assertTrue(BarcodeItem.getAll().isEmpty());
        assertFalse(pictures.exists());
    }
}
