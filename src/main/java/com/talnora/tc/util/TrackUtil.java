/*
 * Posts "register" and "login" UI events on the default EventBus. A per-user flag in the
 * simple-info database makes sure registration is posted only once per user id. Also holds a
 * deny-flag setter, two empty logging hooks, and a helper that fetches the advertising ID on
 * AsyncTask's serial executor.
 */
package com.talnora.tc.util;

import android.content.Context;
import android.os.AsyncTask;

import com.talnora.ads.entity.UiEvent;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.GoogleAdUtil;

import org.greenrobot.eventbus.EventBus;

public class TrackUtil {
    private static boolean permissionDeny = false;

    public static void setPermissionDeny(boolean deny) {
        permissionDeny = deny;
    }

    public static void eventLog(Context context, String event) {
    }

    public static void eventLogWithDeny(Context context, String event) {
    }

    private static String mAdvertisingId;

    /**
     * Runs the lookup on AsyncTask.SERIAL_EXECUTOR, so the callback runs on that background thread
     * and waits behind any other work queued on the same executor.
     */
    private static void getAdvertisingId(Context context, Callback callback) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String advertisingId = GoogleAdUtil.getAdvertisingId(context);
                if (callback != null) {
                    callback.callback(advertisingId);
                }
            }
        };

        AsyncTask.SERIAL_EXECUTOR.execute(runnable);
    }


    public static void loginEvent(Context context, String userId) {
        try {
            // The userId itself is the key, so it shares the database namespace with the keys
            // SPUtil writes.
            boolean registered = EfunDatabase.getSimpleBoolean(context, "Efun.db", userId);
            if (!registered) {
                UiEvent uiEvent = new UiEvent();
                uiEvent.setEvent(
                        "register"
                );
                EventBus.getDefault().post(uiEvent);
                // The flag is written only after the register event is posted, and both branches
                // then go on to post "login". A user's first login therefore gives "register"
                // followed by "login". Any exception is swallowed and can skip the login event.
                EfunDatabase.saveSimpleInfo(context, "Efun.db", userId, true);
            } else {
                LogUtil.i(userId + "已上报过注册");
            }
            UiEvent uiEvent = new UiEvent();
            uiEvent.setEvent(
                    "login"
            );
            EventBus.getDefault().post(uiEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    interface Callback {
        void callback(String adId);
    }
}
