/*
 * Adpopcorn lifecycle hooks for KR: create, resume and pause each write only a debug log line with
 * their own name.
 */
package com.talnora.kr.adsutil.thirdads;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;

/**
 * IGAW Adpopcorn（KR 专用）。本构建没有 IGAW 包，只记录日志。
 */
public class PopcornUtil {

    public static void onCreateAdpopcorn(Activity activity) {
        EfunLogUtil.logD("PopcornUtil", "onCreateAdpopcorn");
    }

    public static void onResumeAdpopcorn(Activity activity) {
        EfunLogUtil.logD("PopcornUtil", "onResumeAdpopcorn");
    }

    /**
     * Unlike the other two hooks, pause takes no activity.
     */
    public static void onPauseAdpopcorn() {
        EfunLogUtil.logD("PopcornUtil", "onPauseAdpopcorn");
    }
}
