package com.google.android.gms.vision;

/**
 * Every callback is a no-op, so subclasses override only the ones they need.
 */
public class Tracker {
    /**
     * MultiProcessor calls this once, when the id is first seen.
     */
    public void onNewItem(int id, Object item) {
    }

    /**
     * MultiProcessor calls this on every frame that contains the id.
     */
    public void onUpdate(Detector.Detections detections, Object item) {
    }

    /**
     * MultiProcessor calls this on a missed frame while the miss count is below the limit.
     */
    public void onMissing(Detector.Detections detections) {
    }

    /**
     * MultiProcessor calls this when the tracker is finished, either after too many missed frames
     * or on reset.
     */
    public void onDone() {
    }
}
