/*
 * Caches the Google advertising id in a static field: initialAdvertisingId fetches it on a new
 * background thread, and getAdvertisingId only reads the field, so it returns "" until the fetch
 * finishes, or for good if the fetch fails.
 */
package com.talnora.core.tools;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Google 广告 id。initialAdvertisingId 在后台线程获取并缓存；getAdvertisingId 立即返回缓存值，未取到时为 ""。
 */
public class GoogleAdUtil {

    /**
     * volatile so the value written by the worker thread is seen by reader threads.
     */
    private static volatile String advertisingId = "";

    public static void initialAdvertisingId(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept because the thread may outlive the caller's context.
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // getAdvertisingIdInfo blocks and may not run on the main thread, hence a new thread on
        // each call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                    if (info != null && info.getId() != null) {
                        advertisingId = info.getId();
                    }
                } catch (Throwable e) {
                    EfunLogUtil.logE("GoogleAdUtil", "获取advertisingId失败: " + e);
                }
                EfunLogUtil.logD("GoogleAdUtil", "advertisingId: " + advertisingId);
            }
        }, "efun-adid").start();
    }

    /**
     * The context parameter is not used.
     */
    public static String getAdvertisingId(Context context) {
        return advertisingId == null ? "" : advertisingId;
    }
}
