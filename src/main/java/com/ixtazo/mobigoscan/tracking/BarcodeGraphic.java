/*
 * Draws a teal rectangle outline around one detected barcode on the shared GraphicOverlay. Box
 * coordinates from the detector frame are multiplied by the overlay's width and height scale
 * factors. When the overlay's facing is 1, the x values are also mirrored across the view width.
 * setBarcode can be called from the detection side while draw runs on the view. The barcode field
 * is volatile and is read only once per draw.
 */
package com.ixtazo.mobigoscan.tracking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.ixtazo.mobigoscan.R;
import com.ixtazo.mobigoscan.view.widget.GraphicOverlay;

/**
 * 描绘器
 */
public class BarcodeGraphic {

    // Graphic Overlay
    private GraphicOverlay overlay;

    // The ID of the barcode
    private int itemId;

    // The paint used to draw the barcode outline
    private Paint paint;

    // The barcode represented by this graphic
    private volatile Barcode barcode;

    public BarcodeGraphic(Context context, GraphicOverlay overlay) {
        this.overlay = overlay;

        this.paint = new Paint();
        this.paint.setColor(context.getResources().getColor(R.color.color_teal_500));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(4.0f);
    }

    void setId(int id) {
        this.itemId = id;
    }

    void setBarcode(Barcode barcode) {
        this.barcode = barcode;
        // postInvalidate can be called from any thread, so a new barcode leads to a redraw even
        // off the UI thread.
        invalidate();
    }

    public float scaleX(float f) {
        return this.overlay.widthScaleFactor * f;
    }

    public float scaleY(float f) {
        return this.overlay.heightScaleFactor * f;
    }

    /**
     * Mirrors x when facing is 1. Width 1080, scale 1.5 and x 100 give 1080 - 150 = 930. Otherwise
     * the result is just 150.
     */
    public float translateX(float x) {
        if (this.overlay.facing == 1) {
            return ((float) this.overlay.getWidth()) - scaleX(x);
        }
        return scaleX(x);
    }

    public float translateY(float y) {
        return scaleY(y);
    }

    public void invalidate() {
        this.overlay.postInvalidate();
    }

    public void draw(Canvas canvas) {
        // Reads the volatile field once, so a setBarcode call during drawing can't swap the box
        // halfway through.
        Barcode barcode = this.barcode;
        if (barcode != null) {
            RectF rect = new RectF(barcode.getBoundingBox());
            rect.left = translateX(rect.left);
            rect.top = translateY(rect.top);
            rect.right = translateX(rect.right);
            rect.bottom = translateY(rect.bottom);
            canvas.drawRect(rect, this.paint);
        }
    }
}
