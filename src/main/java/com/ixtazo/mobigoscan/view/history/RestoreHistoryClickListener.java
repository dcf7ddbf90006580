package com.ixtazo.mobigoscan.view.history;

import android.view.View;

import com.ixtazo.mobigoscan.model.BarcodeItem;

import java.util.List;

class RestoreHistoryClickListener implements View.OnClickListener {
    final HeaderViewHolder holder;
    final int count;

    RestoreHistoryClickListener(HeaderViewHolder holder, int count) {
        this.holder = holder;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        // Storage still holds the cleared rows until the snackbar goes. count is the list
        // size at clear time.
        List items = BarcodeItem.getAll();
        holder.adapter.items.addAll(items);
        holder.adapter.notifyItemRangeInserted(1, count);
        holder.adapter.listener.onHistoryRestored();
    }
}
