/*
 * Stand-in for Google Play services vision (not served under the names the code calls): receives
 * a taken picture.
 */
package com.google.android.gms.vision;

public interface d {
    /**
     * Receives the picture as JPEG bytes.
     */
    void a(byte[] bytes);
}
