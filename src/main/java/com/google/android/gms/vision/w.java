package com.google.android.gms.vision;

/**
 * Every callback is a no-op, so subclasses override only the ones they need.
 */
public class w {
    /**
     * r calls this once, when the id is first seen.
     */
    public void a(int id, Object item) {
    }

    /**
     * r calls this on every frame that contains the id.
     */
    public void a(l virtualLocation, Object item) {
    }

    /**
     * r calls this on a missed frame while the miss count is below the limit.
     */
    public void a(l virtualLocation) {
    }

    /**
     * r calls this when the tracker is finished, either after too many missed frames or on reset.
     */
    public void a() {
    }
}
