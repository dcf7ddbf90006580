/*
 * Binds one barcode history row's views and turns taps on them into listener calls for the
 * matching item. Each tap maps the row's adapter position to a list index by skipping the header
 * row. Delete removes the row at once and shows a snackbar; its undo listener can put the item
 * back, and its dismiss callback erases the item for good when undo is not used.
 */
package com.ixtazo.mobigoscan.view.history;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.model.BarcodeItem;

public class BarcodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Shared with the other holders. onClick reads the adapter's items list and listener on every
     * tap, so a change to either shows up on the next tap.
     */
    final HistoryAdapter adapter;
    TextView formatTypeView;
    TextView dateView;
    TextView locationView;
    TextView contentView;
    ImageView pictureView;

    private RelativeLayout contentLayout;
    private ImageView shareButton;
    private ImageView deleteButton;

    /**
     * Looks up the eight child views once and makes this holder the click handler for five of
     * them. onClick tells those five apart by comparing the clicked view.
     */
    public BarcodeViewHolder(HistoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        contentLayout = (RelativeLayout) view.findViewById(R.id.listview_row_barcode_layout_content);
        deleteButton = (ImageView) view.findViewById(R.id.listview_row_barcode_imageview_delete);
        pictureView = (ImageView) view.findViewById(R.id.listview_row_barcode_imageview_picture);
        shareButton = (ImageView) view.findViewById(R.id.listview_row_barcode_imageview_share);
        formatTypeView = (TextView) view.findViewById(R.id.listview_row_barcode_textview_format_type);
        dateView = (TextView) view.findViewById(R.id.listview_row_barcode_textview_date);
        locationView = (TextView) view.findViewById(R.id.listview_row_barcode_textview_location);
        contentView = (TextView) view.findViewById(R.id.listview_row_barcode_textview_content);

        deleteButton.setOnClickListener(this);
        locationView.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // A row that is already being removed has no adapter position.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Adapter position 0 is the header, so the list index is one less. Tapping the row at
        // adapter position 3 reads items index 2.
        int newPosition = position - 1;
        BarcodeItem item = adapter.getItem(newPosition);
        if (v.equals(contentLayout)) {
            adapter.listener.onItemOpened(item);
        } else if (v.equals(locationView)) {
            adapter.listener.onLocationClicked(item);
        } else if (v.equals(deleteButton)) {
            // Only the in-memory row is removed here. The stored record and image go in
            // BarcodeRemoveCallback once the snackbar goes without undo, which is what lets undo
            // put the same item back at newPosition.
            adapter.items.remove(newPosition);
            // The notification uses the adapter position, not the list index, because the header
            // still sits at position 0.
            adapter.notifyItemRemoved(position);
            adapter.listener.onItemRemoved(item);
            // The undo listener keeps the list index and the item so it can reinsert them. The
            // callback keeps the item so its stored record and image can be deleted later.
            Snackbar.make(contentLayout, R.string.toast_removed_barcode, Snackbar.LENGTH_LONG)
                    .setAction(R.string.text_undo, new UndoClickListener(this, newPosition, item))
                    .setCallback(new BarcodeRemoveCallback(this, item)).show();
        } else if (v.equals(shareButton)) {
            adapter.listener.onItemShared(item);
        } else if (v.equals(pictureView)) {
            adapter.listener.onPictureClicked(item);
        }
    }
}
