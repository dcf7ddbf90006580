/*
 * Keeps the set of BarcodeGraphic objects that callers add and remove while onDraw walks the set
 * on the UI thread. Every access holds the set's lock, and each change posts a redraw.
 */
package com.ixtazo.mobigoscan.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.ixtazo.mobigoscan.tracking.BarcodeGraphic;

import java.util.HashSet;
import java.util.Set;

/**
 * Draws the outline of every barcode in view over the camera preview. The scale factors map
 * camera frame coordinates to this view; facing 1 (front camera) mirrors them.
 */
public class GraphicOverlay extends View {

    /**
     * Written by CameraSourcePreview.updateOverlay. The defaults of 1 mean no scaling until a
     * preview size is known.
     */
    public float widthScaleFactor = 1.0f;
    public float heightScaleFactor = 1.0f;
    public int facing;

    /**
     * A HashSet, so adding the same graphic twice keeps one copy, and drawing order is not
     * defined.
     */
    private final Set<BarcodeGraphic> graphics = new HashSet<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(BarcodeGraphic graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        // The redraw is posted after the lock is released, and postInvalidate lets add run from a
        // non-UI thread.
        postInvalidate();
    }

    public void remove(BarcodeGraphic graphic) {
        synchronized (graphics) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing under the same lock keeps add and remove from changing the set mid-iteration.
        synchronized (graphics) {
            for (BarcodeGraphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
