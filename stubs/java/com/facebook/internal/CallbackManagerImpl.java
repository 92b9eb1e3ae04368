package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager implementation (no Facebook SDK is linked in
 * this build): a map from request code to the callback that dialogs and login register.
 */
public final class CallbackManagerImpl implements CallbackManager {

    /** Request codes start here, one per feature, as the dialogs register them. */
    public static final int REQUEST_CODE_OFFSET = 0xface;

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK also tries static callbacks here; this stub has none.
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
