/*
 * Stand-in for Google Play services vision (not served under the names the code calls): receives
 * a detector's results.
 */
package com.google.android.gms.vision;

public interface m {
    /**
     * Releases the processor and everything it tracks.
     */
    void a();

    /**
     * Receives the detections of one frame.
     */
    void a(l detections);
}
