/*
 * Persists one scanned code per row of the Barcodes table through ActiveAndroid, whose Model base
 * class maps each @Column field to the column of the given name and supplies the row id and
 * instance save and delete. The table is wide: a few general columns apply to every row, and the
 * rest are grouped by the kind of content named in each field's trailing comment, so a row usually
 * fills one group and leaves the others null or zero. Static helpers read all rows or the newest
 * one, both ordered by createdAt descending, and delete all rows or a single row by id.
 */
package com.ixtazo.mobigoscan.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * The Select and Delete queries below resolve BarcodeItem.class to this table, so changing this
 * name or any column name changes which stored data the class reads; rows saved under an old name
 * are no longer found through this class.
 */
@Table(name = "Barcodes")
public class BarcodeItem extends Model {

    /**
     * Text kind of the code; the trailing comments group the other columns by such kinds (TEXT,
     * URL, CONTACT and so on), and nothing in this class checks that the columns a row fills agree
     * with it.
     */
    @Column(name = "codeType")
    private String codeType; // General

    /**
     * Stored as a plain int, so a row saved without ever setting it holds 0, and this class alone
     * cannot tell that apart from a real value of 0.
     */
    @Column(name = "formatType")
    private int formatType; // General

    /**
     * Kept as text, and both getAll and getLatest sort on it, so SQLite compares it character by
     * character: newest-first order holds only if every caller writes a format whose text order
     * matches time order. A year-first form sorts correctly, while a day-first one would rank day
     * 10 of an earlier month above day 9 of a later month, since "10" is greater than "09" as
     * text.
     */
    @Column(name = "createdAt")
    private String createdAt; // General

    @Column(name = "text")
    private String text; // TEXT

    @Column(name = "urlTitle")
    private String urlTitle; // URL

    @Column(name = "urlString")
    private String urlString; // URL

    /**
     * Doubles default to 0.0 when never set, so a row without a LOCATION reads back as latitude 0
     * and longitude 0, which is also a real position; no separate flag records whether the pair
     * was filled.
     */
    @Column(name = "latitude")
    private double latitude; // LOCATION

    @Column(name = "longitude")
    private double longitude; // LOCATION

    @Column(name = "address")
    private String address; // LOCATION

    @Column(name = "contactFirstName")
    private String contactFirstName; // CONTACT

    @Column(name = "contactMiddleName")
    private String contactMiddleName; // CONTACT

    @Column(name = "contactLastName")
    private String contactLastName; // CONTACT

    @Column(name = "contactTitle")
    private String contactTitle; // CONTACT

    @Column(name = "contactOrganization")
    private String contactOrganization; // CONTACT

    /**
     * Several addresses share this one text column, and the same holds for the emails, phones and
     * urls columns below; the separator is whatever the caller used when joining them, and the
     * getters return the string unsplit.
     */
    @Column(name = "contactAddresses")
    private String contactAddresses; // CONTACT

    @Column(name = "contactEmails")
    private String contactEmails; // CONTACT

    @Column(name = "contactPhones")
    private String contactPhones; // CONTACT

    @Column(name = "contactUrls")
    private String contactUrls; // CONTACT

    @Column(name = "calendarSummary")
    private String calendarSummary; // CALENDAR

    @Column(name = "calendarStatus")
    private String calendarStatus; // CALENDAR

    @Column(name = "calendarDescription")
    private String calendarDescription; // CALENDAR

    @Column(name = "calendarLocation")
    private String calendarLocation; // CALENDAR

    @Column(name = "calendarOrganizer")
    private String calendarOrganizer; // CALENDAR

    /**
     * Start and end dates are stored as text, not timestamps; this class does no parsing and does
     * not check that the end follows the start.
     */
    @Column(name = "calendarStartDate")
    private String calendarStartDate; // CALENDAR

    @Column(name = "calendarEndDate")
    private String calendarEndDate; // CALENDAR

    @Column(name = "emailSubject")
    private String emailSubject; // EMAIL

    @Column(name = "emailAddress")
    private String emailAddress; // EMAIL

    @Column(name = "emailBody")
    private String emailBody; // EMAIL

    @Column(name = "emailType")
    private int emailType; // EMAIL

    /**
     * Separate from smsPhoneNumber, so a PHONE row and an SMS row each fill their own number
     * column and reading one never returns the other's value.
     */
    @Column(name = "phoneNumber")
    private String phoneNumber; // PHONE

    @Column(name = "phoneType")
    private int phoneType; // PHONE

    @Column(name = "smsPhoneNumber")
    private String smsPhoneNumber; // SMS

    @Column(name = "smsMessage")
    private String smsMessage; // SMS

    @Column(name = "wifiSsid")
    private String wifiSsid; // WIFI

    @Column(name = "wifiPassword")
    private String wifiPassword; // WIFI

    @Column(name = "wifiEncryptionType")
    private int wifiEncryptionType; // WIFI

    /**
     * GEO coordinates form a second pair, independent of latitude and longitude above; a row may
     * fill either pair, both or neither, and each unset value reads as 0.0.
     */
    @Column(name = "geoLat")
    private double geoLat; // GEO

    @Column(name = "geoLng")
    private double geoLng; // GEO

    /**
     * Every driver-license field, including the birth, issue and expiry dates, is stored as text
     * exactly as set, with no parsing or format check in this class.
     */
    @Column(name = "driverLicenseFirstName")
    private String driverLicenseFirstName; // DRIVER LICENSE

    @Column(name = "driverLicenseMiddleName")
    private String driverLicenseMiddleName; // DRIVER LICENSE

    @Column(name = "driverLicenseLastName")
    private String driverLicenseLastName; // DRIVER LICENSE

    @Column(name = "driverLicenseBirthDate")
    private String driverLicenseBirthDate; // DRIVER LICENSE

    @Column(name = "driverLicenseGender")
    private String driverLicenseGender; // DRIVER LICENSE

    @Column(name = "driverLicenseAddressStreet")
    private String driverLicenseAddressStreet; // DRIVER LICENSE

    @Column(name = "driverLicenseAddressCity")
    private String driverLicenseAddressCity; // DRIVER LICENSE

    @Column(name = "driverLicenseAddressState")
    private String driverLicenseAddressState; // DRIVER LICENSE

    @Column(name = "driverLicenseAddressZip")
    private String driverLicenseAddressZip; // DRIVER LICENSE

    @Column(name = "driverLicenseDocumentType")
    private String driverLicenseDocumentType; // DRIVER LICENSE

    @Column(name = "driverLicenseExpiryDate")
    private String driverLicenseExpiryDate; // DRIVER LICENSE

    @Column(name = "driverLicenseIssueDate")
    private String driverLicenseIssueDate; // DRIVER LICENSE

    @Column(name = "driverLicenseIssuingCountry")
    private String driverLicenseIssuingCountry; // DRIVER LICENSE

    @Column(name = "driverLicenseNumber")
    private String driverLicenseNumber; // DRIVER LICENSE

    /**
     * The accessors below only read or write fields in memory; nothing reaches the database until
     * save() from the Model base class is called on the instance.
     */
    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public int getFormatType() {
        return formatType;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public void setContactFirstName(String contactFirstName) {
        this.contactFirstName = contactFirstName;
    }

    public String getContactMiddleName() {
        return contactMiddleName;
    }

    public void setContactMiddleName(String contactMiddleName) {
        this.contactMiddleName = contactMiddleName;
    }

    public String getContactLastName() {
        return contactLastName;
    }

    public void setContactLastName(String contactLastName) {
        this.contactLastName = contactLastName;
    }

    public String getContactTitle() {
        return contactTitle;
    }

    public void setContactTitle(String contactTitle) {
        this.contactTitle = contactTitle;
    }

    public String getContactOrganization() {
        return contactOrganization;
    }

    public void setContactOrganization(String contactOrganization) {
        this.contactOrganization = contactOrganization;
    }

    public String getContactAddresses() {
        return contactAddresses;
    }

    public void setContactAddresses(String contactAddresses) {
        this.contactAddresses = contactAddresses;
    }

    public String getContactEmails() {
        return contactEmails;
    }

    public void setContactEmails(String contactEmails) {
        this.contactEmails = contactEmails;
    }

    public String getContactPhones() {
        return contactPhones;
    }

    public void setContactPhones(String contactPhones) {
        this.contactPhones = contactPhones;
    }

    public String getContactUrls() {
        return contactUrls;
    }

    public void setContactUrls(String contactUrls) {
        this.contactUrls = contactUrls;
    }

    public String getCalendarSummary() {
        return calendarSummary;
    }

    public void setCalendarSummary(String calendarSummary) {
        this.calendarSummary = calendarSummary;
    }

    public String getCalendarStatus() {
        return calendarStatus;
    }

    public void setCalendarStatus(String calendarStatus) {
        this.calendarStatus = calendarStatus;
    }

    public String getCalendarDescription() {
        return calendarDescription;
    }

    public void setCalendarDescription(String calendarDescription) {
        this.calendarDescription = calendarDescription;
    }

    public String getCalendarLocation() {
        return calendarLocation;
    }

    public void setCalendarLocation(String calendarLocation) {
        this.calendarLocation = calendarLocation;
    }

    public String getCalendarOrganizer() {
        return calendarOrganizer;
    }

    public void setCalendarOrganizer(String calendarOrganizer) {
        this.calendarOrganizer = calendarOrganizer;
    }

    public String getCalendarStartDate() {
        return calendarStartDate;
    }

    public void setCalendarStartDate(String calendarStartDate) {
        this.calendarStartDate = calendarStartDate;
    }

    public String getCalendarEndDate() {
        return calendarEndDate;
    }

    public void setCalendarEndDate(String calendarEndDate) {
        this.calendarEndDate = calendarEndDate;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailBody() {
        return emailBody;
    }

    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }

    public void setEmailType(int emailType) {
        this.emailType = emailType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public String getSmsPhoneNumber() {
        return smsPhoneNumber;
    }

    public void setSmsPhoneNumber(String smsPhoneNumber) {
        this.smsPhoneNumber = smsPhoneNumber;
    }

    public String getSmsMessage() {
        return smsMessage;
    }

    public void setSmsMessage(String smsMessage) {
        this.smsMessage = smsMessage;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public void setWifiEncryptionType(int wifiEncryptionType) {
        this.wifiEncryptionType = wifiEncryptionType;
    }

    public double getGeoLat() {
        return geoLat;
    }

    public void setGeoLat(double geoLat) {
        this.geoLat = geoLat;
    }

    public double getGeoLng() {
        return geoLng;
    }

    public void setGeoLng(double geoLng) {
        this.geoLng = geoLng;
    }

    public String getDriverLicenseFirstName() {
        return driverLicenseFirstName;
    }

    public void setDriverLicenseFirstName(String driverLicenseFirstName) {
        this.driverLicenseFirstName = driverLicenseFirstName;
    }

    public String getDriverLicenseMiddleName() {
        return driverLicenseMiddleName;
    }

    public void setDriverLicenseMiddleName(String driverLicenseMiddleName) {
        this.driverLicenseMiddleName = driverLicenseMiddleName;
    }

    public String getDriverLicenseLastName() {
        return driverLicenseLastName;
    }

    public void setDriverLicenseLastName(String driverLicenseLastName) {
        this.driverLicenseLastName = driverLicenseLastName;
    }

    public String getDriverLicenseBirthDate() {
        return driverLicenseBirthDate;
    }

    public void setDriverLicenseBirthDate(String driverLicenseBirthDate) {
        this.driverLicenseBirthDate = driverLicenseBirthDate;
    }

    public String getDriverLicenseGender() {
        return driverLicenseGender;
    }

    public void setDriverLicenseGender(String driverLicenseGender) {
        this.driverLicenseGender = driverLicenseGender;
    }

    public String getDriverLicenseAddressStreet() {
        return driverLicenseAddressStreet;
    }

    public void setDriverLicenseAddressStreet(String driverLicenseAddressStreet) {
        this.driverLicenseAddressStreet = driverLicenseAddressStreet;
    }

    public String getDriverLicenseAddressCity() {
        return driverLicenseAddressCity;
    }

    public void setDriverLicenseAddressCity(String driverLicenseAddressCity) {
        this.driverLicenseAddressCity = driverLicenseAddressCity;
    }

    public String getDriverLicenseAddressState() {
        return driverLicenseAddressState;
    }

    public void setDriverLicenseAddressState(String driverLicenseAddressState) {
        this.driverLicenseAddressState = driverLicenseAddressState;
    }

    public String getDriverLicenseAddressZip() {
        return driverLicenseAddressZip;
    }

    public void setDriverLicenseAddressZip(String driverLicenseAddressZip) {
        this.driverLicenseAddressZip = driverLicenseAddressZip;
    }

    public String getDriverLicenseDocumentType() {
        return driverLicenseDocumentType;
    }

    public void setDriverLicenseDocumentType(String driverLicenseDocumentType) {
        this.driverLicenseDocumentType = driverLicenseDocumentType;
    }

    public String getDriverLicenseExpiryDate() {
        return driverLicenseExpiryDate;
    }

    public void setDriverLicenseExpiryDate(String driverLicenseExpiryDate) {
        this.driverLicenseExpiryDate = driverLicenseExpiryDate;
    }

    public String getDriverLicenseIssueDate() {
        return driverLicenseIssueDate;
    }

    public void setDriverLicenseIssueDate(String driverLicenseIssueDate) {
        this.driverLicenseIssueDate = driverLicenseIssueDate;
    }

    public String getDriverLicenseIssuingCountry() {
        return driverLicenseIssuingCountry;
    }

    public void setDriverLicenseIssuingCountry(String driverLicenseIssuingCountry) {
        this.driverLicenseIssuingCountry = driverLicenseIssuingCountry;
    }

    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        this.driverLicenseNumber = driverLicenseNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns every row as BarcodeItem objects, newest first by the text order of createdAt; the
     * raw List type means callers cast each element. SQLite treats NULL as smaller than any value,
     * so rows whose createdAt is null come last in this descending order.
     */
    public static List getAll() {
        return new Select().from(BarcodeItem.class).orderBy("createdAt DESC").execute();
    }

    /**
     * Same table and order as getAll but keeps only the first row, so it returns the item getAll
     * would list at index 0; when two rows have equal createdAt text, SQLite decides which of them
     * comes first.
     */
    public static BarcodeItem getLatest() {
        return (BarcodeItem) new Select().from(BarcodeItem.class).orderBy("createdAt DESC").executeSingle();
    }

    /**
     * Has no where clause, so it removes every row in Barcodes at once; BarcodeItem objects
     * already loaded in memory keep their field values after the rows are gone.
     */
    public static void deleteAll() {
        new Delete().from(BarcodeItem.class).execute();
    }

    /**
     * The id is bound as a query argument instead of being written into the SQL text. SQLite
     * matches column names without regard to case, so "id" reaches the Id primary key that
     * ActiveAndroid's Model adds by default; an id with no matching row deletes nothing and raises
     * no error.
     */
    public static void deleteById(long id) {
        new Delete().from(BarcodeItem.class).where("id = ?", id).execute();
    }
}
