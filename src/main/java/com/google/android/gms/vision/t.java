package com.google.android.gms.vision;

/**
 * Holds one r and supplies it its factory, so every tracker r creates comes from the factory given
 * here.
 */
public class t {

    private r a = new r();

    /**
     * A null factory is rejected with IllegalArgumentException before any tracking can start.
     */
    public t(u factory) {
        if (factory != null) {
            this.a.a = factory;
            return;
        }
        throw new IllegalArgumentException("No factory supplied.");
    }

    /**
     * Returns the same r instance on every call.
     */
    public r a() {
        return this.a;
    }
}
