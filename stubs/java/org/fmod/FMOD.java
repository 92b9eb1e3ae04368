package org.fmod;

import android.content.Context;

/**
 * Stand-in for the FMOD sound engine's Java side (the native FMOD library is not here).
 * Only the two calls the engine host makes; both do nothing.
 */
public class FMOD {

    public static void init(Context ctx) {
    }

    public static void close() {
    }
}
