/*
 * Receives the history list's row taps, removals, clears and undo restores from the view holders
 * and their snackbar actions.
 */
package com.ixtazo.mobigoscan.view.history;

import com.ixtazo.mobigoscan.model.BarcodeItem;

public interface HistoryListener {
    void onHistoryCleared();

    void onItemRemoved(BarcodeItem item);

    void onHistoryRestored();

    void onLocationClicked(BarcodeItem item);

    void onItemOpened(BarcodeItem item);

    void onItemShared(BarcodeItem item);

    void onPictureClicked(BarcodeItem item);
}
