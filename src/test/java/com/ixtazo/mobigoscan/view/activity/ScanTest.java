/*
 * Robolectric tests that drive MainActivity with decoded frames through Phone.show and check what
 * the app stores and shows. They cover the parsed fields and row text of a vCard, a Wi-Fi code
 * that the overlay outlines and that is stored once though shown twice, and an EAN-13 code. A
 * second test checks that the flashlight switch sets the camera's flash mode to torch and back.
 * The helper saved finds stored rows by their text, and overlayOutlines counts the rectangles the
 * overlay draws.
 */
package com.ixtazo.mobigoscan.view.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.model.BarcodeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * The vCard N field is family;given;additional, so the expected name is John Q Doe; the two
     * TEL and two EMAIL lines check that repeated values are all kept, in order.
     */
    static final String VCARD = "BEGIN:VCARD\nVERSION:3.0\nN:Doe;John;Q\nORG:Acme\nTITLE:Boss\n"
            + "TEL;TYPE=WORK:+15551234\nTEL;TYPE=HOME:+15555678\n"
            + "EMAIL:john@example.com\nEMAIL:jd@example.org\nEND:VCARD";

    @Test
    public void framesWithCodesBecomeHistoryRows() throws Exception {
        MainActivity activity = Phone.start();
        Phone.show(activity, VCARD, BarcodeFormat.QR_CODE);
        BarcodeItem contact = BarcodeItem.getLatest();
        assertEquals(1, contact.getFormatType());
        assertEquals("QR Code", contact.getCodeType());
        assertEquals("John Q Doe", contact.getContactFirstName() + " " + contact.getContactMiddleName()
                + " " + contact.getContactLastName());
        // Multiple values are joined with <> after every value, the last one included.
        assertEquals("john@example.com<>jd@example.org<>", contact.getContactEmails());
        assertEquals("+15551234<>+15555678<>", contact.getContactPhones());
        // The drawer is checked only after a second of idling; SettingsDialogTest shows the scan
        // drawer setting is on by default.
        Phone.idle(activity, 1000);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerFrame));
        TextView content = (TextView) Phone.row(activity, 0).findViewById(R.id.listview_row_barcode_textview_content);
        assertTrue(content.getText().toString().startsWith("John Q Doe\nBoss\nAcme\n"));

        Phone.show(activity, "WIFI:S:home;T:WPA;P:secret;;", BarcodeFormat.QR_CODE);
        // One outline for the one code in the frame; the null frame below must bring this back to
        // 0.
        assertEquals(1, overlayOutlines(activity));
        Phone.show(activity, "WIFI:S:home;T:WPA;P:secret;;", BarcodeFormat.QR_CODE);
        BarcodeItem wifi = saved("WIFI:S:home;T:WPA;P:secret;;");
        assertEquals(9, wifi.getFormatType());
        assertEquals("home/secret", wifi.getWifiSsid() + "/" + wifi.getWifiPassword());
        Phone.show(activity, null, null);
        assertEquals(0, overlayOutlines(activity));
        // Only the contact and one Wi-Fi item exist, so showing the same Wi-Fi text twice stored
        // it once.
        assertEquals(2, BarcodeItem.getAll().size());

        Phone.show(activity, "4006381333931", BarcodeFormat.EAN_13);
        assertEquals("EAN-13", saved("4006381333931").getCodeType());
        // The header plus the contact, Wi-Fi and EAN-13 items.
        assertEquals(4, Phone.rows(activity).getAdapter().getItemCount());
    }

    /**
     * The saved item of the text: scans within one second share their createdAt, which orders
     * them.
     */
    static BarcodeItem saved(String text) {
        // Returns null when no item has the text, so callers then fail with a NullPointerException
        // rather than an assertion message.
        for (Object item : BarcodeItem.getAll()) {
            if (text.equals(((BarcodeItem) item).getText())) {
                return (BarcodeItem) item;
            }
        }
        return null;
    }

    /**
     * Counts the outlines the overlay draws.
     */
    private static int overlayOutlines(MainActivity activity) {
        final int[] outlines = {0};
        // Only the drawRect(RectF, Paint) overload is counted, so outlines drawn through any other
        // Canvas call would not be seen.
        activity.findViewById(R.id.activity_main_camera_overlay).draw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                outlines[0]++;
            }
        });
        return outlines[0];
    }

    @Test
    public void theFlashlightSwitchTurnsTheTorchOnAndOff() throws Exception {
        MainActivity activity = Phone.start();
        Camera.Parameters parameters = Phone.camera(activity).getParameters();
        // Torch is added to the shadow camera's supported modes and written back before the switch
        // is clicked.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        Phone.camera(activity).setParameters(parameters);
        Switch flashlight = (Switch) Phone.settings(activity).findViewById(R.id.fragment_settings_dialog_switch_flashlight);
        flashlight.performClick();
        // The flash mode is read only after the main looper idles.
        Phone.idle(activity, 0);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Phone.camera(activity).getParameters().getFlashMode());
        flashlight.performClick();
        Phone.idle(activity, 0);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, Phone.camera(activity).getParameters().getFlashMode());
    }
}
