/*
 * KR ad tracker that only logs. It is a process-wide singleton whose event and service hooks
 * accept their usual arguments and write a debug log line. It starts no network or ad SDK work.
 */
package com.talnora.kr.adsutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.core.tools.EfunLogUtil;

/**
 * 韩国广告工具（KR 专用）。本构建没有韩国的广告 SDK，只记录日志。
 */
public class EfunKrAdsUtils {

    private static final String TAG = "EfunKrAdsUtils";
    private static EfunKrAdsUtils sInstance;

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized EfunKrAdsUtils getInstance() {
        if (sInstance == null) {
            sInstance = new EfunKrAdsUtils();
        }
        return sInstance;
    }

    public void trackEvent(Activity activity, String event, String eventName, String userId, String roleId,
                           String roleName, String serverCode, String level, Bundle extra) {
        EfunLogUtil.logD(TAG, "trackEvent:" + event + " name:" + eventName + " userId:" + userId + " roleId:" + roleId
                + " serverCode:" + serverCode + " level:" + level);
    }

    /**
     * Like the other s2s and onlyOnce hooks, it takes service-style arguments (context, intent,
     * flags) and logs only its own name.
     */
    public void s2sRunEvery(Context context, Intent intent, int flags) {
        EfunLogUtil.logD(TAG, "s2sRunEvery");
    }

    public void s2sOnDestroy(Context context) {
        EfunLogUtil.logD(TAG, "s2sOnDestroy");
    }

    public void s2sOnStopServic(Context context, Intent intent) {
        EfunLogUtil.logD(TAG, "s2sOnStopServic");
    }

    public void onlyOnceForADS(Context context, Intent intent, int flags) {
        EfunLogUtil.logD(TAG, "onlyOnceForADS");
    }

    public void s2sResultRunOnlyOne(Context context) {
        EfunLogUtil.logD(TAG, "s2sResultRunOnlyOne");
    }
}
