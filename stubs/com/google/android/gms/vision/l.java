/*
 * Stand-in for Google Play services vision (not served under the names the code calls): the
 * detections of one frame.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public class l {

    private final SparseArray<?> a;

    /**
     * Holds the detected items of one frame, keyed by tracking id.
     */
    public l(SparseArray<?> items) {
        this.a = items;
    }

    /**
     * The detected items keyed by tracking id.
     */
    public SparseArray a() {
        return this.a;
    }
}
