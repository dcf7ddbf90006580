/*
 * Draws real codes into a camera frame with Phone.show and takes the BarcodeItem that
 * ScanTest.saved returns for that content. It then checks the format type the app picked and the
 * typed fields it filled. Each content shape maps to its own format type here, from mail, SMS and
 * phone through links, places, events, retail codes, plain text and an AAMVA driver licence in
 * PDF-417.
 */
package com.ixtazo.mobigoscan.view.activity;

import com.google.zxing.BarcodeFormat;
import com.ixtazo.mobigoscan.model.BarcodeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixtazo.mobigoscan.view.activity.ScanTest.saved;
import static org.junit.Assert.assertEquals;

/**
 * The typed fields that scanned content fills, by its value format.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectorTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Phone.start();
    }

    /**
     * Goes through the same camera path as a user scan, so parsing and saving are both exercised.
     */
    private BarcodeItem scan(String content, BarcodeFormat format) throws Exception {
        Phone.show(activity, content, format);
        return saved(content);
    }

    @Test
    public void messagesAndLinks() throws Exception {
        // MATMSG content splits into address, subject and body, and is expected as type 2.
        BarcodeItem email = scan("MATMSG:TO:jo@example.com;SUB:Hi;BODY:See you;;", BarcodeFormat.QR_CODE);
        assertEquals(2, email.getFormatType());
        assertEquals("jo@example.com|Hi|See you", email.getEmailAddress() + "|" + email.getEmailSubject() + "|" + email.getEmailBody());
        // The SMSTO number and message are split at the colon that follows the number, giving type
        // 6.
        BarcodeItem sms = scan("SMSTO:+15551234:Call me", BarcodeFormat.QR_CODE);
        assertEquals(6, sms.getFormatType());
        assertEquals("+15551234|Call me", sms.getSmsPhoneNumber() + "|" + sms.getSmsMessage());
        BarcodeItem phone = scan("TEL:+15559876", BarcodeFormat.QR_CODE);
        assertEquals(4, phone.getFormatType());
        assertEquals("+15559876", phone.getPhoneNumber());
        // An https link is expected as type 8, with no typed fields checked.
        assertEquals(8, scan("https://example.com/page", BarcodeFormat.QR_CODE).getFormatType());
    }

    @Test
    public void placesAndEvents() throws Exception {
        // Both geo coordinates are parsed as doubles, giving type 10.
        BarcodeItem geo = scan("geo:48.5,2.25", BarcodeFormat.QR_CODE);
        assertEquals(10, geo.getFormatType());
        assertEquals(48.5, geo.getGeoLat(), 0);
        assertEquals(2.25, geo.getGeoLng(), 0);
        BarcodeItem event = scan("BEGIN:VEVENT\nSUMMARY:Launch\nDTSTART:20261215T100000Z\nDTEND:20261215T113000Z\n"
                + "LOCATION:Hall\nDESCRIPTION:Talk\nSTATUS:CONFIRMED\nEND:VEVENT", BarcodeFormat.QR_CODE);
        assertEquals(11, event.getFormatType());
        assertEquals("Launch|Hall|Talk|CONFIRMED", event.getCalendarSummary() + "|" + event.getCalendarLocation()
                + "|" + event.getCalendarDescription() + "|" + event.getCalendarStatus());
        // The trailing Z of DTSTART and DTEND is dropped in the stored values.
        assertEquals("20261215T100000", event.getCalendarStartDate());
        assertEquals("20261215T113000", event.getCalendarEndDate());
    }

    @Test
    public void productsBooksAndText() throws Exception {
        // An EAN-13 beginning with 978 is expected as type 3, while the UPC-A below gives 5. Both
        // keep a readable code type name.
        BarcodeItem book = scan("9780306406157", BarcodeFormat.EAN_13);
        assertEquals(3, book.getFormatType());
        assertEquals("EAN-13", book.getCodeType());
        BarcodeItem product = scan("036000291452", BarcodeFormat.UPC_A);
        assertEquals(5, product.getFormatType());
        assertEquals("UPC-A", product.getCodeType());
        // A Code-128 code with free text falls back to type 7.
        BarcodeItem text = scan("HELLO-128", BarcodeFormat.CODE_128);
        assertEquals(7, text.getFormatType());
        assertEquals("Code-128", text.getCodeType());
    }

    @Test
    public void driverLicence() throws Exception {
        // AAMVA element ids pick the fields: DCS, DAC and DAD for last, first and middle name, DAG
        // to DAK for the address, DBB, DBD and DBA for birth, issue and expiry dates, and DCG for
        // country.
        BarcodeItem licence = scan("@\n\u001e\rANSI 636014040002DL00410278ZC03190008DLDAQD1234567\nDCSDOE\nDACJANE\nDADANN\n"
                + "DBB01311990\nDBC2\nDAG1 MAIN ST\nDAISPRINGFIELD\nDAJCA\nDAK900010000\nDBD06012020\nDBA01312030\nDCGUSA\n",
                BarcodeFormat.PDF_417);
        assertEquals(12, licence.getFormatType());
        assertEquals("PDF-417", licence.getCodeType());
        assertEquals("JANE ANN DOE", licence.getDriverLicenseFirstName() + " " + licence.getDriverLicenseMiddleName()
                + " " + licence.getDriverLicenseLastName());
        assertEquals("DL|D1234567|2|USA", licence.getDriverLicenseDocumentType() + "|" + licence.getDriverLicenseNumber()
                + "|" + licence.getDriverLicenseGender() + "|" + licence.getDriverLicenseIssuingCountry());
        assertEquals("1 MAIN ST|SPRINGFIELD|CA|900010000", licence.getDriverLicenseAddressStreet() + "|"
                + licence.getDriverLicenseAddressCity() + "|" + licence.getDriverLicenseAddressState() + "|"
                + licence.getDriverLicenseAddressZip());
        // Dates given as month, day and year come back reordered as year, month and day with a
        // T000000 time suffix.
        assertEquals("19900131T000000", licence.getDriverLicenseBirthDate());
        assertEquals("20200601T000000", licence.getDriverLicenseIssueDate());
        assertEquals("20300131T000000", licence.getDriverLicenseExpiryDate());
    }
}
