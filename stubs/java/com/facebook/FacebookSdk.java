package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's initialisation entry (no Facebook SDK is linked in this build).
 * Initialising only marks the SDK ready and calls the callback at once; nothing goes to Facebook.
 */
public final class FacebookSdk {

    private static volatile boolean initialized;

    public interface InitializeCallback {
        void onInitialized();
    }

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        sdkInitialize(context, null);
    }

    /**
     * Context is ignored here; the SDK requires one.
     */
    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
