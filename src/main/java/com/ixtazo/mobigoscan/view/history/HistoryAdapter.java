/*
 * Feeds a RecyclerView with a fixed header row followed by one row per stored barcode item.
 * Adapter position 0 is the header and position p shows list index p - 1. So the item count is one
 * more than the list size, and every notification shifts list indices by one. The view holders it
 * creates change the items list and call the listener directly. Binding builds each row's picture
 * path, date, location and content text from the item's format type.
 */
package com.ixtazo.mobigoscan.view.history;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.ixtazo.mobigoscan.MobigoScanApplication;
import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.model.BarcodeItem;
import com.storage.core.StorageException;
import com.storage.core.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Used during binding for image loading, date formatting, drawables and strings. The holders
     * and callbacks also read it to reach storage.
     */
    Context context;
    /**
     * Raw list of BarcodeItem entries, newest first after addItem. View holders and undo listeners
     * change it directly and send their own notifications.
     */
    List items;
    /**
     * Receives every row and header action. detachListener sets it to null.
     */
    HistoryListener listener;
    /**
     * Directory path string used to build each row's image file path during binding.
     */
    private String imageDirectory;

    public HistoryAdapter(Context context, HistoryListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
        // If StorageException is thrown, it is only printed and imageDirectory stays null.
        StorageHelper storage = MobigoScanApplication.createStorageHelper(context);
        try {
            File path = storage.getImageDirectory();
            imageDirectory = path.toString();
        } catch (StorageException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the listener reference. Holders read adapter.listener on each tap, so from then on
     * they see null.
     */
    public void detachListener() {
        listener = null;
    }

    /**
     * Keeps the given list itself rather than a copy. All of its entries are announced as inserted
     * after the header, at adapter positions 1 to items.size().
     */
    public void setItems(List items) {
        this.items = items;
        notifyItemRangeInserted(1, items.size());
    }

    /**
     * Puts the newest item at list index 0, which is adapter position 1, just below the header.
     */
    public void addItem(BarcodeItem item) {
        items.add(0, item);
        notifyItemInserted(1);
    }

    /**
     * Takes a list index, not an adapter position. An index at or past the list size gives null
     * instead of throwing.
     */
    public BarcodeItem getItem(int position) {
        if (items.size() > position) {
            return (BarcodeItem) items.get(position);
        } else {
            return null;
        }
    }

    // position 0 holds the header row
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type goes through getItemViewType again, which maps 0 to 0 and 1 to 1, so the
        // header and row layouts are still chosen correctly.
        int itemViewType = getItemViewType(viewType);
        RecyclerView.ViewHolder holder = null;
        View itemView;
        if (itemViewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listview_row_barcode, parent, false);
            holder = new BarcodeViewHolder(this, itemView);
        } else if (itemViewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listview_header, parent, false);
            holder = new HeaderViewHolder(this, itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // Adapter position minus one gives the list index, skipping the header.
            BarcodeItem item = getItem(position - 1);
            BarcodeViewHolder barcodeHolder = (BarcodeViewHolder) holder;

            // Uses the same createdAt-id.png name that BarcodeRemoveCallback deletes, so the
            // picture shown here is the file removed with the row.
            String imagePath = imageDirectory + "/" + item.getCreatedAt() + "-" + item.getId() + ".png";
            Picasso.with(context).load(new File(imagePath)).into(barcodeHolder.pictureView);
            barcodeHolder.formatTypeView.setText(item.getCodeType());

            // createdAt is parsed as a UTC timestamp in yyyy-MM-dd HH:mm:ss form. DateUtils then
            // formats it with year, date and time.
            long time = MobigoScanApplication.parseUtcDate(item.getCreatedAt(), "yyyy-MM-dd HH:mm:ss");
            barcodeHolder.dateView.setText(DateUtils.formatDateTime(context, time,
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));

            // Rows without an address hide the location view completely, so it takes no space and
            // cannot be tapped.
            if (item.getAddress() != null) {
                barcodeHolder.locationView.setVisibility(View.VISIBLE);
                barcodeHolder.locationView.setText(item.getAddress());
            } else {
                barcodeHolder.locationView.setVisibility(View.GONE);
            }

            String itemText;
            // Each format type sets the icon to the left of the type label and builds the content
            // text. Cases 3, 5, 7 and 8, and any type without a case, show the plain text.
            switch (item.getFormatType()) {
                case 1:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_person), null, null, null);
                    String contactName = item.getContactFirstName() + ' ' + item.getContactMiddleName() + ' ' + item.getContactLastName();
                    // Stored multi-value contact fields separate entries with "<>". Each separator
                    // becomes a line break, so "a<>b" shows as two lines.
                    String contactNames = item.getContactAddresses().replaceAll("<>", "\n");
                    String contactEmails = item.getContactEmails().replaceAll("<>", "\n");
                    String contactPhones = item.getContactPhones().replaceAll("<>", "\n");
                    String contactUrls = item.getContactUrls().replaceAll("<>", "\n");
                    itemText = contactName + '\n' + item.getContactTitle() + '\n' + item.getContactOrganization() + '\n'
                            + contactNames + '\n' + contactEmails + '\n' + contactPhones + '\n' + contactUrls;
                    break;
                case 2:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_email), null, null, null);
                    itemText = item.getEmailSubject() + '\n' + item.getEmailAddress() + '\n' + item.getEmailBody();
                    break;
                case 3:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_book), null, null, null);
                    itemText = item.getText();
                    break;
                case 4:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_phone), null, null, null);
                    itemText = item.getPhoneNumber();
                    break;
                case 5:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_barcode), null, null, null);
                    itemText = item.getText();
                    break;
                case 6:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_sms), null, null, null);
                    itemText = item.getSmsPhoneNumber() + '\n' + item.getSmsMessage();
                    break;
                case 7:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_barcode), null, null, null);
                    itemText = item.getText();
                    break;
                case 8:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_url), null, null, null);
                    itemText = item.getText();
                    break;
                case 9:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_wifi), null, null, null);
                    itemText = item.getWifiSsid() + '\n' + item.getWifiPassword();
                    break;
                case 10:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_gps), null, null, null);
                    // Latitude and longitude each get a localized label and their own line.
                    itemText = context.getText(R.string.text_lat) + " " + item.getGeoLat() + '\n' + context.getText(R.string.text_lng) + " " + item.getGeoLng();
                    break;
                case 11:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_calendar), null, null, null);
                    // Calendar start and end use the compact yyyyMMdd'T'HHmmss form. They are
                    // parsed as UTC and then formatted with date and time.
                    long start = MobigoScanApplication.parseUtcDate(item.getCalendarStartDate(), "yyyyMMdd'T'HHmmss");
                    long end = MobigoScanApplication.parseUtcDate(item.getCalendarEndDate(), "yyyyMMdd'T'HHmmss");
                    itemText = item.getCalendarSummary() + '\n' + item.getCalendarStatus() + '\n' + item.getCalendarDescription() + '\n' + item.getCalendarLocation() + '\n' + item.getCalendarOrganizer() + '\n'
                            + DateUtils.formatDateTime(context, start, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME) + '\n'
                            + DateUtils.formatDateTime(context, end, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                    break;
                case 12:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_id_card), null, null, null);
                    // License dates use the same compact form but are shown with date and year
                    // only, without time.
                    long birth = MobigoScanApplication.parseUtcDate(item.getDriverLicenseBirthDate(), "yyyyMMdd'T'HHmmss");
                    long expire = MobigoScanApplication.parseUtcDate(item.getDriverLicenseExpiryDate(), "yyyyMMdd'T'HHmmss");
                    long issue = MobigoScanApplication.parseUtcDate(item.getDriverLicenseIssueDate(), "yyyyMMdd'T'HHmmss");
                    String name = item.getDriverLicenseFirstName() + " " + item.getDriverLicenseMiddleName() + " " + item.getDriverLicenseLastName();
                    // Address parts are joined with commas in street, city, state, zip order.
                    String address = item.getDriverLicenseAddressStreet() + ", " + item.getDriverLicenseAddressCity() + ", " + item.getDriverLicenseAddressState() + ", " + item.getDriverLicenseAddressZip();
                    itemText = name + '\n' + DateUtils.formatDateTime(context, birth, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR) + '\n'
                            + item.getDriverLicenseGender() + '\n' + address + '\n' + item.getDriverLicenseDocumentType() + '\n'
                            + DateUtils.formatDateTime(context, expire, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR) + '\n'
                            + DateUtils.formatDateTime(context, issue, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR) + '\n'
                            + item.getDriverLicenseIssuingCountry() + '\n' + item.getDriverLicenseNumber();
                    break;
                default:
                    barcodeHolder.formatTypeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_barcode), null, null, null);
                    itemText = item.getText();
            }
            barcodeHolder.contentView.setText(itemText);

        } else if (viewType == 0) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // The header only needs its title. Its buttons were wired when the holder was created.
            headerHolder.titleView.setText(context.getResources().getText(R.string.title_fragment_history));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the header, so an empty list still shows one row: the header with its clear
        // and settings buttons.
        return items.size() + 1;
    }
}
