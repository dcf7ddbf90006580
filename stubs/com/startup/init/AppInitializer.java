/*
 * Plain stand-in for outside start-up code that can't be had here: it has nothing to set up.
 */
package com.startup.init;

import android.content.Context;

public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Context context) {
    }
}
