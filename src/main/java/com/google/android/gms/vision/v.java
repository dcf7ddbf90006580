package com.google.android.gms.vision;

/**
 * Per-id state kept by r for each tracked item.
 */
class v {

    final r a;
    /**
     * Receives all callbacks for this id until r finishes it.
     */
    w b;
    /**
     * Counts consecutive frames without this id; r.d resets it to 0 whenever the id is present.
     */
    int c;

    v(r owner) {
        this.a = owner;
        this.c = 0;
    }
}
