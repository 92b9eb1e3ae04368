/*
 * Forwards role synchronization, with the same arguments, to com.talnora.tc.util.RedPersonHelper.
 */
package com.talnora.os.sdk.util;

import android.content.Context;

/**
 * 火人上报，与 com.talnora.tc.util.RedPersonHelper 相同
 */
public class RedPersonHelper {

    public static void synchronizeRole(Context context, String userId, String serverCode) {
        com.talnora.tc.util.RedPersonHelper.synchronizeRole(context, userId, serverCode);
    }
}
