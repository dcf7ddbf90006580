/*
 * Replacement for Google Play services vision's Barcode (detection needs the Google Play services
 * app on the phone): one detected code with its format, raw text and the typed fields of its content.
 */
package com.google.android.gms.vision.barcode;

import android.graphics.Rect;

public class Barcode {

    /**
     * Format code: 1 Code-128, 2 Code-39, 4 Code-93, 8 Codabar, 16 Data Matrix, 32 EAN-13,
     * 64 EAN-8, 128 ITF, 256 QR, 512 UPC-A, 1024 UPC-E, 2048 PDF-417.
     */
    public int format;
    /**
     * The value to show: the raw text.
     */
    public String displayValue;
    /**
     * Value format: 1 contact, 2 email, 3 ISBN, 4 phone, 5 product, 6 SMS, 7 text, 8 URL,
     * 9 Wi-Fi, 10 geo, 11 calendar, 12 driver licence.
     */
    public int valueFormat;
    public Email email;
    public Phone phone;
    public Sms sms;
    public WiFi wifi;
    public UrlBookmark url;
    public GeoPoint geoPoint;
    public CalendarEvent calendarEvent;
    public ContactInfo contactInfo;
    public DriverLicense driverLicense;

    /**
     * Only this box is kept, whereas the library's Barcode also has public rawValue and
     * cornerPoints fields.
     */
    final Rect bounds;

    Barcode(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * The bounding box in frame coordinates.
     */
    public Rect getBoundingBox() {
        return new Rect(bounds);
    }

    public static class Email {
        /** Type: 0 unknown, 1 work, 2 home. */
        public int type;
        public String address;
        public String subject;
        public String body;
    }

    public static class Phone {
        /** Type: 0 unknown, 1 work, 2 home, 3 fax, 4 mobile. */
        public int type;
        public String number;
    }

    public static class Sms {
        public String message;
        public String phoneNumber;
    }

    public static class WiFi {
        public String ssid;
        public String password;
        /** Encryption: 1 open, 2 WPA, 3 WEP. */
        public int encryptionType;
    }

    public static class UrlBookmark {
        public String title;
        public String url;
    }

    public static class GeoPoint {
        public double lat;
        public double lng;
    }

    /**
     * Only rawValue here, whereas the library's CalendarDateTime also gives year, month, day,
     * hours, minutes, seconds and isUtc as separate fields.
     */
    public static class CalendarDateTime {
        /** The date and time as "yyyyMMdd'T'HHmmss" in UTC. */
        public String rawValue;
    }

    public static class CalendarEvent {
        public String summary;
        public String description;
        public String location;
        public String organizer;
        public String status;
        public CalendarDateTime start;
        public CalendarDateTime end;
    }

    public static class PersonName {
        public String first;
        public String middle;
        public String last;
    }

    /**
     * There is no type here, whereas the library's Address also carries a work or home type.
     */
    public static class Address {
        public String[] addressLines;
    }

    public static class ContactInfo {
        public PersonName name;
        public String organization;
        public String title;
        public Phone[] phones;
        public Email[] emails;
        public String[] urls;
        public Address[] addresses;
    }

    public static class DriverLicense {
        public String documentType;
        public String firstName;
        public String middleName;
        public String lastName;
        public String gender;
        public String addressStreet;
        public String addressCity;
        public String addressState;
        public String addressZip;
        public String licenseNumber;
        public String issueDate;
        public String expiryDate;
        public String birthDate;
        public String issuingCountry;
    }
}
