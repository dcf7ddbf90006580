/*
 * Replacement for Google Play services vision's barcode detector builder (not served under the
 * names the code calls).
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;

public class c {

    /**
     * The detector needs nothing from the context.
     */
    public c(Context context) {
    }

    /**
     * Builds the detector.
     */
    public a a() {
        return new a();
    }
}
