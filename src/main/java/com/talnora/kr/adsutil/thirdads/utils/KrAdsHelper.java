/*
 * Reads two string resources as on/off switches for KR third-party ads.
 */
package com.talnora.kr.adsutil.thirdads.utils;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * 韩国第三方广告开关，读字符串资源 ADS_FACEBOOK / ADS_IGAW，值为 "true" 时打开
 */
public class KrAdsHelper {

    public static boolean isFacebook(Context context) {
        // The match ignores case, so "TRUE" also enables. Any other value, or no value, disables.
        return "true".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, "ADS_FACEBOOK"));
    }

    public static boolean isIgaw(Context context) {
        return "true".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, "ADS_IGAW"));
    }
}
