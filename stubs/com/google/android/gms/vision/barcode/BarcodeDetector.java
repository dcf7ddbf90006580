/*
 * Replacement for Google Play services vision's barcode detector and its builder (detection needs
 * the Google Play services app on the phone), handing the decoding on to ZXing: every camera frame is decoded, each distinct code
 * keeps one tracking id while it stays in view, its content is parsed into the typed fields, and
 * the frame's detections go to the processor.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarcodeDetector {

    /** ZXing's formats in the order of the format codes 1, 2, 4, ... 2048. */
    private static final List<BarcodeFormat> FORMATS = Arrays.asList(
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417);

    private final MultiFormatReader reader = new MultiFormatReader();
    private final Map<String, Integer> trackingIds = new HashMap<>();
    private int nextTrackingId;
    private Detector.Processor processor;

    BarcodeDetector() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, FORMATS);
        reader.setHints(hints);
    }

    /**
     * Sets the processor that receives each frame's detections.
     */
    public void setProcessor(Detector.Processor processor) {
        this.processor = processor;
    }

    /**
     * Tells whether the detector can run; ZXing needs no download, so it always can.
     */
    public boolean isOperational() {
        return true;
    }

    /**
     * Detects the codes in one NV21 frame and hands them to the processor.
     */
    public void receiveFrame(byte[] frame, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(reader).decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            results = new Result[0];
        }
        Map<String, Integer> seen = new HashMap<>();
        SparseArray<Barcode> detections = new SparseArray<>();
        for (Result result : results) {
            String key = result.getBarcodeFormat() + ":" + result.getText();
            Integer id = trackingIds.get(key);
            if (id == null) {
                id = nextTrackingId++;
            }
            seen.put(key, id);
            detections.put(id, barcode(result));
        }
        trackingIds.clear();
        trackingIds.putAll(seen);
        // Without a processor the frame's detections are dropped here, whereas the library's
        // Detector throws IllegalStateException when a frame arrives before setProcessor.
        if (processor != null) {
            processor.receiveDetections(new Detector.Detections(detections));
        }
    }

    /**
     * Makes the Barcode of one decoded result, with the typed fields of its content.
     */
    private static Barcode barcode(Result result) {
        Rect bounds = null;
        // ZXing's result points are pattern centres for QR codes and the two ends of the scanned
        // line for 1D codes, so this box can be smaller than the code, and flat for 1D codes,
        // unlike the library's box around the whole code.
        for (ResultPoint point : result.getResultPoints()) {
            int x = (int) point.getX();
            int y = (int) point.getY();
            if (bounds == null) {
                bounds = new Rect(x, y, x, y);
            } else {
                bounds.union(x, y);
            }
        }
        Barcode barcode = new Barcode(bounds == null ? new Rect() : bounds);
        barcode.format = 1 << FORMATS.indexOf(result.getBarcodeFormat());
        barcode.displayValue = result.getText();
        ParsedResult parsed = ResultParser.parseResult(result);
        switch (parsed.getType()) {
            case ADDRESSBOOK:
                barcode.valueFormat = 1;
                barcode.contactInfo = contact((AddressBookParsedResult) parsed);
                break;
            case EMAIL_ADDRESS:
                barcode.valueFormat = 2;
                EmailAddressParsedResult email = (EmailAddressParsedResult) parsed;
                barcode.email = new Barcode.Email();
                barcode.email.address = first(email.getTos());
                barcode.email.subject = email.getSubject();
                barcode.email.body = email.getBody();
                break;
            case ISBN:
                barcode.valueFormat = 3;
                break;
            case TEL:
                barcode.valueFormat = 4;
                barcode.phone = new Barcode.Phone();
                barcode.phone.number = ((TelParsedResult) parsed).getNumber();
                break;
            case PRODUCT:
                barcode.valueFormat = 5;
                break;
            case SMS:
                barcode.valueFormat = 6;
                SMSParsedResult sms = (SMSParsedResult) parsed;
                barcode.sms = new Barcode.Sms();
                barcode.sms.message = sms.getBody();
                barcode.sms.phoneNumber = first(sms.getNumbers());
                break;
            case URI:
                barcode.valueFormat = 8;
                barcode.url = new Barcode.UrlBookmark();
                barcode.url.title = ((URIParsedResult) parsed).getTitle();
                barcode.url.url = ((URIParsedResult) parsed).getURI();
                break;
            case WIFI:
                barcode.valueFormat = 9;
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                barcode.wifi = new Barcode.WiFi();
                barcode.wifi.ssid = wifi.getSsid();
                barcode.wifi.password = wifi.getPassword();
                String encryption = String.valueOf(wifi.getNetworkEncryption()).toUpperCase(Locale.US);
                barcode.wifi.encryptionType = encryption.startsWith("WPA") ? 2 : encryption.equals("WEP") ? 3 : 1;
                break;
            case GEO:
                barcode.valueFormat = 10;
                barcode.geoPoint = new Barcode.GeoPoint();
                barcode.geoPoint.lat = ((GeoParsedResult) parsed).getLatitude();
                barcode.geoPoint.lng = ((GeoParsedResult) parsed).getLongitude();
                break;
            case CALENDAR:
                barcode.valueFormat = 11;
                CalendarParsedResult event = (CalendarParsedResult) parsed;
                barcode.calendarEvent = new Barcode.CalendarEvent();
                barcode.calendarEvent.summary = event.getSummary();
                barcode.calendarEvent.description = event.getDescription();
                barcode.calendarEvent.location = event.getLocation();
                barcode.calendarEvent.organizer = event.getOrganizer();
                barcode.calendarEvent.status = field(barcode.displayValue, "^STATUS:");
                barcode.calendarEvent.start = dateTime(event.getStartTimestamp());
                barcode.calendarEvent.end = dateTime(event.getEndTimestamp() < 0 ? event.getStartTimestamp() : event.getEndTimestamp());
                break;
            default:
                // AAMVA driver licences are PDF417 codes whose text starts with "@" and holds "ANSI ".
                if (result.getBarcodeFormat() == BarcodeFormat.PDF_417
                        && barcode.displayValue.startsWith("@") && barcode.displayValue.contains("ANSI ")) {
                    barcode.valueFormat = 12;
                    barcode.driverLicense = licence(barcode.displayValue);
                } else {
                    barcode.valueFormat = 7;
                }
                break;
        }
        return barcode;
    }

    /**
     * Reads a contact: the first name split into first, middle and last.
     */
    private static Barcode.ContactInfo contact(AddressBookParsedResult contact) {
        Barcode.ContactInfo info = new Barcode.ContactInfo();
        // The name is guessed by splitting ZXing's one formatted name on spaces, so "A B C D"
        // gives first "A", middle "B C" and last "D", whereas the library fills these from the
        // code's structured name parts.
        String[] names = first(contact.getNames()) == null ? new String[0] : first(contact.getNames()).trim().split("\\s+");
        info.name = new Barcode.PersonName();
        info.name.first = names.length > 0 ? names[0] : "";
        info.name.middle = names.length > 2 ? TextUtils.join(" ", Arrays.copyOfRange(names, 1, names.length - 1)) : "";
        info.name.last = names.length > 1 ? names[names.length - 1] : "";
        info.organization = contact.getOrg();
        info.title = contact.getTitle();
        String[] phones = orEmpty(contact.getPhoneNumbers());
        info.phones = new Barcode.Phone[phones.length];
        for (int i = 0; i < phones.length; i++) {
            info.phones[i] = new Barcode.Phone();
            info.phones[i].type = type(contact.getPhoneTypes(), i);
            info.phones[i].number = phones[i];
        }
        String[] emails = orEmpty(contact.getEmails());
        info.emails = new Barcode.Email[emails.length];
        for (int i = 0; i < emails.length; i++) {
            info.emails[i] = new Barcode.Email();
            info.emails[i].type = type(contact.getEmailTypes(), i);
            info.emails[i].address = emails[i];
        }
        info.urls = orEmpty(contact.getURLs());
        String[] addresses = orEmpty(contact.getAddresses());
        info.addresses = new Barcode.Address[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            info.addresses[i] = new Barcode.Address();
            info.addresses[i].addressLines = addresses[i].split("\n");
        }
        return info;
    }

    /**
     * Reads the AAMVA elements of a driver licence; its dates become "yyyyMMdd'T'HHmmss".
     */
    private static Barcode.DriverLicense licence(String text) {
        Barcode.DriverLicense licence = new Barcode.DriverLicense();
        Matcher type = Pattern.compile("(DL|ID)D[A-Z]{2}").matcher(text);
        licence.documentType = type.find() ? type.group(1) : null;
        licence.firstName = element(text, "DAC");
        licence.middleName = element(text, "DAD");
        licence.lastName = element(text, "DCS");
        licence.gender = element(text, "DBC");
        licence.addressStreet = element(text, "DAG");
        licence.addressCity = element(text, "DAI");
        licence.addressState = element(text, "DAJ");
        licence.addressZip = element(text, "DAK");
        licence.licenseNumber = element(text, "DAQ");
        licence.issuingCountry = element(text, "DCG");
        // The United States write dates as MMDDCCYY, Canada as CCYYMMDD.
        boolean us = !"CAN".equals(licence.issuingCountry);
        licence.issueDate = licenceDate(element(text, "DBD"), us);
        licence.expiryDate = licenceDate(element(text, "DBA"), us);
        licence.birthDate = licenceDate(element(text, "DBB"), us);
        return licence;
    }

    private static String element(String text, String id) {
        // The first element follows its subfile type (DL or ID) on the header's line.
        return field(text, "(?:^|DL|ID)" + id);
    }

    /**
     * The rest of the line after the first match of the prefix (a regular expression), or null.
     */
    private static String field(String text, String prefix) {
        Matcher matcher = Pattern.compile("(?m)" + prefix + "(.*?)\\r?$").matcher(text);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    private static String licenceDate(String date, boolean us) {
        if (date == null || date.length() != 8) {
            return null;
        }
        return (us ? date.substring(4) + date.substring(0, 4) : date) + "T000000";
    }

    private static Barcode.CalendarDateTime dateTime(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Barcode.CalendarDateTime dateTime = new Barcode.CalendarDateTime();
        // The value is rebuilt from ZXing's timestamp in UTC, so a time written without Z, which
        // ZXing reads in the phone's time zone, comes out shifted by that zone's offset, whereas
        // the library keeps the text from the code.
        dateTime.rawValue = format.format(new Date(timestamp));
        return dateTime;
    }

    private static int type(String[] types, int index) {
        String type = types == null || index >= types.length || types[index] == null
                ? "" : types[index].toUpperCase(Locale.US);
        return type.contains("WORK") ? 1 : type.contains("HOME") ? 2 : type.contains("FAX") ? 3
                : type.contains("CELL") ? 4 : 0;
    }

    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    private static String[] orEmpty(String[] values) {
        return values == null ? new String[0] : values;
    }

    public static class Builder {

        /**
         * The detector needs nothing from the context.
         */
        public Builder(Context context) {
        }

        /**
         * Builds the detector.
         */
        public BarcodeDetector build() {
            // The library's builder can narrow the formats with setBarcodeFormats, which this
            // builder lacks.
            return new BarcodeDetector();
        }
    }
}
