/*
 * Entry points for AppsFlyer and Facebook ad setup, grouped as nested static classes. Each call
 * only writes a debug log line under the tag "ads".
 */
package com.talnora.os.ads;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;

/**
 * 第三方广告 SDK 入口。本构建没有 AppsFlyer 和 Facebook 广告包，只记录日志。
 */
public class AdvertUtil {

    public static class AdsAppflyer {
        public static void appFlyer(Context context) {
            EfunLogUtil.logD("ads", "appFlyer: no AppsFlyer SDK in this build");
        }
    }

    public static class AdsFacebook {
        public static void facebook(Context context) {
            EfunLogUtil.logD("ads", "facebook ads: no Facebook ads SDK in this build");
        }
    }
}
