/*
 * Stand-in for Google Play services vision's detector types (detection needs the Google Play
 * services app on the phone): the detections of one frame and the processor that receives them.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public class Detector {

    public static class Detections {

        /**
         * Holds only the items, without the frame metadata and operational flag that the library's
         * Detections also give.
         */
        private final SparseArray<?> items;

        /**
         * Holds the detected items of one frame, keyed by tracking id.
         */
        public Detections(SparseArray<?> items) {
            this.items = items;
        }

        /**
         * The detected items keyed by tracking id.
         */
        public SparseArray getDetectedItems() {
            return this.items;
        }
    }

    public interface Processor {
        /**
         * Releases the processor and everything it tracks.
         */
        void release();

        /**
         * Receives the detections of one frame.
         */
        void receiveDetections(Detections detections);
    }
}
