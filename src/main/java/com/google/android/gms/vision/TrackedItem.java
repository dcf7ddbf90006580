/*
 * Created by MultiProcessor.addNewTrackers, which sets tracker right after construction, with
 * missedFrames starting at zero.
 */
package com.google.android.gms.vision;

/**
 * Per-id state kept by MultiProcessor for each tracked item.
 */
class TrackedItem {

    final MultiProcessor owner;
    /**
     * Receives all callbacks for this id until MultiProcessor finishes it.
     */
    Tracker tracker;
    /**
     * Counts consecutive frames without this id; MultiProcessor.updateTrackers resets it to 0
     * whenever the id is present.
     */
    int missedFrames;

    TrackedItem(MultiProcessor owner) {
        this.owner = owner;
        this.missedFrames = 0;
    }
}
