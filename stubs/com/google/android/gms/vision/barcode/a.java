/*
 * Replacement for Google Play services vision's barcode detector (not served under the names the
 * code calls), handing the decoding on to ZXing: every camera frame is decoded, each distinct code
 * keeps one tracking id while it stays in view, its content is parsed into the typed fields, and
 * the frame's detections go to the processor.
 */
package com.google.android.gms.vision.barcode;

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

public class a {

    /** ZXing's formats in the order of the format codes 1, 2, 4, ... 2048. */
    private static final List<BarcodeFormat> FORMATS = Arrays.asList(
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417);

    private final MultiFormatReader reader = new MultiFormatReader();
    private final Map<String, Integer> trackingIds = new HashMap<>();
    private int nextTrackingId;
    private Detector.Processor processor;

    a() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, FORMATS);
        reader.setHints(hints);
    }

    /**
     * Sets the processor that receives each frame's detections.
     */
    public void a(Detector.Processor processor) {
        this.processor = processor;
    }

    /**
     * Tells whether the detector can run; ZXing needs no download, so it always can.
     */
    public boolean b() {
        return true;
    }

    /**
     * Detects the codes in one NV21 frame and hands them to the processor.
     */
    public void a(byte[] frame, int width, int height) {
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
        if (processor != null) {
            processor.receiveDetections(new Detector.Detections(detections));
        }
    }

    /**
     * Makes the Barcode of one decoded result, with the typed fields of its content.
     */
    private static Barcode barcode(Result result) {
        Rect bounds = null;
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
        barcode.b = 1 << FORMATS.indexOf(result.getBarcodeFormat());
        barcode.d = result.getText();
        ParsedResult parsed = ResultParser.parseResult(result);
        switch (parsed.getType()) {
            case ADDRESSBOOK:
                barcode.e_2 = 1;
                barcode.n = contact((AddressBookParsedResult) parsed);
                break;
            case EMAIL_ADDRESS:
                barcode.e_2 = 2;
                EmailAddressParsedResult email = (EmailAddressParsedResult) parsed;
                barcode.g = new Barcode.Email();
                barcode.g.c = first(email.getTos());
                barcode.g.d = email.getSubject();
                barcode.g.e = email.getBody();
                break;
            case ISBN:
                barcode.e_2 = 3;
                break;
            case TEL:
                barcode.e_2 = 4;
                barcode.h = new Barcode.Phone();
                barcode.h.c = ((TelParsedResult) parsed).getNumber();
                break;
            case PRODUCT:
                barcode.e_2 = 5;
                break;
            case SMS:
                barcode.e_2 = 6;
                SMSParsedResult sms = (SMSParsedResult) parsed;
                barcode.i = new Barcode.Sms();
                barcode.i.b = sms.getBody();
                barcode.i.c = first(sms.getNumbers());
                break;
            case URI:
                barcode.e_2 = 8;
                barcode.k = new Barcode.UrlBookmark();
                barcode.k.b = ((URIParsedResult) parsed).getTitle();
                barcode.k.c = ((URIParsedResult) parsed).getURI();
                break;
            case WIFI:
                barcode.e_2 = 9;
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                barcode.j = new Barcode.WiFi();
                barcode.j.b = wifi.getSsid();
                barcode.j.c = wifi.getPassword();
                String encryption = String.valueOf(wifi.getNetworkEncryption()).toUpperCase(Locale.US);
                barcode.j.d = encryption.startsWith("WPA") ? 2 : encryption.equals("WEP") ? 3 : 1;
                break;
            case GEO:
                barcode.e_2 = 10;
                barcode.l = new Barcode.GeoPoint();
                barcode.l.b = ((GeoParsedResult) parsed).getLatitude();
                barcode.l.c = ((GeoParsedResult) parsed).getLongitude();
                break;
            case CALENDAR:
                barcode.e_2 = 11;
                CalendarParsedResult event = (CalendarParsedResult) parsed;
                barcode.m = new Barcode.CalendarEvent();
                barcode.m.b = event.getSummary();
                barcode.m.c = event.getDescription();
                barcode.m.d = event.getLocation();
                barcode.m.e = event.getOrganizer();
                barcode.m.f = field(barcode.d, "^STATUS:");
                barcode.m.g_2 = dateTime(event.getStartTimestamp());
                barcode.m.h = dateTime(event.getEndTimestamp() < 0 ? event.getStartTimestamp() : event.getEndTimestamp());
                break;
            default:
                // AAMVA driver licences are PDF417 codes whose text starts with "@" and holds "ANSI ".
                if (result.getBarcodeFormat() == BarcodeFormat.PDF_417
                        && barcode.d.startsWith("@") && barcode.d.contains("ANSI ")) {
                    barcode.e_2 = 12;
                    barcode.o = licence(barcode.d);
                } else {
                    barcode.e_2 = 7;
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
        String[] names = first(contact.getNames()) == null ? new String[0] : first(contact.getNames()).trim().split("\\s+");
        info.b = new Barcode.PersonName();
        info.b.e = names.length > 0 ? names[0] : "";
        info.b.f = names.length > 2 ? TextUtils.join(" ", Arrays.copyOfRange(names, 1, names.length - 1)) : "";
        info.b.g = names.length > 1 ? names[names.length - 1] : "";
        info.c = contact.getOrg();
        info.d = contact.getTitle();
        String[] phones = orEmpty(contact.getPhoneNumbers());
        info.e = new Barcode.Phone[phones.length];
        for (int i = 0; i < phones.length; i++) {
            info.e[i] = new Barcode.Phone();
            info.e[i].b = type(contact.getPhoneTypes(), i);
            info.e[i].c = phones[i];
        }
        String[] emails = orEmpty(contact.getEmails());
        info.f = new Barcode.Email[emails.length];
        for (int i = 0; i < emails.length; i++) {
            info.f[i] = new Barcode.Email();
            info.f[i].b = type(contact.getEmailTypes(), i);
            info.f[i].c = emails[i];
        }
        info.g = orEmpty(contact.getURLs());
        String[] addresses = orEmpty(contact.getAddresses());
        info.h_2 = new Barcode.Address[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            info.h_2[i] = new Barcode.Address();
            info.h_2[i].c = addresses[i].split("\n");
        }
        return info;
    }

    /**
     * Reads the AAMVA elements of a driver licence; its dates become "yyyyMMdd'T'HHmmss".
     */
    private static Barcode.DriverLicense licence(String text) {
        Barcode.DriverLicense licence = new Barcode.DriverLicense();
        Matcher type = Pattern.compile("(DL|ID)D[A-Z]{2}").matcher(text);
        licence.b = type.find() ? type.group(1) : null;
        licence.c = element(text, "DAC");
        licence.d = element(text, "DAD");
        licence.e = element(text, "DCS");
        licence.f = element(text, "DBC");
        licence.g = element(text, "DAG");
        licence.h = element(text, "DAI");
        licence.i_2 = element(text, "DAJ");
        licence.j = element(text, "DAK");
        licence.k = element(text, "DAQ");
        licence.o = element(text, "DCG");
        // The United States write dates as MMDDCCYY, Canada as CCYYMMDD.
        boolean us = !"CAN".equals(licence.o);
        licence.l = licenceDate(element(text, "DBD"), us);
        licence.m = licenceDate(element(text, "DBA"), us);
        licence.n = licenceDate(element(text, "DBB"), us);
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
        dateTime.i = format.format(new Date(timestamp));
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
}
