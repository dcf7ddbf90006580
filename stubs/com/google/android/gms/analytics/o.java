/*
 * Plain stand-in for Google Analytics' event hit builder (an analytics service).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class o {

    private final Map<String, String> hit = new HashMap<>();

    public o() {
        hit.put("&t", "event");
    }

    /**
     * Sets the category.
     */
    public o a(String category) {
        hit.put("&ec", category);
        return this;
    }

    /**
     * Sets the action.
     */
    public o b(String action) {
        hit.put("&ea", action);
        return this;
    }

    /**
     * Sets the label.
     */
    public o c(String label) {
        hit.put("&el", label);
        return this;
    }

    /**
     * Sets the custom dimension of the index.
     */
    public o a(int index, String dimension) {
        hit.put("&cd" + index, dimension);
        return this;
    }

    /**
     * Builds the hit.
     */
    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
