package com.google.android.gms.vision;

public interface u {
    /**
     * Called by r once per newly seen id to create that id's w.
     */
    w a(Object obj);
}
