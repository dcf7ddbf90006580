/*
 * Plain stand-in for Google Analytics' screen-view hit builder (an analytics service).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class r {

    /**
     * Builds the hit.
     */
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
