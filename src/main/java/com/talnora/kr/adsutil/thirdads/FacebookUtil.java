/*
 * Facebook ad start hook for KR that only writes a debug log line.
 */
package com.talnora.kr.adsutil.thirdads;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;

/**
 * Facebook 广告（KR 专用）。本构建没有 Facebook 广告包，只记录日志。
 */
public class FacebookUtil {

    public static void startAds(Activity activity) {
        EfunLogUtil.logD("FacebookUtil", "startAds: no Facebook ads SDK in this build");
    }
}
