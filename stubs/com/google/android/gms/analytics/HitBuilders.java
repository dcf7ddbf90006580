/*
 * Plain stand-in for Google Analytics' hit builders (an analytics service).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        /**
         * Sets the category.
         */
        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        /**
         * Sets the action.
         */
        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        /**
         * Sets the label.
         */
        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        /**
         * Sets the custom dimension of the index.
         */
        public EventBuilder setCustomDimension(int index, String dimension) {
            hit.put("&cd" + index, dimension);
            return this;
        }

        /**
         * Builds the hit.
         */
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ScreenViewBuilder {

        /**
         * Builds the hit.
         */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
