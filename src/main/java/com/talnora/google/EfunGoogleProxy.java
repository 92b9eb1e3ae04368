/*
 * Static entry points to Firebase: remoteConfig starts a fetch-and-activate of Remote Config, and
 * the nested analytics class logs events, catching any exception or error so a failing analytics
 * call only writes a log line.
 */
package com.talnora.google;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talnora.core.tools.EfunLogUtil;

/**
 * Google/Firebase入口
 */
public class EfunGoogleProxy {
    private static final String TAG = "EfunGoogleProxy";

    /**
     * 获取最新的Firebase远程配置，结果不读取
     */
    public static void remoteConfig(Activity activity) {
        EfunLogUtil.logD(TAG, "remoteConfig fetchAndActivate");
        // The returned task is not awaited, and the activity parameter is not used.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    /**
     * Firebase 事件统计，不抛异常
     */
    public static class EfunFirebaseAnalytics {

        public static void logEvent(Context context, String event) {
            // This form sends an empty Bundle of parameters.
            logEvent(context, event, new Bundle());
        }

        public static void logEvent(Context context, String event, Bundle bundle) {
            try {
                EfunLogUtil.logD(TAG, "firebase logEvent:" + event + " " + bundle);
                FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
            } catch (Exception | Error e) {
                EfunLogUtil.logE(TAG, "firebase logEvent:" + event, e);
            }
        }
    }
}
