/*
 * Shows the scan history list and acts on its entries. onCreate builds the adapter with this
 * fragment as its listener and registers the BarcodeItem model with ActiveAndroid; onCreateView
 * then loads every stored item into the list. The adapter calls back through HistoryListener when
 * items are removed, shared, opened or restored, or when history is cleared. Each handler updates
 * the empty-state view, starts a matching external activity through launchIntent, or logs an
 * analytics event. addItem is the entry point for newly scanned codes.
 */
package com.ixtazo.mobigoscan.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.storage.core.StorageException;
import com.storage.core.StorageHelper;
import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.ixtazo.mobigoscan.MobigoScanApplication;
import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.helper.Analytics;
import com.ixtazo.mobigoscan.helper.AppSettings;
import com.ixtazo.mobigoscan.model.BarcodeItem;
import com.ixtazo.mobigoscan.view.history.HistoryAdapter;
import com.ixtazo.mobigoscan.view.history.HistoryListener;
import com.ixtazo.mobigoscan.view.widget.BarcodeItemDecoration;

import java.io.File;
import java.util.List;

public class HistoryFragment extends Fragment implements HistoryListener {

    private static final String TAG = HistoryFragment.class.getSimpleName();
    /**
     * Created in onCreate and used by onCreateView and the callbacks; it keeps a reference back to
     * this fragment until onDestroy detaches it.
     */
    private HistoryAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * Placeholder shown when the history has no items; the callbacks toggle it, so they rely on
     * onCreateView having run first.
     */
    private TextView emptyView;
    /**
     * Resolves the directory where scan pictures are kept; only onPictureClicked uses it.
     */
    private StorageHelper storage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new HistoryAdapter(getActivity(), this);

        storage = new StorageHelper(getActivity());

        // ActiveAndroid must know the BarcodeItem model before BarcodeItem.getAll() runs in
        // onCreateView, which the lifecycle calls after onCreate.
        Configuration.Builder builder = new Configuration.Builder(getActivity());
        builder.addModelClass(BarcodeItem.class);
        ActiveAndroid.initialize(builder.create());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        assert view != null;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        emptyView = (TextView) view.findViewById(R.id.fragment_history_layout_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_history_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new BarcodeItemDecoration(getActivity()));

        // With an empty result the placeholder keeps the visibility the layout gave it; it is
        // hidden here only when at least one item exists.
        List<BarcodeItem> items = BarcodeItem.getAll();
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }

        adapter.setItems(items);

        return view;
    }

    @Override
    public void onDestroy() {
        // Detaching first stops the adapter from calling back into a fragment that is being
        // destroyed.
        adapter.detachListener();

        super.onDestroy();
    }

    @Override
    public void onHistoryCleared() {
        // Every item is gone, so the placeholder is shown without checking the count.
        emptyView.setVisibility(View.VISIBLE);

        Analytics.trackEvent("Main Screen", "UX", "Clear History");
    }

    @Override
    public void onItemRemoved(BarcodeItem item) {
        // Shows the placeholder when the adapter count is exactly 1 at this point, since 1 - 1 ==
        // 0; a count of 2 or more leaves it hidden.
        if (adapter.getItemCount() - 1 == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        String codeType = item.getCodeType();
        // The numeric format code becomes a readable label for the analytics dimension; an
        // unlisted code gives an empty string.
        String formatType = getTypeName(item.getFormatType());
        Analytics.trackEventWithDimension("Main Screen", "UX", "Remove Code", codeType, formatType);
    }

    @Override
    public void onItemShared(BarcodeItem item) {
        // Builds a plain-text send intent that carries only the item's raw decoded text.
        Intent intent = ShareCompat.IntentBuilder.from(getActivity())
                .setType("text/plain")
                .setText(item.getText())
                .getIntent();

        launchIntent(intent);

        String codeType = item.getCodeType();
        String formatType = getTypeName(item.getFormatType());
        Analytics.trackEventWithDimension("Main Screen", "UX", "Share Code", codeType, formatType);
    }

    @Override
    public void onItemOpened(BarcodeItem item) {
        Intent intent;
        Uri uri;

        // Computed before the switch so the closing analytics event is sent for every format,
        // including codes with no case here, such as 12, which start no activity.
        String formatType = getTypeName(item.getFormatType());
        String codeType = item.getCodeType();

        // Format type codes as listed in getTypeName()
        switch (item.getFormatType()) {
            case 1: {
                // The name parts are joined with single spaces, e.g. "Ann", "B", "Lee" gives "Ann
                // B Lee".
                String name = item.getContactFirstName()
                        + " " + item.getContactMiddleName()
                        + " " + item.getContactLastName();

                // Multi-valued contact fields are stored as one string joined by "<>"; the first
                // phone number identifies the contact to show or create.
                intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
                        Uri.parse("tel:" + item.getContactPhones().split("<>")[0]));
                // When no existing contact matches, this opens contact creation directly instead
                // of asking the user first.
                intent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, item.getContactOrganization());

                // Entry 0 of the split list fills the primary email and entry 1 the secondary;
                // further entries are ignored, and phones below follow the same pattern.
                if (item.getContactEmails().split("<>").length > 0) {
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL,
                            item.getContactEmails().split("<>")[0]);
                }

                if (item.getContactEmails().split("<>").length > 1) {
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL,
                            item.getContactEmails().split("<>")[1]);
                }

                if (item.getContactPhones().split("<>").length > 0) {
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE,
                            item.getContactPhones().split("<>")[0]);
                }

                if (item.getContactPhones().split("<>").length > 1) {
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE,
                            item.getContactPhones().split("<>")[1]);
                }

                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, item.getContactTitle());
                // Only the first address of the "<>"-joined list is used.
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL,
                        item.getContactAddresses().split("<>")[0]);

                launchIntent(intent);
                break;
            }

            case 2: {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{item.getEmailAddress()});
                intent.putExtra(Intent.EXTRA_SUBJECT, item.getEmailSubject());
                intent.putExtra(Intent.EXTRA_TEXT, item.getEmailBody());

                // A chooser lets the user pick the mail app, titled with the send-email string.
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.text_send_email));
                launchIntent(chooserIntent);
                break;
            }

            case 3: {
                // ISBN codes open a web search for the decoded text; the product case below does
                // the same.
                uri = Uri.parse("http://www.google.com/#q=" + item.getText());
                launchIntent(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }

            case 4: {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                uri = Uri.parse("tel:" + item.getPhoneNumber());
                launchIntent(new Intent(Intent.ACTION_DIAL, uri));
                break;
            }

            case 5: {
                uri = Uri.parse("http://www.google.com/#q=" + item.getText());
                launchIntent(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }

            case 6: {
                intent = new Intent(Intent.ACTION_VIEW);
                // The bare sms: URI selects a messaging app, while the recipient and body travel
                // in the address and sms_body extras.
                intent.setData(Uri.parse("sms:"));
                intent.putExtra("address", item.getSmsPhoneNumber());
                intent.putExtra("sms_body", item.getSmsMessage());
                launchIntent(intent);
                break;
            }

            case 8: {
                String url = item.getText();
                // The decoded text is used directly as the URL to view.
                launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            }

            case 9: {
                WifiConfiguration conf = new WifiConfiguration();
                // WifiConfiguration expects the SSID and pre-shared key wrapped in double quotes,
                // e.g. MyNet becomes "MyNet".
                conf.SSID = String.format("\"%s\"", item.getWifiSsid());
                conf.preSharedKey = String.format("\"%s\"", item.getWifiPassword());
                conf.status = WifiConfiguration.Status.ENABLED;

                // Allowing both TKIP and CCMP with the WPA and RSN protocols lets the one WPA-PSK
                // profile match both WPA and WPA2 networks.
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

                WifiManager wifiManager = (WifiManager) getActivity()
                        .getSystemService(Context.WIFI_SERVICE);
                int networkId = wifiManager.addNetwork(conf);

                // addNetwork returns -1 when the network cannot be added; only a valid id is
                // enabled, and passing true disables the other configured networks so this one is
                // tried.
                if (networkId != -1) {
                    wifiManager.enableNetwork(networkId, true);
                }

                // The Wi-Fi radio is switched on whether or not the network was added.
                wifiManager.setWifiEnabled(true);
                break;
            }

            case 10: {
                double lat = item.getGeoLat();
                double lng = item.getGeoLng();

                // The coordinates are passed as a loc: query, e.g. lat 48.85 and lng 2.35 give
                // q=loc:48.85,2.35.
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?q=loc:" + lat + "," + lng));
                launchIntent(intent);
                break;
            }

            case 11: {
                intent = new Intent(Intent.ACTION_INSERT);
                intent.setData(CalendarContract.Events.CONTENT_URI);

                // Start and end strings go through the application's parseUtcDate helper with the
                // pattern yyyyMMdd'T'HHmmss, a compact form with a T between date and time.
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                        MobigoScanApplication.parseUtcDate(item.getCalendarStartDate(),
                                "yyyyMMdd'T'HHmmss"));
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                        MobigoScanApplication.parseUtcDate(item.getCalendarEndDate(),
                                "yyyyMMdd'T'HHmmss"));

                intent.putExtra(CalendarContract.Events.TITLE, item.getCalendarSummary());
                intent.putExtra(CalendarContract.Events.DESCRIPTION, item.getCalendarDescription());
                intent.putExtra(CalendarContract.Events.ORGANIZER, item.getCalendarOrganizer());
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, item.getCalendarLocation());
                intent.putExtra(CalendarContract.Events.STATUS, item.getCalendarStatus());
                // The event is added with no alarm and as a timed rather than all-day event.
                intent.putExtra(CalendarContract.Reminders.HAS_ALARM, false);
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);

                launchIntent(intent);
                break;
            }
        }

        // Logged even when the switch matched no case.
        Analytics.trackEventWithDimension("Main Screen", "UX", "Open Code", codeType, formatType);
    }

    @Override
    public void onLocationClicked(BarcodeItem item) {
        // Reads the item's latitude and longitude fields, which are separate from the geo-code
        // coordinates used in onItemOpened.
        double lat = item.getLatitude();
        double lng = item.getLongitude();

        launchIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?q=loc:" + lat + "," + lng)));
    }

    @Override
    public void onPictureClicked(BarcodeItem item) {
        String filePath;
        try {
            // The file name joins the creation time and the row id with a hyphen, e.g. createdAt
            // 1500 and id 7 give <image dir>/1500-7.png.
            filePath = storage.getImageDirectory().toString() + "/"
                    + item.getCreatedAt() + "-" + item.getId() + ".png";
        } catch (StorageException e) {
            // Without the image directory no path can be built, so the trace is printed and
            // nothing is started.
            e.printStackTrace();

            return;
        }

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/png");
        launchIntent(intent);
    }

    @Override
    public void onHistoryRestored() {
        // Uses the same count rule as onItemRemoved: a count of exactly one shows the placeholder,
        // and any other count, including 0, hides it.
        if (adapter.getItemCount() - 1 == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void addItem(BarcodeItem item) {
        // Scrolls to position 0 before the adapter inserts the item.
        recyclerView.scrollToPosition(0);
        adapter.addItem(item);

        // The list now holds at least one item, so the placeholder is hidden.
        emptyView.setVisibility(View.GONE);

        if (AppSettings.getVibrationOn(getActivity())) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 300 milliseconds as scan feedback, and only when the vibration setting
            // is on.
            vibrator.vibrate(300L);
        }

        String typeName = getTypeName(item.getFormatType());
        Analytics.trackEventWithDimension("Main Screen", "UX", "Add Code",
                item.getCodeType(), typeName);
    }

    private void launchIntent(Intent intent) {
        // resolveActivity returns null when no installed app handles the intent; starting it
        // anyway would throw, so a Snackbar on the list reports the problem instead.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Log.w(TAG, "Could not find activity to view URI.");
            Snackbar.make(recyclerView, R.string.text_no_activity,
                    Snackbar.LENGTH_LONG).show();
        }
    }

    private String getTypeName(int type) {
        // Maps numeric format codes to analytics labels; code 7 and any unlisted value fall
        // through to the empty default.
        String name = "";

        switch (type) {
            case 1: {
                name = "Contact";
                break;
            }
            case 2: {
                name = "Email";
                break;
            }
            case 3: {
                name = "ISBN";
                break;
            }
            case 4: {
                name = "Phone";
                break;
            }
            case 5: {
                name = "Product";
                break;
            }
            case 6: {
                name = "SMS";
                break;
            }
            case 8: {
                name = "URL";
                break;
            }
            case 9: {
                name = "Wi-Fi";
                break;
            }
            case 10: {
                name = "Geo Location";
                break;
            }
            case 11: {
                name = "Calendar Event";
                break;
            }
            case 12: {
                name = "Driver License";
                break;
            }

            default:
                break;
        }

        return name;
    }
}
