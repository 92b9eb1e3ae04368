/*
 * Install-referrer tracking that only writes one info log line with the configured tracking id and
 * the given referrer; nothing is sent.
 */
package com.talnora.ads.analytics;

import android.app.Activity;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;

/**
 * GA安装来源统计。本构建没有 Google Analytics 包，只记录日志。
 */
public class GoogleAnalytics {

    public static void tarckerEvent(Activity activity, String referrer) {
        // A null referrer or tracking id is printed as "null".
        EfunLogUtil.logI("efunLog", "GA trackingId:" + EfunResConfiguration.getGoogleAnalyticsTrackingId(activity)
                + " referrer:" + referrer);
    }
}
