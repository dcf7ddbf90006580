package com.ixtazo.mobigoscan.tracking;

import android.util.Log;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.ixtazo.mobigoscan.MobigoScanApplication;
import com.ixtazo.mobigoscan.model.BarcodeItem;
import com.ixtazo.mobigoscan.view.widget.GraphicOverlay;

/**
 * 轨迹
 */
public class BarcodeTracker extends Tracker {

    /**
     * Log tag for unknown code and format types.
     */
    private static final String TAG = BarcodeTracker.class.getSimpleName();
    private ItemSaver itemSaver;
    private GraphicOverlay overlay;
    private BarcodeGraphic graphic;

    /**
     * First sighting of an id: only this path builds and may save an item. The cast assumes the
     * detector yields Barcode objects.
     */
    @Override
    public void onNewItem(int id, Object item) {
        handleDetection(id, (Barcode) item);
    }

    /**
     * Runs on every frame the id is present, keeping the outline in step with the barcode.
     */
    @Override
    public void onUpdate(Detector.Detections detections, Object item) {
        updateBarcode(detections, (Barcode) item);
    }

    public BarcodeTracker(
            ItemSaver itemSaver,
            GraphicOverlay overlay,
            BarcodeGraphic graphic) {
        super();
        this.itemSaver = itemSaver;
        this.overlay = overlay;
        this.graphic = graphic;
    }

    /**
     * Saves only if the new item's text, code type or format type differs from the latest stored
     * item. A barcode that drops out and is detected again under a new id therefore is not stored
     * twice in a row.
     */
    public void handleDetection(int id, Barcode barcode) {
        this.graphic.setId(id);

        // Get meta data.
        int formatType = barcode.e_2;
        int codeType = barcode.b;

        // Get distinct data.
        BarcodeItem item = new BarcodeItem();
        item.setCreatedAt(MobigoScanApplication.getCurrentUtcTimestamp());
        item.setFormatType(formatType);
        item.setText(barcode.d);
        // Maps the code type value to a display name. Values not listed here are stored as their
        // decimal string; for example, 4096 is stored as "4096".
        switch (codeType) {
            case 512:
                item.setCodeType("UPC-A");
                break;
            case 1024:
                item.setCodeType("UPC-E");
                break;
            case 32:
                item.setCodeType("EAN-13");
                break;
            case 64:
                item.setCodeType("EAN-8");
                break;
            case 256:
                item.setCodeType("QR Code");
                break;
            case 16:
                item.setCodeType("Data Matrix");
                break;
            case 1:
                item.setCodeType("Code-128");
                break;
            case 2:
                item.setCodeType("Code-39");
                break;
            case 4:
                item.setCodeType("Code-93");
                break;
            case 8:
                item.setCodeType("Codabar");
                break;
            case 128:
                item.setCodeType("ITF");
                break;
            case 2048:
                item.setCodeType("PDF-417");
                break;
            default:
                Log.e(TAG, "Could not detect the code type: " + codeType);
                String strCodeType = Integer.toString(codeType);
                item.setCodeType(strCodeType);
                break;
        }

        // Check barcode with the latest item from DB
        BarcodeItem latestItem = BarcodeItem.getLatest();

        // Validate barcode data and prevent identical scans, when its barcode has been
        // disappeared between the two frames
        if (latestItem == null
                || !(latestItem.getText().equals(item.getText())
                && latestItem.getCodeType().equals(item.getCodeType())
                && (latestItem.getFormatType() == item.getFormatType()))) {

            // Get extra data.
            switch (formatType) {

                // Format types without a case here, such as 7, fall to the default branch and keep
                // only the raw text.
                case 1:
                    item.setContactFirstName(barcode.n.b.e);
                    item.setContactMiddleName(barcode.n.b.f);
                    item.setContactLastName(barcode.n.b.g);
                    item.setContactTitle(barcode.n.d);
                    item.setContactOrganization(barcode.n.c);

                    // Each entry is followed by "<>", including the last one. For example, two
                    // emails a and b give "a<>b<>", and an empty array gives "".
                    String addr = "";
                    for (int j=0 ; j < barcode.n.h_2.length ; j++) {
                        for (int k=0 ; k < barcode.n.h_2[j].c.length ; k++) {
                            addr += barcode.n.h_2[j].c[k] + "<>";
                        }
                    }

                    String emails = "";
                    for (int j=0 ; j < barcode.n.f.length ; j++) {
                        emails += barcode.n.f[j].c + "<>";
                    }

                    String phones = "";
                    for (int j=0 ; j < barcode.n.e.length ; j++) {
                        phones += barcode.n.e[j].c + "<>";
                    }

                    String urls = "";
                    for (int j=0 ; j < barcode.n.g.length ; j++) {
                        urls += barcode.n.g[j] + "<>";
                    }

                    item.setContactAddresses(addr);
                    item.setContactEmails(emails);
                    item.setContactPhones(phones);
                    item.setContactUrls(urls);

                    break;

                case 2:
                    item.setEmailSubject(barcode.g.d);
                    item.setEmailAddress(barcode.g.c);
                    item.setEmailBody(barcode.g.e);
                    item.setEmailType(barcode.g.b);
                    break;

                case 3:
                    item.setText(barcode.d);
                    break;

                case 4:
                    item.setPhoneNumber(barcode.h.c);
                    item.setPhoneType(barcode.h.b);
                    break;

                case 5:
                    item.setText(barcode.d);
                    break;

                case 6:
                    item.setSmsPhoneNumber(barcode.i.c);
                    item.setSmsMessage(barcode.i.b);
                    break;

                case 8:
                    item.setUrlString(barcode.k.c);
                    item.setUrlTitle(barcode.k.b);
                    break;

                case 9:
                    item.setWifiSsid(barcode.j.b);
                    item.setWifiPassword(barcode.j.c);
                    item.setWifiEncryptionType(barcode.j.d);
                    break;

                case 10:
                    item.setGeoLat(barcode.l.b);
                    item.setGeoLng(barcode.l.c);
                    break;

                case 11:
                    item.setCalendarSummary(barcode.m.b);
                    item.setCalendarStatus(barcode.m.f);
                    item.setCalendarDescription(barcode.m.c);
                    item.setCalendarLocation(barcode.m.d);
                    item.setCalendarOrganizer(barcode.m.e);
                    item.setCalendarStartDate(barcode.m.g_2.i);
                    item.setCalendarEndDate(barcode.m.h.i);
                    break;

                case 12:
                    item.setDriverLicenseFirstName(barcode.o.c);
                    item.setDriverLicenseMiddleName(barcode.o.d);
                    item.setDriverLicenseLastName(barcode.o.e);
                    item.setDriverLicenseBirthDate(barcode.o.n);
                    item.setDriverLicenseGender(barcode.o.f);

                    item.setDriverLicenseAddressStreet(barcode.o.g);
                    item.setDriverLicenseAddressCity(barcode.o.h);
                    item.setDriverLicenseAddressState(barcode.o.i_2);
                    item.setDriverLicenseAddressZip(barcode.o.j);
                    item.setDriverLicenseDocumentType(barcode.o.b);
                    item.setDriverLicenseExpiryDate(barcode.o.m);
                    item.setDriverLicenseIssueDate(barcode.o.l);
                    item.setDriverLicenseIssuingCountry(barcode.o.o);
                    item.setDriverLicenseNumber(barcode.o.k);
                    break;

                default:
                    Log.e(TAG, "Could not detect the format type: " + formatType);

                    item.setText(barcode.d);

                    break;
            }

            // Only reached when the item differs from the latest stored one.
            itemSaver.saveItem(item);
        }
    }

    /**
     * The graphic is added again on every update, not only on the first frame.
     */
    public void updateBarcode(Detector.Detections detections, Barcode barcode) {
        this.overlay.add(this.graphic);
        this.graphic.setBarcode(barcode);
    }

    /**
     * A missed frame hides the outline, but the tracker stays alive so a reappearing id can add it
     * back.
     */
    @Override
    public void onMissing(Detector.Detections detections) {
        this.overlay.remove(this.graphic);
    }

    /**
     * Final callback for this id: its graphic is removed for good.
     */
    @Override
    public void onDone() {
        this.overlay.remove(this.graphic);
    }
}
