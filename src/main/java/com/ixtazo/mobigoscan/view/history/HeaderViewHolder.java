/*
 * Handles the header row's two buttons. Clear all empties the adapter's list, tells the listener
 * and shows a snackbar. The snackbar's action reloads the rows, and its dismiss callback wipes
 * storage. Settings opens the settings dialog.
 */
package com.ixtazo.mobigoscan.view.history;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.view.fragment.HistoryFragment;
import com.ixtazo.mobigoscan.view.fragment.SettingsDialog;

public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final HistoryAdapter adapter;
    TextView titleView;
    private ImageView clearAllButton;
    private ImageView settingsButton;

    public HeaderViewHolder(HistoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        clearAllButton = (ImageView) view.findViewById(R.id.listview_header_imageview_clear_all);
        settingsButton = (ImageView) view.findViewById(R.id.listview_header_imageview_settings);
        titleView = (TextView) view.findViewById(R.id.listview_header_textview);
        clearAllButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(clearAllButton)) {
            // The count is taken before clearing because both the removal notification and the
            // undo listener need the old size.
            int itemCount = adapter.items.size();
            // nothing to clear if the list is already empty
            if (itemCount != 0) {
                // Only the list is emptied here. Storage is wiped in ClearHistoryCallback once
                // the snackbar goes without undo, so undo can still reload from it.
                adapter.items.clear();
                // Starts at 1 to keep the header. With 5 items, adapter positions 1 to 5 are
                // removed.
                adapter.notifyItemRangeRemoved(1, itemCount);
                adapter.listener.onHistoryCleared();
                Snackbar.make(titleView, R.string.toast_cleared_history, Snackbar.LENGTH_LONG)
                        .setAction(R.string.text_undo, new RestoreHistoryClickListener(this, itemCount))
                        .setCallback(new ClearHistoryCallback(this)).show();
            }
        } else if (v.equals(settingsButton)) {
            // The cast requires the adapter's listener to be a HistoryFragment. That fragment's
            // manager shows the dialog under the tag "dialog".
            SettingsDialog.newInstance()
                    .show(((HistoryFragment) adapter.listener).getFragmentManager(), "dialog");
        }
    }
}
