/*
 * Turns each frame's detections, a SparseArray keyed by item id, into per-id Tracker callbacks.
 * receiveDetections runs three passes in a fixed order. First, new ids get a TrackedItem whose
 * tracker comes from the factory. Then ids absent from the frame count a miss and are finished
 * after maxGapFrames misses. Last, every present id gets onUpdate. The trackers array is the state
 * these passes share with release, which finishes every tracker at once.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

public class MultiProcessor implements Detector.Processor {

    /**
     * Set only by Builder's constructor, so any MultiProcessor obtained from Builder.build has a
     * factory before its first frame.
     */
    Factory factory;
    private SparseArray<TrackedItem> trackers = new SparseArray<>();
    // Number of consecutive frames an item may be missing before its tracker is finished
    private int maxGapFrames = 3;

    MultiProcessor() {
    }

    /**
     * Only ids without a TrackedItem get one, so a newly seen id receives onNewItem here and then
     * onUpdate in the same frame from updateTrackers.
     */
    private void addNewTrackers(Detector.Detections detections) {
        SparseArray items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            Object item = items.valueAt(i);
            if (this.trackers.get(id) == null) {
                TrackedItem trackedItem = new TrackedItem(this);
                trackedItem.tracker = this.factory.create(item);
                trackedItem.tracker.onNewItem(id, item);
                this.trackers.append(id, trackedItem);
            }
        }
    }

    private void updateMissingTrackers(Detector.Detections detections) {
        SparseArray items = detections.getDetectedItems();
        Set<Integer> removedTrackers = new HashSet<>();
        for (int i = 0; i < this.trackers.size(); i++) {
            int id = this.trackers.keyAt(i);
            // Ids added in this frame are present, so only ids seen in earlier frames can miss.
            // With maxGapFrames at 3, the first and second consecutive misses call onMissing and
            // the third calls onDone.
            if (items.get(id) == null) {
                TrackedItem trackedItem = this.trackers.valueAt(i);
                trackedItem.missedFrames++;
                if (trackedItem.missedFrames >= this.maxGapFrames) {
                    trackedItem.tracker.onDone();
                    removedTrackers.add(id);
                } else {
                    trackedItem.tracker.onMissing(detections);
                }
            }
        }
        // Deletion waits until the loop ends because deleting from the SparseArray while walking
        // it by index would shift later entries and skip one.
        for (Integer id : removedTrackers) {
            this.trackers.delete(id);
        }
    }

    private void updateTrackers(Detector.Detections detections) {
        SparseArray items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            Object item = items.valueAt(i);
            // Never null here: addNewTrackers already made a TrackedItem for every id in this
            // frame, and updateMissingTrackers removed only absent ids.
            TrackedItem trackedItem = this.trackers.get(id);
            trackedItem.missedFrames = 0;
            trackedItem.tracker.onUpdate(detections, item);
        }
    }

    @Override
    public void release() {
        for (int i = 0; i < this.trackers.size(); i++) {
            this.trackers.valueAt(i).tracker.onDone();
        }
        this.trackers.clear();
    }

    @Override
    public void receiveDetections(Detector.Detections detections) {
        // updateTrackers depends on the trackers that addNewTrackers creates, so these two calls
        // cannot swap.
        addNewTrackers(detections);
        updateMissingTrackers(detections);
        updateTrackers(detections);
    }

    /**
     * Holds one MultiProcessor and supplies it its factory, so every tracker the MultiProcessor
     * creates comes from the factory given here.
     */
    public static class Builder {

        /**
         * Created together with the Builder; every build call hands out this one object.
         */
        private MultiProcessor multiProcessor = new MultiProcessor();

        /**
         * A null factory is rejected with IllegalArgumentException before any tracking can start.
         */
        public Builder(Factory factory) {
            if (factory != null) {
                this.multiProcessor.factory = factory;
                return;
            }
            throw new IllegalArgumentException("No factory supplied.");
        }

        /**
         * Returns the same MultiProcessor instance on every call.
         */
        public MultiProcessor build() {
            return this.multiProcessor;
        }
    }

    public interface Factory {
        /**
         * Called by MultiProcessor once per newly seen id to create that id's Tracker.
         */
        Tracker create(Object obj);
    }
}
