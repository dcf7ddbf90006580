/*
 * Undo for one removed row: puts the saved item back at its old list index. The stored record
 * still exists because the dismiss callback skips deletion after undo.
 */
package com.ixtazo.mobigoscan.view.history;

import android.view.View;

import com.ixtazo.mobigoscan.model.BarcodeItem;

class UndoClickListener implements View.OnClickListener {
    final BarcodeViewHolder holder;
    final int position;
    final BarcodeItem item;

    UndoClickListener(BarcodeViewHolder holder, int position, BarcodeItem item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.items.add(position, item);
        // Adds one for the header: list index 2 becomes adapter position 3.
        holder.adapter.notifyItemInserted(position + 1);
        holder.adapter.listener.onHistoryRestored();
    }
}
