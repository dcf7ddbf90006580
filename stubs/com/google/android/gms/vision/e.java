/*
 * Stand-in for Google Play services vision (not served under the names the code calls): told
 * when a picture is taken.
 */
package com.google.android.gms.vision;

public interface e {
    /**
     * Called at the moment the picture is taken.
     */
    void a();
}
