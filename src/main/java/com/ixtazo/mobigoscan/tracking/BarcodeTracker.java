/*
 * Follows one detected barcode across camera frames. On first sight it builds a BarcodeItem and
 * hands it to an ItemSaver. Each update then shows and moves the outline on the overlay. When the
 * barcode is missing or done, its outline is removed. The item gets a UTC creation time, the
 * displayed text, a readable code-type name and the value format. Extra fields depend on the value
 * format, but they are copied only when the scan differs from the newest row already in the
 * database.
 */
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

    private static final String TAG = BarcodeTracker.class.getSimpleName();
    /**
     * Shared by every tracker from the same factory, while each tracker gets its own graphic.
     */
    private ItemSaver itemSaver;
    private GraphicOverlay overlay;
    private BarcodeGraphic graphic;

    /**
     * Runs once when the detector first sees a new barcode id. Only this path can save an item.
     * Updates only redraw.
     */
    @Override
    public void onNewItem(int id, Object item) {
        handleDetection(id, (Barcode) item);
    }

    @Override
    public void onUpdate(Detector.Detections detections, Object item) {
        updateBarcode(detections, (Barcode) item);
    }

    /**
     * The factory creates a new graphic for each tracker, so the overlay holds one outline per
     * tracked barcode.
     */
    public BarcodeTracker(
            ItemSaver itemSaver,
            GraphicOverlay overlay,
            BarcodeGraphic graphic) {
        super();
        this.itemSaver = itemSaver;
        this.overlay = overlay;
        this.graphic = graphic;
    }

    public void handleDetection(int id, Barcode barcode) {
        this.graphic.setId(id);

        // Get meta data.
        int formatType = barcode.valueFormat;
        // format gives the symbology that is mapped to a name below. valueFormat picks which
        // structured fields are copied further down.
        int codeType = barcode.format;

        // Get distinct data.
        BarcodeItem item = new BarcodeItem();
        item.setCreatedAt(MobigoScanApplication.getCurrentUtcTimestamp());
        item.setFormatType(formatType);
        item.setText(barcode.displayValue);
        // Turns the symbology code into the name in each case. An unlisted value such as 4096 is
        // logged and stored as the text "4096".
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
                item.setCodeType(Integer.toString(codeType));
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

                // Copies the single contact fields directly. Each list-valued field is joined with
                // "<>" after every element, the last one included. Phones "1" and "2" become
                // "1<>2<>", and an empty array gives "".
                case 1:
                    item.setContactFirstName(barcode.contactInfo.name.first);
                    item.setContactMiddleName(barcode.contactInfo.name.middle);
                    item.setContactLastName(barcode.contactInfo.name.last);
                    item.setContactTitle(barcode.contactInfo.title);
                    item.setContactOrganization(barcode.contactInfo.organization);

                    // Flattens every line of every address into one string, in order, so the
                    // boundaries between addresses are lost.
                    String addr = "";
                    for (int j=0 ; j < barcode.contactInfo.addresses.length ; j++) {
                        for (int k=0 ; k < barcode.contactInfo.addresses[j].addressLines.length ; k++) {
                            addr += barcode.contactInfo.addresses[j].addressLines[k] + "<>";
                        }
                    }

                    String emails = "";
                    for (int j=0 ; j < barcode.contactInfo.emails.length ; j++) {
                        emails += barcode.contactInfo.emails[j].address + "<>";
                    }

                    String phones = "";
                    for (int j=0 ; j < barcode.contactInfo.phones.length ; j++) {
                        phones += barcode.contactInfo.phones[j].number + "<>";
                    }

                    String urls = "";
                    for (int j=0 ; j < barcode.contactInfo.urls.length ; j++) {
                        urls += barcode.contactInfo.urls[j] + "<>";
                    }

                    item.setContactAddresses(addr);
                    item.setContactEmails(emails);
                    item.setContactPhones(phones);
                    item.setContactUrls(urls);

                    break;

                // Copies the email subject, address, body and type as the barcode gives them.
                case 2:
                    item.setEmailSubject(barcode.email.subject);
                    item.setEmailAddress(barcode.email.address);
                    item.setEmailBody(barcode.email.body);
                    item.setEmailType(barcode.email.type);
                    break;

                case 3:
                    item.setText(barcode.displayValue);
                    break;

                // Stores the phone number together with its numeric type.
                case 4:
                    item.setPhoneNumber(barcode.phone.number);
                    item.setPhoneType(barcode.phone.type);
                    break;

                case 5:
                    item.setText(barcode.displayValue);
                    break;

                case 6:
                    item.setSmsPhoneNumber(barcode.sms.phoneNumber);
                    item.setSmsMessage(barcode.sms.message);
                    break;

                // Stores the URL and its title.
                case 8:
                    item.setUrlString(barcode.url.url);
                    item.setUrlTitle(barcode.url.title);
                    break;

                // Stores the network name, password and encryption type as given.
                case 9:
                    item.setWifiSsid(barcode.wifi.ssid);
                    item.setWifiPassword(barcode.wifi.password);
                    item.setWifiEncryptionType(barcode.wifi.encryptionType);
                    break;

                // Latitude and longitude are copied as numbers, without any formatting.
                case 10:
                    item.setGeoLat(barcode.geoPoint.lat);
                    item.setGeoLng(barcode.geoPoint.lng);
                    break;

                case 11:
                    item.setCalendarSummary(barcode.calendarEvent.summary);
                    item.setCalendarStatus(barcode.calendarEvent.status);
                    item.setCalendarDescription(barcode.calendarEvent.description);
                    item.setCalendarLocation(barcode.calendarEvent.location);
                    item.setCalendarOrganizer(barcode.calendarEvent.organizer);
                    // Start and end are stored as their raw strings, not parsed into dates.
                    item.setCalendarStartDate(barcode.calendarEvent.start.rawValue);
                    item.setCalendarEndDate(barcode.calendarEvent.end.rawValue);
                    break;

                // Copies the license's name, birth date, gender, address, document details and
                // number field by field.
                case 12:
                    item.setDriverLicenseFirstName(barcode.driverLicense.firstName);
                    item.setDriverLicenseMiddleName(barcode.driverLicense.middleName);
                    item.setDriverLicenseLastName(barcode.driverLicense.lastName);
                    item.setDriverLicenseBirthDate(barcode.driverLicense.birthDate);
                    item.setDriverLicenseGender(barcode.driverLicense.gender);

                    item.setDriverLicenseAddressStreet(barcode.driverLicense.addressStreet);
                    item.setDriverLicenseAddressCity(barcode.driverLicense.addressCity);
                    item.setDriverLicenseAddressState(barcode.driverLicense.addressState);
                    item.setDriverLicenseAddressZip(barcode.driverLicense.addressZip);
                    item.setDriverLicenseDocumentType(barcode.driverLicense.documentType);
                    item.setDriverLicenseExpiryDate(barcode.driverLicense.expiryDate);
                    item.setDriverLicenseIssueDate(barcode.driverLicense.issueDate);
                    item.setDriverLicenseIssuingCountry(barcode.driverLicense.issuingCountry);
                    item.setDriverLicenseNumber(barcode.driverLicense.licenseNumber);
                    break;

                // Any valueFormat without a case, for example 7, lands here. Only the timestamp,
                // text, code type and format type are kept.
                default:
                    Log.e(TAG, "Could not detect the format type: " + formatType);

                    item.setText(barcode.displayValue);

                    break;
            }

            // Reached only when text, code type or format type differs from the newest stored row.
            // Scanning A, A gives one save. A, B, A gives three, because only the latest row is
            // compared.
            itemSaver.saveItem(item);
        }
    }

    /**
     * Runs on every frame while the barcode is tracked. It puts this tracker's graphic on the
     * overlay and sets the new box, which posts a redraw.
     */
    public void updateBarcode(Detector.Detections detections, Barcode barcode) {
        this.overlay.add(this.graphic);
        this.graphic.setBarcode(barcode);
    }

    @Override
    public void onMissing(Detector.Detections detections) {
        this.overlay.remove(this.graphic);
    }

    @Override
    public void onDone() {
        this.overlay.remove(this.graphic);
    }
}
