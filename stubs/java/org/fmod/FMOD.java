package org.fmod;

import android.content.Context;

/**
 * Stand-in for the FMOD sound engine's Java side (the native FMOD library is not here).
 * Only the two calls the engine host makes: it remembers whether it was started.
 */
public class FMOD {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void close() {
        context = null;
    }
}
