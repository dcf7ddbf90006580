/*
 * Builds one BarcodeTracker for each new barcode the multi-processor reports. Each tracker gets
 * its own BarcodeGraphic, while all of them share this factory's context, overlay and ItemSaver.
 */
package com.ixtazo.mobigoscan.tracking;

import android.content.Context;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.ixtazo.mobigoscan.view.widget.GraphicOverlay;

public class BarcodeTrackerFactory implements MultiProcessor.Factory {
    private Context context;
    private ItemSaver itemSaver;
    private GraphicOverlay overlay;

    @Override
    public Tracker create(Object obj) {
        return createBarcodeTracker((Barcode) obj);
    }

    public BarcodeTrackerFactory(
            Context mContext,
            ItemSaver itemSaver,
            GraphicOverlay overlay) {
        super();
        this.itemSaver = itemSaver;
        this.context = mContext;
        this.overlay = overlay;
    }

    /**
     * The barcode argument is not used. Only the factory's stored context, overlay and saver go
     * into the new tracker.
     */
    public Tracker createBarcodeTracker(Barcode barcode) {
        BarcodeGraphic graphic = new BarcodeGraphic(this.context, this.overlay);
        return new BarcodeTracker(this.itemSaver, this.overlay, graphic);
    }

    /**
     * Only trackers created after this call get a null saver. Existing trackers keep the reference
     * they were given.
     */
    public void clearItemSaver() {
        this.itemSaver = null;
    }
}
