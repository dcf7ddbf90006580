/*
 * Replacement for Google Play services vision's Barcode (not served under the names the code
 * calls): one detected code with its format, raw text and the typed fields of its content.
 */
package com.google.android.gms.vision.barcode;

import android.graphics.Rect;

public class Barcode {

    /**
     * Format code: 1 Code-128, 2 Code-39, 4 Code-93, 8 Codabar, 16 Data Matrix, 32 EAN-13,
     * 64 EAN-8, 128 ITF, 256 QR, 512 UPC-A, 1024 UPC-E, 2048 PDF-417.
     */
    public int b;
    /**
     * The raw text.
     */
    public String d;
    /**
     * Value format: 1 contact, 2 email, 3 ISBN, 4 phone, 5 product, 6 SMS, 7 text, 8 URL,
     * 9 Wi-Fi, 10 geo, 11 calendar, 12 driver licence.
     */
    public int e_2;
    public Email g;
    public Phone h;
    public Sms i;
    public WiFi j;
    public UrlBookmark k;
    public GeoPoint l;
    public CalendarEvent m;
    public ContactInfo n;
    public DriverLicense o;

    final Rect bounds;

    Barcode(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * The bounding box in frame coordinates.
     */
    public Rect a() {
        return new Rect(bounds);
    }

    public static class Email {
        /** Type: 0 unknown, 1 work, 2 home. */
        public int b;
        public String c;
        public String d;
        public String e;
    }

    public static class Phone {
        /** Type: 0 unknown, 1 work, 2 home, 3 fax, 4 mobile. */
        public int b;
        public String c;
    }

    public static class Sms {
        public String b;
        public String c;
    }

    public static class WiFi {
        public String b;
        public String c;
        /** Encryption: 1 open, 2 WPA, 3 WEP. */
        public int d;
    }

    public static class UrlBookmark {
        public String b;
        public String c;
    }

    public static class GeoPoint {
        public double b;
        public double c;
    }

    public static class CalendarDateTime {
        /** The date and time as "yyyyMMdd'T'HHmmss" in UTC. */
        public String i;
    }

    public static class CalendarEvent {
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;
        public CalendarDateTime g_2;
        public CalendarDateTime h;
    }

    public static class PersonName {
        public String e;
        public String f;
        public String g;
    }

    public static class Address {
        public String[] c;
    }

    public static class ContactInfo {
        public PersonName b;
        public String c;
        public String d;
        public Phone[] e;
        public Email[] f;
        public String[] g;
        public Address[] h_2;
    }

    public static class DriverLicense {
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public String h;
        public String i_2;
        public String j;
        public String k;
        public String l;
        public String m;
        public String n;
        public String o;
    }
}
