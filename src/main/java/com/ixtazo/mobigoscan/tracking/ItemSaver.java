/*
 * Callback through which BarcodeTracker hands off each BarcodeItem that passed its duplicate
 * check.
 */
package com.ixtazo.mobigoscan.tracking;

import com.ixtazo.mobigoscan.model.BarcodeItem;

public interface ItemSaver {
    void saveItem(BarcodeItem item);
}
