/*
 * Supplies service URLs without any downloaded inventory: named lookups fall back to same-named
 * string resources, getUrlBean yields null, initialization just calls back once, and batch lookups
 * return the given defaults.
 */
package com.talnora.core.url;

import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * 动态 url。本包不保存下载的清单，取同名的字符串资源。
 */
public class EfunDynamicUrl {

    private static final String TAG = "EfunDynamicUrl";

    /**
     * 同名字符串资源，没有时为 ""
     */
    public static String getDynamicUrl(Context context, String key) {
        // A key with no matching string resource, or a null context, gives "" rather than null.
        return EfunResourceUtil.findStringByName(context, key);
    }

    /**
     * 没有动态下载的储值域名
     */
    public static UrlBean getUrlBean(Context context) {
        // Callers must handle the null result.
        return null;
    }

    /**
     * 平台动态域名：不下载，直接回调一次。
     */
    public static void initPlatformDynamicUrl(Context context, String versionUrl, String versionSpareUrl,
                                              String inventoryUrl, String inventorySpareUrl,
                                              EfunCommandCallBack cmdCallBack) {
        EfunLogUtil.logD(TAG, "initPlatformDynamicUrl: no inventory, local urls are used");
        if (cmdCallBack != null) {
            // All URL arguments are ignored; the callback gets an anonymous EfunCommand that
            // overrides nothing, on the caller's thread.
            cmdCallBack.cmdCallBack(new EfunCommand() {
            });
        }
    }

    /**
     * 没有下载的清单，返回默认值（与 keys 等长）
     */
    public static String[] getPlatformDynamicUrls(Context context, String[] keys, String[] defaults) {
        int length = keys == null ? 0 : keys.length;
        String[] urls = new String[length];
        for (int i = 0; i < length; i++) {
            // Missing or null defaults become "", e.g. three keys with defaults {"a", null} give
            // {"a", "", ""}.
            urls[i] = defaults != null && i < defaults.length && defaults[i] != null ? defaults[i] : "";
        }
        return urls;
    }
}
